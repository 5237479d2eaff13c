/*
 * Bridges the create-style view and CreateStyleRepository. Each request method first turns the
 * view's loading state on, then hands its arguments to the repository together with one of two
 * shared callback objects. skuCallback serves only getSkus, and callback serves every other
 * request. Each callback method turns loading off before forwarding its result, so the view is
 * told loading ended before it gets data or an error. No state is kept between calls apart from
 * these two callbacks.
 */
package co.jp.quarorix.idas.presenter.createstyle

import co.jp.quarorix.idas.data.repository.CreateStyleRepository
import co.jp.quarorix.idas.data.source.SKUDataSource
import co.jp.quarorix.idas.data.source.StyleDataSource
import co.jp.quarorix.idas.model.internal.DefectFormat
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.SKUItem

import java.util.ArrayList
import java.util.HashMap

class CreateStylePresenter(
    private val styleRepository: CreateStyleRepository,
    private val mvpView: CreateStyleContract.MVPView
): CreateStyleContract.Presenter {

    init {
        // Registers with the view before skuCallback and callback are initialized, because Kotlin
        // runs init blocks and property initializers in declaration order, so both callbacks are
        // still unset while setPresenter runs.
        mvpView.setPresenter(this)
    }
    override fun start() {
    }
    override fun getInspectionTypes() {
        mvpView.loading(true)
        styleRepository.getInspectionTypes(callback)
    }

    override fun getDefectFormats(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        // The repository receives a shallow copy, so later changes the caller makes to its own map
        // do not reach this request; addStyle and getStyle do the same, while editStyle and
        // getGroups pass the caller's map itself.
        styleRepository.getDefectFormats(HashMap(hashMap), callback)
    }

    override fun addStyle(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        styleRepository.addStyle(HashMap(hashMap), callback)
    }

    override fun editStyle(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        styleRepository.editStyle(hashMap, callback)
    }

    override fun getSkus(styleId: String) {
        mvpView.loading(true)
        styleRepository.getSkus(styleId, skuCallback)
    }

    /**
     * SKU results arrive here rather than through callback. Success and errors are passed on to
     * the view.
     */
    val skuCallback = object : SKUDataSource.SKUCallback {
        override fun onSKUListSuccess(skuList: List<SKUItem>) {
            mvpView.loading(false)
            mvpView.onSKUListSuccess(skuList)
        }

        override fun onDataNotAvailable() {
            mvpView.loading(false)
            mvpView.dataNotAvailable()
        }

        override fun onApiError(stringRes: Int) {
            mvpView.loading(false)
            mvpView.error(stringRes)
        }

        override fun onApiError(message: String) {
            mvpView.loading(false)
            mvpView.error(message)
        }

        // The numeric code is shown as its decimal text, for example 42 becomes "42", through the
        // same error(String) path as onApiError(message).
        override fun onErrorCode(code: Int) {
            mvpView.loading(false)
            mvpView.error(code.toString())
        }
    }

    override fun getStyle(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        styleRepository.getStyle(HashMap(hashMap), callback)
    }

    override fun getGroups(hashMap: HashMap<String, Any?>) {
        mvpView.loading(true)
        styleRepository.getGroups(hashMap, callback)
    }
    /**
     * Shared by every request except getSkus, and the repository decides which method fires; each
     * one clears loading before calling the view method of the same purpose.
     */
    val callback = object : StyleDataSource.OnStyleCallback {
        override fun onGroupListSuccess(groups: ArrayList<Group>) {
            mvpView.loading(false)
            mvpView.onGroupsListSuccess(groups)
        }

        override fun onDefectFormatsSuccess(defectFormats: ArrayList<DefectFormat>) {
            mvpView.loading(false)
            mvpView.onDefectFormatsList(defectFormats)
        }

        override fun onInspectionTypesFetchSuccess(inspectionTypes: ArrayList<InspectionType>) {
            mvpView.loading(false)
            mvpView.onInspectionTypesFetchSuccess(inspectionTypes)
        }

        override fun onAddStyleFail(msg: String) {
            mvpView.loading(false)
            mvpView.onAddStyleFail(msg)
        }

        override fun onAddStyleSuccess(msg: String, styleId: String) {
            mvpView.loading(false)
            mvpView.onAddStyleSuccess(msg, styleId)
        }

        // The repository always supplies a non-null message here, which the view accepts as a
        // nullable String.
        override fun onEditStyleSuccess(msg: String) {
            mvpView.loading(false)
            mvpView.onEditStyleSuccess(msg)
        }
        override fun onStyleSyncSuccess(hashMap: HashMap<String, Any>) {
            mvpView.loading(false)
            mvpView.onStyleSyncSuccess(hashMap)
        }
        override fun onDataNotAvailable() {
            mvpView.loading(false)
            mvpView.dataNotAvailable()
        }

        override fun onApiError(stringRes: Int) {
            mvpView.loading(false)
            mvpView.error(stringRes)
        }

        override fun onApiError(message: String) {
            mvpView.loading(false)
            mvpView.error(message)
        }

        override fun onErrorCode(code: Int) {
            mvpView.loading(false)
            mvpView.error(code.toString())
        }
    }

}
