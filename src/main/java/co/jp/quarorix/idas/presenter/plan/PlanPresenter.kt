/*
 * Turns plan requests from the view into PlanRepository calls and relays the results back. All
 * four requests share one callback object, which forwards successes and failures to the matching
 * view methods. QR validation and plan activation switch the view's loading state on first, and
 * every callback except the two quit-group ones switches it off. Data-not-available, error-code
 * and API-error results only clear the loading state.
 */
package co.jp.quarorix.idas.presenter.plan

import co.jp.quarorix.idas.data.repository.PlanRepository
import co.jp.quarorix.idas.data.source.PlanDataSource
import co.jp.quarorix.idas.model.response.GroupListResponse
import co.jp.quarorix.idas.presenter.plan.PlanContract.MVPView
import co.jp.quarorix.idas.presenter.plan.PlanContract.Presenter

import com.parse.ParseObject

import java.util.HashMap

class PlanPresenter(private val planRepository: PlanRepository, private val mvpView: MVPView) : Presenter {

    /**
     * Hands this presenter to the view during construction, before any request can be made through
     * it.
     */
    init {
        mvpView.setPresenter(this)
    }

    override fun start() {

    }

    /**
     * Shared by every request below; the repository reports each outcome through it.
     */
    val callback = object : PlanDataSource.OnPlanCallback {
        override fun onQuitGroupSuccess(msg: String) {
            mvpView.onQuitGroupSuccess(msg)
        }

        override fun onQuitGroupFailure(msg: String) {
            mvpView.onQuitGroupFailure(msg)
        }

        override fun onGroupListSuccess(
            groupListResponse: GroupListResponse,
            isLoadOnScroll: Boolean,
            isSearchRequest: Boolean,
            searchId: Int
        ) {
            mvpView.loading(false)
            mvpView.onGroupListSuccess(groupListResponse, isLoadOnScroll, isSearchRequest, searchId)
        }

        override fun licenseValidateFailure(msg: String) {
            mvpView.loading(false)
            mvpView.licenseValidateFailure(msg)
        }

        override fun licenseValidateSuccess(mode: String, msg: String) {
            mvpView.loading(false)
            mvpView.licenseValidateSuccess(mode, msg)
        }

        override fun onDataNotAvailable() {
            mvpView.loading(false)
        }

        override fun onErrorCode(code: Int) {
            mvpView.loading(false)
        }

        override fun onApiError(message: String) {
            mvpView.loading(false)
        }

        override fun onApiError(stringRes: Int) {
            mvpView.loading(false)
        }

        override fun activatePlanSuccess(msg: String, contractObject:ParseObject) {
            mvpView.loading(false)
            mvpView.activatePlanSuccess(msg, contractObject)
        }

        override fun activatePlanFailure(msg: String) {
            mvpView.loading(false)
            mvpView.activatePlanFailure(msg)
        }
    }

    override fun validateQrCode(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        // A shallow copy of the map is passed, so later changes to the caller's map do not reach
        // the repository.
        planRepository.validateQrCode(HashMap(hashMap), callback)
    }

    override fun activatePlan(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        planRepository.activatePlan(HashMap(hashMap), callback)
    }

    override fun quitGroup(hashMap: HashMap<String, Any>) {
        // Unlike the two calls above, no loading state is shown, and the caller's own map is
        // passed on rather than a copy.
        planRepository.quitGroup(hashMap, callback)
    }

    override fun getGroups(hashMap: HashMap<String, Any>, isLoadOnScroll: Boolean, isSeachRequest:Boolean, searchId:Int) {
        planRepository.getGroups(hashMap, callback, isLoadOnScroll, isSeachRequest, searchId)
    }
}
