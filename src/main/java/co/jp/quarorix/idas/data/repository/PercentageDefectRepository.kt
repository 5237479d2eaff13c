/*
 * Routes defect, inspection-report and quantity requests from presenters to a remote or a local
 * data source. Online category, item, history and delete requests go to the remote source with
 * repositoryCallback, which writes the server result into local storage and then forwards it to
 * presenterCallback. Offline requests go to the local source with the caller's callback.
 * presenterCallback is shared state that each of these calls overwrites, so overlapping requests
 * report to whichever caller set it last.
 */
package co.jp.quarorix.idas.data.repository

import androidx.lifecycle.LiveData

import co.jp.quarorix.idas.data.local.PercentageLocalDataSource
import co.jp.quarorix.idas.data.remote.PercentageRemoteDataSource
import co.jp.quarorix.idas.data.source.PercentageDefectDataSource
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.InspectionSetting

import com.parse.ParseObject

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Repository for DefectsRelatedTasks.
 */

class PercentageDefectRepository(remoteDataSource: PercentageRemoteDataSource, inspectionHistoryLocalDataSource: PercentageLocalDataSource) : PercentageDefectDataSource {

    var remoteDataSource: PercentageRemoteDataSource = remoteDataSource

    var inspectionHistoryLocalDataSource: PercentageLocalDataSource = inspectionHistoryLocalDataSource

    /**
     * Set by getDefectCategory, getDefectItem, addInspectionReport, getInspectionReportHistory and
     * deleteInspectionHistoryReport; when null, results are still stored locally but the safe
     * calls forward nothing.
     */
    var presenterCallback: PercentageDefectDataSource.OnPercentDefectCallback? = null
    /**
     * Handed to the remote source in place of the presenter's callback; the four quantity,
     * template and save handlers do nothing here, because those requests hand the caller's
     * callback straight to the remote source.
     */
    val repositoryCallback: PercentageDefectDataSource.OnPercentDefectCallback = object : PercentageDefectDataSource.OnPercentDefectCallback {
        override fun onAGradeQuantity(value: String) {
        }

        override fun onProductionQuantity(value: String) {
        }

        override fun onTemplateById(parseObject: ParseObject?) {
        }

        override fun onAddInspectionSave(inspectionCount: Int) {
        }

        override fun onInspectionHistoryRejected(message: String?, inspectionHistory: InspectionHistory) {
            // The rejected report is stored with the rejected status and the server message, and
            // the local source is given presenterCallback to notify.
            inspectionHistoryLocalDataSource.updateHistoryWithServerData(arrayListOf(inspectionHistory), presenterCallback, PercentageLocalDataSource.INSPECTION_REPORT_REJECTED, message)

            val setting = inspectionHistory.inspectionSetting
            // Equivalent to setting != null && (isLocked || isPublished); a setting that is
            // neither is not written back.
            if (setting != null && setting.isLocked || setting != null && setting.isPublished) {
                inspectionHistoryLocalDataSource.updateInspectionSetting(setting)
            }
        }

        override fun onInspectionHistorySuccess(inspectionReportHistory: List<InspectionHistory>) {
            inspectionHistoryLocalDataSource.updateHistoryWithServerData(inspectionReportHistory, presenterCallback)
        }

        override fun onAddInspectionReportSuccess(msgResId: Int, inspectionHistory: InspectionHistory) {
            // A null callback makes the local id update silent, so the presenter is told directly
            // on the next line.
            inspectionHistoryLocalDataSource.updateHistoryIDWithServerData(inspectionHistory, null)
            presenterCallback?.onAddInspectionReportSuccess(msgResId, inspectionHistory)
        }

        override fun onGetDefectItemSuccess(defectItemModel: ArrayList<DefectItemModel>, hashMap: HashMap<String, String>) {
            // Defects are saved under the map's "id"; a missing key becomes the text "null"
            // through toString on a nullable value.
            inspectionHistoryLocalDataSource.saveDefects(defectItemModel, hashMap["id"].toString())
            presenterCallback?.onGetDefectItemSuccess(defectItemModel, hashMap)
        }

        override fun onGetDefectCategorySuccess(defectCategory: ArrayList<DefectCategory>, hashMap: HashMap<String, String>) {
            // The presenter receives the same map.
            inspectionHistoryLocalDataSource.saveDefectCategories(defectCategory, hashMap!!["id"].toString())
            presenterCallback?.onGetDefectCategorySuccess(defectCategory, hashMap)
        }

        override fun onDataNotAvailable() {
            presenterCallback?.onDataNotAvailable()
        }

        override fun onApiError(message: String) {
            presenterCallback?.onApiError(message)
        }

        override fun onApiError(stringRes: Int) {
            presenterCallback?.onApiError(stringRes)
        }

        override fun onErrorCode(code: Int) {
            presenterCallback?.onErrorCode(code)
        }

        override fun onDeleteInspectionHistorySuccess(messageResId: Int, inspectionHistory: InspectionHistory) {
            // Reports with a tempId go through the local delete, which receives presenterCallback
            // and reports to it; otherwise the presenter is told here.
            if (inspectionHistory.tempId != null) {
                inspectionHistoryLocalDataSource.deleteHistorySuccess(messageResId, inspectionHistory, presenterCallback)

            } else {
                presenterCallback?.onDeleteInspectionHistorySuccess(messageResId, inspectionHistory)
            }
            val setting = inspectionHistory.inspectionSetting
            // After any delete a locked setting is unlocked and persisted so further inspections
            // can be added.
            if (setting != null && setting.isLocked) {
                setting.isLocked = false
                inspectionHistoryLocalDataSource.updateInspectionSetting(setting)
            }
        }
    }

