/*
 * Connects the settings view to SettingsRepository through one shared callback object. Every
 * request method except getCurrentServerDate turns the view's loading indicator on before calling
 * the repository. The callback's result methods turn it off again and forward the data to the
 * matching view method. Because the presenter registers itself with the view during construction,
 * the view can issue requests as soon as the presenter exists.
 */
package co.jp.quarorix.idas.presenter.Settings

import co.jp.quarorix.idas.data.repository.SettingsRepository
import co.jp.quarorix.idas.data.source.SettingsDataSource
import co.jp.quarorix.idas.model.internal.InspectionType

import com.parse.ParseObject

import java.util.ArrayList
import java.util.HashMap

class SettingsPresenter(private val settingDataRepository: SettingsRepository,
                        private val mvpView: SettingsContract.MVPView) : SettingsContract.Presenter {
    /**
     * This one object is passed to every repository call, so results are told apart only by which
     * callback method the repository invokes, not by which request started them.
     */
    val callback = object : SettingsDataSource.OnSettingsCallback {
        // This leaves the loading state untouched, which matches getCurrentServerDate never
        // switching the indicator on.
        override fun serverCurrentTime(date:String) {
            mvpView.serverCurrentDate(date)
        }
        override fun contractInfoSuccess(hashMap: HashMap<String, Any>?) {
            mvpView.loading(false)
            // The view requires a non-null map, so a null result from the repository throws a
            // NullPointerException here, after loading has already been switched off.
            mvpView.onRequestContractSuccess(hashMap!!)
        }

        override fun onErrorCode(code: Int) {
        }

        override fun staticPageSuccess(parseObject: List<ParseObject>) {
            mvpView.loading(false)
            mvpView.onStaticPageSuccess(parseObject)
        }

        override fun onDataNotAvailable() {
            mvpView.loading(false)
            mvpView.dataNotAvailable()
        }

        override fun onApiError(message: String) {
            mvpView.loading(false)
            mvpView.error(message)
        }

        override fun onApiError(stringRes: Int) {
            mvpView.loading(false)
            mvpView.error(stringRes)
        }

        override fun onInspectionTypesFetchSuccess(inspectionTypes:ArrayList<InspectionType>?) {
            mvpView.loading(false)
            mvpView.onInspectionTypesFetchSuccess(inspectionTypes)
        }
        override fun onUserRoleSuccess(parseObject: List<ParseObject>?) {
            mvpView.loading(false)
            mvpView.onUserRoleSuccess(parseObject)
        }
    }

    override fun start() {

    }

    /**
     * Runs after the constructor properties are assigned, so the view receives a fully built
     * presenter, with its callback ready, before any request can be made.
     */
    init {
        mvpView.setPresenter(this)
    }

    override fun settingStaticPageRequest() {
        mvpView.loading(true)
        settingDataRepository.requestStaticPageQuery(callback)
    }

    override fun contractInfoRequestCloud(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        // A shallow copy goes to the repository, so later additions or removals on the caller's
        // map do not affect the request; the stored values themselves are shared.
        settingDataRepository.contractInfoRequestCloud(HashMap(hashMap), callback)
    }

    override fun getCurrentServerDate() {
        // No loading call here; the server date arrives through serverCurrentTime, which also
        // never touches the indicator.
        settingDataRepository.getCurrentServerTime(callback)
    }

    override fun activateDefaultPlan() {
        mvpView.loading(true)
        settingDataRepository.activateDefaultPlan(callback)
    }

    override fun getUserRole() {
        mvpView.loading(true)
        settingDataRepository.getUserRole(callback)
    }

    override fun getInspectionTypes() {
        mvpView.loading(true)
        settingDataRepository.getInspectionTypes(callback)
    }
}
