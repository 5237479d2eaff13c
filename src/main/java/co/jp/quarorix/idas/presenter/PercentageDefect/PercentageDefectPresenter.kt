/*
 * Turns view requests into repository calls and sends the results back to the view. Most request
 * methods first switch the view's loading state on and then give the repository the shared
 * callback. Each callback method switches loading off before forwarding its result, so loading
 * stays on until the repository answers. saveHistory uses its own one-off listener. The
 * local-data-source methods, incrementSaveCount and updateInspectionSetting pass no listener, so
 * this presenter reports nothing back from them.
 */
package co.jp.quarorix.idas.presenter.PercentageDefect

import androidx.lifecycle.LiveData

import co.jp.quarorix.idas.data.repository.PercentageDefectRepository
import co.jp.quarorix.idas.data.source.PercentageDefectDataSource
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.InspectionSetting

import com.parse.ParseObject

import java.util.ArrayList
import java.util.HashMap

/**
 * Listens to user actions from the UI, retrieves the data and updates
 * the UI as required.
 */
class PercentageDefectPresenter(private val repository: PercentageDefectRepository, private val mvpView: PercentageDefectContract.MVPView) : PercentageDefectContract.Presenter {
    /**
     * Registers with the view at construction, before any request can be made through this
     * presenter.
     */
    init {
        mvpView.setPresenter(this)
    }
    /**
     * Does nothing; all work happens in the request methods.
     */
    override fun start() {}

    /**
     * Forwards to the repository, with the optional filters defaulting to null and passed on
     * unchanged. It is not declared in the Presenter interface, so callers need the concrete
     * class.
     */
    fun getLiveHistory(settingTempId: String, reportType: String, checkType : String? = null, skuId : String? = null, factoryLineId : String? = null): LiveData<List<InspectionHistoryDataTable>> {
        return repository.getLiveHistory(settingTempId, reportType, checkType,skuId,factoryLineId)
    }

    /**
     * Loading is switched on here and switched off by whichever callback method the repository
     * calls.
     */
    override fun getDefectCategory(hashMap: HashMap<String, String>, isOnline: Boolean) {
        mvpView.loading(true)
        repository.getDefectCategory(hashMap, callback, isOnline)
    }


    override fun getDefectItem(hashMap: HashMap<String, String>, isOnline: Boolean) {
        mvpView.loading(true)
        repository.getDefectItem(hashMap, callback, isOnline)
    }

    override fun addInspectionReport(inspectionHistory: InspectionHistory, isOnline: Boolean) {
        mvpView.loading(true)
        repository.addInspectionReport(inspectionHistory, callback, isOnline)
    }

    /** Saves the report as a draft through the local data source. */
    fun addInspectionReportInLocal(inspectionHistory: InspectionHistory) {
        // The call passes no callback, so its outcome is not reported through this presenter.
        mvpView.loading(true)
        repository.inspectionHistoryLocalDataSource
            .addInspectionReportAsDraft(inspectionHistory, false)
    }

    fun deleteInspectionReportInLocal(tempId: String) {
        mvpView.loading(true)
        // Calls the local data source directly with tempId, and nothing is reported back.
        repository.inspectionHistoryLocalDataSource.deleteHistoryForever(tempId)
    }

    override fun getInspectionReportHistory(hashMap: HashMap<String, Any>, isOnline: Boolean) {
        mvpView.loading(true)
        // Passes a shallow copy, so later changes to the caller's map and the repository's map do
        // not affect each other.
        repository.getInspectionReportHistory(HashMap(hashMap), callback, isOnline)
    }

    override fun deleteInspectionHistory(inspectionHistory: InspectionHistory, isOnline: Boolean) {
        // Offline deletes do not switch loading on, though any callback reply still switches it
        // off.
        if (isOnline) mvpView.loading(true)
        repository.deleteInspectionHistoryReport(inspectionHistory, callback, isOnline)
    }

    override fun getAGradeQuantity(hashMap: HashMap<String, Any>) {
        // Loading is not switched on here, yet onAGradeQuantity switches it off. The map is
        // copied, as in the history request.
        repository.getAGradeQuantity(HashMap(hashMap),callback)
    }

    override fun getProductionQuantity(hashMap: HashMap<String, Any>) {
        repository.getProductionQuantity(HashMap(hashMap),callback)
    }

    override fun addInspectionSave(hashMap: HashMap<String, Any>) {
            mvpView.loading(true)
            // The reply comes back as onAddInspectionSave with a count.
            repository.addInspectionSave(HashMap(hashMap),callback)
    }