    /**
     * Reads only local storage; the three optional filters default to null.
     */
    fun getLiveHistory(settingTempId: String, reportType: String, checkType: String? = null, skuId: String? = null, factoryLineId: String? = null)
            : LiveData<List<InspectionHistoryDataTable>> {
        return inspectionHistoryLocalDataSource.getLiveHistoryByInspectionTempId(settingTempId, reportType, checkType, skuId, factoryLineId)
    }


    /**
     * Online, repositoryCallback caches the categories under the map's "id" before forwarding
     * them; offline, the local source answers the caller directly.
     */
    override fun getDefectCategory(hashMap: HashMap<String, String>, callback: PercentageDefectDataSource.OnPercentDefectCallback, isOnline: Boolean) {
        this.presenterCallback = callback
        if (isOnline) {
            remoteDataSource.getDefectCategory(hashMap, repositoryCallback, false)
        } else {
            inspectionHistoryLocalDataSource.getDefectCategory(hashMap, callback, isOnline)
        }
    }

    override fun addInspectionSave(hashMap: HashMap<String, Any?>, callback: PercentageDefectDataSource.OnPercentDefectCallback) {
        remoteDataSource.addInspectionSave(hashMap, callback)
    }


    override fun getDefectItem(hashMap: HashMap<String, String>, callback: PercentageDefectDataSource.OnPercentDefectCallback, isOnline: Boolean) {
        this.presenterCallback = callback
        if (isOnline) {
            // Mutates the caller's map: {id, category} is sent as {category} only, while a map
            // without "category" keeps its "id".
            if (hashMap.containsKey("category")) {
                hashMap.remove("id")
            }
            remoteDataSource.getDefectItem(hashMap, repositoryCallback, false)
        } else {
            inspectionHistoryLocalDataSource.getDefectItem(hashMap, callback, false)
        }
    }

    /**
     * Always delegates to the local source, which receives the isOnline flag; no remote call is
     * made here.
     */
    override fun addInspectionReport(inspectionHistory: InspectionHistory, callback: PercentageDefectDataSource.OnPercentDefectCallback?, isOnline: Boolean) {
        presenterCallback = callback
        inspectionHistoryLocalDataSource.addInspectionReport(inspectionHistory, presenterCallback, isOnline)
    }

