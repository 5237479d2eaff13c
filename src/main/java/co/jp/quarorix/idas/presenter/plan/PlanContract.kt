/*
 * Declares the two interfaces that connect the plan view and its presenter. The view asks the
 * presenter to validate a QR code, activate a plan, leave a group or load groups, and the
 * presenter reports each outcome back through the matching view method.
 */
package co.jp.quarorix.idas.presenter.plan

import co.jp.quarorix.idas.base.presenter.BasePresenter
import co.jp.quarorix.idas.base.presenter.StateView
import co.jp.quarorix.idas.model.response.GroupListResponse

import com.parse.ParseObject

import java.util.HashMap

class PlanContract {
    interface Presenter : BasePresenter {
        fun validateQrCode(hashMap: HashMap<String, Any>)
        fun activatePlan(hashMap: HashMap<String, Any>)
        fun quitGroup(hashMap: HashMap<String, Any>)
        /**
         * isSeachRequest defaults to false, but searchId has no default, so a caller that leaves
         * out isSeachRequest must pass searchId by name.
         */
        fun getGroups(hashMap: HashMap<String, Any>, isLoadOnScroll: Boolean, isSeachRequest: Boolean = false, searchId: Int)
    }

    interface MVPView : StateView<Presenter> {
        fun licenseValidateSuccess(mode: String, msg: String)
        fun licenseValidateFailure(mode: String)
        fun activatePlanSuccess(msg: String, contractObject: ParseObject)
        fun activatePlanFailure(msg: String)
        fun onQuitGroupFailure(msg: String)
        fun onQuitGroupSuccess(msg: String)
        fun onGroupListSuccess(
            groupListResponse: GroupListResponse,
            isLoadOnScroll: Boolean,
            isSearchRequest: Boolean,
            searchId: Int
        )
    }
}
