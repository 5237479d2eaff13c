/*
 * Defines the settings screen's view–presenter pair. Each request method on Presenter is answered
 * by a matching result method on MVPView: static pages, contract info, server date, user role and
 * inspection types. Failures go to dataNotAvailable or to the error and loading methods inherited
 * from StateView.
 */
package co.jp.quarorix.idas.presenter.Settings

import co.jp.quarorix.idas.base.presenter.BasePresenter
import co.jp.quarorix.idas.base.presenter.StateView
import co.jp.quarorix.idas.model.internal.InspectionType

import com.parse.ParseObject

import java.util.ArrayList
import java.util.HashMap

class SettingsContract {
    /**
     * Interface for View
     */
    interface MVPView : StateView<Presenter> {
        fun serverCurrentDate(date: String)
        /**
         * The user-role and inspection-type results are nullable, so views must handle a null
         * list; static pages and contract info always arrive non-null.
         */
        fun onUserRoleSuccess(parseObject: List<ParseObject>?)
        fun onStaticPageSuccess(parseObject: List<ParseObject>)
        fun dataNotAvailable()
        fun onRequestContractSuccess(hashMap: HashMap<String, Any>)
        fun onInspectionTypesFetchSuccess(inspectionTypes:ArrayList<InspectionType>?)
    }

    /**
     * Interface for presenter
     */
    interface Presenter : BasePresenter {
        fun settingStaticPageRequest()
        fun contractInfoRequestCloud(hashMap: HashMap<String,Any>)
        fun getCurrentServerDate()
        fun activateDefaultPlan()
        fun getUserRole()
        fun getInspectionTypes()
    }
}