    override fun getInspectionReportHistory(hashMap: HashMap<String, Any?>, callback: PercentageDefectDataSource.OnPercentDefectCallback?, isOnline: Boolean) {

        presenterCallback = callback
        val isRequestFromHistoryAdapter = hashMap["inspectionSetting"]
        // The map must hold a String under "inspectionSettingTempId"; a missing or non-String
        // value makes this cast throw.
        val inspectionSettingTempId = hashMap["inspectionSettingTempId"] as String
        val sku = hashMap["sku"]

        // only a String setting value triggers the remote request
        if (isOnline && isRequestFromHistoryAdapter is String) {
            // When offline, or when "inspectionSetting" is not a String, nothing is requested and
            // the callback is never invoked.
            remoteDataSource.getInspectionReportHistory(hashMap, repositoryCallback, isOnline)
        }
    }

    override fun deleteInspectionHistoryReport(inspectionHistory: InspectionHistory, callback: PercentageDefectDataSource.OnPercentDefectCallback?, isOnline: Boolean) {
        presenterCallback = callback
        // Returns immediately; the lookup and the delete run later on the main dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            // take the server id from the locally stored report, if any
            val tempId = inspectionHistory.tempId
            // When a stored report with the same tempId already has a server id, that id is copied
            // onto the argument, so a report saved before its id arrived can still be deleted
            // remotely.
            val returnedValue = tempId?.let { inspectionHistoryLocalDataSource.getInspectionReportHistoryByTempId(it) }
            if (returnedValue != null && returnedValue.id != null) {
                inspectionHistory.id = returnedValue.id
            }

            // The remote delete needs both a connection and a server id; otherwise the local
            // source deletes it and reports to presenterCallback directly.
            if (isOnline && inspectionHistory.id != null) {
                remoteDataSource.deleteInspectionHistoryReport(inspectionHistory, repositoryCallback, isOnline)
            } else {
                inspectionHistoryLocalDataSource.deleteInspectionHistoryReport(inspectionHistory, presenterCallback, isOnline)
            }
        }
    }

    /**
     * These calls bypass repositoryCallback and leave presenterCallback unchanged, so results
     * reach the caller uncached.
     */
    override fun getAGradeQuantity(hashMap: HashMap<String, Any?>, callback: PercentageDefectDataSource.OnPercentDefectCallback) {
        remoteDataSource.getAGradeQuantity(hashMap, callback)
    }

    override fun getProductionQuantity(hashMap: HashMap<String, Any?>, callback: PercentageDefectDataSource.OnPercentDefectCallback) {
        remoteDataSource.getProductionQuantity(hashMap, callback)
    }

    override fun getTemplateById(hashMap: HashMap<String, Any>, callback: PercentageDefectDataSource.OnPercentDefectCallback) {
       remoteDataSource.getTemplateById(hashMap,callback)
    }


    fun saveHistory(historyList: ArrayList<InspectionHistory>,callback: PercentageDefectDataSource.HistorySave) {
        inspectionHistoryLocalDataSource.saveHistory(historyList, callback)
    }

    fun updateInspectionSetting(inspectionSetting: InspectionSetting) {
        // Unlike the one-argument calls inside repositoryCallback, this passes false as the second
        // argument.
        inspectionHistoryLocalDataSource.updateInspectionSetting(inspectionSetting, false)
    }


    /**
     * All six values are handed to the local source unchanged.
     */
    fun incrementSaveCount(settingTempId: String, checkType: String,skuId: String, factoryLineId: String, count: Int, reportIds: List<String>) {
        inspectionHistoryLocalDataSource.incrementSaveCount(settingTempId, checkType,skuId, factoryLineId, count, reportIds)
    }
}