    override fun getTemplateById(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        // Unlike the other Any-map requests, this passes the caller's map itself rather than a
        // copy.
        repository.getTemplateById(hashMap,callback)
    }

    override fun incrementSaveCount(settingTempId: String, checkType: String, skuId: String, factoryLineId: String, count: Int, reportIds: List<String>) {
        // The view gets no loading state and no callback for this request.
        repository.incrementSaveCount(settingTempId,checkType,skuId,factoryLineId,count,reportIds)
    }

    override fun updateInspectionSetting(inspectionSetting: InspectionSetting) {
        repository.updateInspectionSetting(inspectionSetting)
    }

    override fun saveHistory(historyList : ArrayList<InspectionHistory>) {
        // Uses a dedicated HistorySave listener instead of the shared callback, and its only
        // success path is onHistorySaveComplete. Loading is not switched on here, but every branch
        // switches it off.
        repository.saveHistory(historyList, object : PercentageDefectDataSource.HistorySave {
            override fun onHistorySaveComplete() {
                mvpView.loading(false)
                mvpView.onAddHistoryComplete()
            }

            override fun onDataNotAvailable() {
                mvpView.loading(false)
                mvpView.dataNotAvailable()
            }

            override fun onErrorCode(code: Int) {
                mvpView.loading(false)
                // Codes reach the view as text: code 404 shows as "error 404".
                mvpView.error("error " + code)
            }

            override fun onApiError(message: String) {
                mvpView.loading(false)
                mvpView.error(message)
            }

            override fun onApiError(stringRes: Int) {
                mvpView.loading(false)
                mvpView.error(stringRes)
            }

        })
    }

    /**
     * One listener shared by every repository request above. Each method switches loading off and
     * then forwards to the matching view method, dropping arguments the view does not take.
     */
    val callback: PercentageDefectDataSource.OnPercentDefectCallback = object : PercentageDefectDataSource.OnPercentDefectCallback{

        override fun onInspectionHistoryRejected(message: String?, inspectionHistory: InspectionHistory) {
            mvpView.loading(false)
            // The view requires a non-null message, so a null from the repository ends in a
            // NullPointerException here.
            mvpView.onInspectionHistoryRejected(message!!, inspectionHistory)
        }

        override fun onInspectionHistorySuccess(inspectionReportHistory: List<InspectionHistory>) {
            mvpView.loading(false)
            mvpView.onInspectionHistorySuccess(inspectionReportHistory)
        }

        override fun onAddInspectionSave(inspectionCount: Int) {
            mvpView.loading(false)
            mvpView.onAddInspectionSave(inspectionCount)
        }

        override fun onAGradeQuantity(value: String) {
            mvpView.loading(false)
            mvpView.onAGradeQuantity(value)
        }

        override fun onProductionQuantity(value: String) {
            mvpView.loading(false)
            mvpView.onProductionQuantity(value)
        }

        override fun onAddInspectionReportSuccess(msgResId: Int, inspectionHistory: InspectionHistory) {
            mvpView.loading(false)
            mvpView.onAddInspectionReportSuccess(msgResId, inspectionHistory)
        }

        // The request map handed back by the repository is not passed on to the view.
        override fun onGetDefectItemSuccess(defectItemModel: ArrayList<DefectItemModel>, hashMap: HashMap<String, String>) {
            mvpView.loading(false)
            mvpView.onGetDefectItemSuccess(defectItemModel)
        }

        override fun onGetDefectCategorySuccess(defectCategory: ArrayList<DefectCategory>, hashMap: HashMap<String, String>) {
            mvpView.loading(false)
            mvpView.onGetDefectCategorySuccess(defectCategory)
        }

        // Only the message resource id reaches the view, and the deleted history is dropped.
        override fun onDeleteInspectionHistorySuccess(messageResId: Int, inspectionHistory: InspectionHistory) {
            mvpView.loading(false)
            mvpView.onDeleteInspectionHistorySuccess(messageResId)
        }

        override fun onDataNotAvailable() {
            mvpView.loading(false)
            mvpView.dataNotAvailable()
        }

        override fun onErrorCode(code: Int) {
            mvpView.loading(false)
            // Uses the same text form as saveHistory's listener.
            mvpView.error("error "+code)
        }

        override fun onApiError(message : String) {
            mvpView.loading(false)
            mvpView.error(message)
        }

        override fun onApiError(stringRes: Int) {
            mvpView.loading(false)
            mvpView.error(stringRes)
        }

        override fun onTemplateById(parseObject: ParseObject?) {
            mvpView.loading(false)
            // A null object from the repository ends in a NullPointerException, because the view
            // takes a non-null value.
            mvpView.onTemplateById(parseObject!!)
        }

    }

}
