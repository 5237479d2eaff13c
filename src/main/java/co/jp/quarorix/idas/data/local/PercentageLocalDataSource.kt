/*
 * Stores and queries inspection data in the local Room database for the percentage-defect screens:
 * inspection histories, defect items and categories, inline save counts and group, style and SKU
 * access flags. Most writes are fire-and-forget coroutines on this class's own scope, which pairs
 * one shared Job with Dispatchers.Main, and they report completion through the callback they are
 * given. The suspend "Sequentially" variants do the same writes inside the caller's coroutine, so
 * a caller can order several writes one after another. updateHistoryWithServerData merges server
 * histories into local rows, and creates local temp ids for settings and histories that lack them.
 */
package co.jp.quarorix.idas.data.local

import android.content.Context

import androidx.lifecycle.LiveData

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.data.source.PercentageDefectDataSource
import co.jp.quarorix.idas.datadaos.DefectCategoryDataDao
import co.jp.quarorix.idas.datadaos.DefectItemDao
import co.jp.quarorix.idas.datadaos.InlineInspectionSaveCountDataDao
import co.jp.quarorix.idas.datadaos.InspectionDataDao
import co.jp.quarorix.idas.datadaos.InspectionHistoryDataDao
import co.jp.quarorix.idas.datadaos.SKUDataDao
import co.jp.quarorix.idas.datatables.InlineInspectionSaveCountDataTable
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.intentservices.ComponentSyncCompleteCallback
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.InspectionSetting

import com.hypertrack.hyperlog.HyperLog

import java.util.UUID

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PercentageLocalDataSource(context: Context) : PercentageDefectDataSource, CoroutineScope {

    companion object {
        /**
         * These status codes are passed as reportSyncStatus to updateHistoryWithServerData, and
         * only INSPECTION_REPORT_REJECTED changes its behaviour there. Any other value marks every
         * matched history synced and reports success.
         */
        val INSPECTION_REPORT_LIST_SUCCESS = 0
        /**
         * Code outside the companion can read this value but only the companion can reassign it.
         */
        var INSPECTION_REPORT_SUCCESS = 1
            private set

        var INSPECTION_REPORT_REJECTED = 2
            private set
    }

    /**
     * The database is obtained once per instance, and every DAO below is taken from it at
     * construction.
     */
    var appDataBase: AppDatabase = AppDatabase.getAppDataBase(context)

    val historyDao: InspectionHistoryDataDao = appDataBase.inspectionHistoryDataDao()
    val skuDao: SKUDataDao = appDataBase.skuDataDao()
    val settingsDao: InspectionDataDao = appDataBase.inspectionDataDao()
    val defectDao: DefectItemDao = appDataBase.defectDataDao()
    val defectCategoryDao: DefectCategoryDataDao = appDataBase.defectCategoryDataDao()
    val inlineInspectionSaveCountDataDao: InlineInspectionSaveCountDataDao = appDataBase.inlineInspectionSaveCountDao()

    /**
     * This one Job is the parent of every coroutine launched here, so cancelling it cancels all
     * pending writes and callbacks of this instance.
     */
    val job: CompletableJob = Job()
    /**
     * The getter rebuilds the context on each access, so a launch with no explicit dispatcher runs
     * on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Each call builds a new row with a freshly generated tempId, so two calls with the same
     * setting, SKU and line produce two distinct records rather than reusing one id.
     */
    fun incrementSaveCount(
        settingTempId: String,
        checkType: String,
        skuId: String,
        factoryLineId: String,
        count: Int,
        reportIds: List<String>
    ) {

        val dataTable = InlineInspectionSaveCountDataTable()
        dataTable.skuId = skuId
        dataTable.factoryLinesId = factoryLineId
        dataTable.checkType = checkType
        dataTable.settingTempId = settingTempId
        dataTable.saveCount = count
        dataTable.tempId = UUID.randomUUID().toString()

        dataTable.reportIds = reportIds

        // The insert runs on the IO dispatcher but still belongs to this scope's Job. A positive
        // insert result is logged as success and anything else as failure.
        launch(Dispatchers.IO) {
            val insertValue = inlineInspectionSaveCountDataDao.insertSaveCountRecord(dataTable)

            HyperLog.d(
                    "Post Save to DB",
                "InlineSaveCount save ${if (insertValue > 0) "Success" else "failure"}, with '${dataTable.reportIds?.size}' report Id(s)"
            )
        }

    }

    /**
     * The two-argument addInspectionReport overload runs inside a coroutine on this scope, and
     * isOnline is not used.
     */
    override fun addInspectionReport(inspectionHistory: InspectionHistory, callback: PercentageDefectDataSource.OnPercentDefectCallback?, isOnline: Boolean) {
        launch(coroutineContext) {
            addInspectionReport(inspectionHistory, callback)
        }
    }

    /**
     * A null id does nothing. Otherwise the stored access flag is set to accessType, which
     * defaults to "r".
     */
    fun updateGroupAccess(accessType: String = "r", groupID: String?) {
        groupID?.let {
            appDataBase.groupDataDao().updateGroupAccess(accessType, it)
        }
    }

    fun updateStyleAccess(accessType: String = "r", styleID: String?) {
        styleID?.let {
            appDataBase.groupStylesDao().updateStyleAccess(accessType, it)
        }
    }

    fun updateSkuAccess(accessType: String = "r", skuID: String?) {
        skuID?.let {
            skuDao.updateStyleAccess(accessType, it)
        }
    }

    /**
     * The history is converted with isSynced false and isDraft true before insertion, and isOnline
     * is not used.
     */
    fun addInspectionReportAsDraft(inspectionHistory: InspectionHistory, isOnline: Boolean) {

        launch(coroutineContext) {
            val historyDataTable = inspectionHistory.toDataTable(isSynced = false, isDraft = true)

            historyDao.insertInspectionHistory(historyDataTable)
        }
    }

    suspend fun getInspectionReportHistoryByTempId(tempId: String): InspectionHistoryDataTable? {
        return historyDao.getInspectionHistoryByTempId(tempId)
    }

    /**
     * The query depends on which filters are present. A non-null factoryLineId needs skuId and
     * checkType, and a non-null skuId needs checkType, because both are force-unwrapped and throw
     * if null. For example, settingTempId "s", reportType "r", checkType "c" with skuId and
     * factoryLineId null selects the CheckType query.
     */
    fun getLiveHistoryByInspectionTempId(
        settingTempId: String, reportType: String,
        checkType: String? = null, skuId: String? = null,
        factoryLineId: String? = null
    ): LiveData<List<InspectionHistoryDataTable>> =

            if (factoryLineId != null) {
                historyDao.getLiveHistoryByInspectionTempIdSkuIdFactoryLinesIdCheckType(
                    settingTempId,
                    reportType,
                    skuId!!, factoryLineId, checkType!!
                )
            } else {
                if (skuId != null) {
                    historyDao.getLiveHistoryByInspectionTempIdSkuIdAndCheckType(settingTempId, reportType, skuId, checkType!!)
                } else {
                    if (checkType != null) historyDao.getLiveHistoryByInspectionTempIdCheckType(
                        settingTempId,
                        reportType,
                        checkType
                    ) else historyDao.getLiveHistoryByInspectionTempId(settingTempId, reportType)
                }
            }

    fun updateHistoryWithServerData(
        inspectionReportHistory: List<InspectionHistory>,
        callback: PercentageDefectDataSource.OnPercentDefectCallback?,
        reportSyncStatus: Int = INSPECTION_REPORT_LIST_SUCCESS,
        message: String? = ""
    ) {

        // This launch sets no dispatcher, so it runs on Main, and the callback fires once after
        // every history has been processed.
        launch {
            val localHistoryList = arrayListOf<InspectionHistory>()
            inspectionReportHistory.forEach { history ->
                val tempId = if (history.id != null) {
                    historyDao.getInspectionHistoryById(history.id!!)
                } else {
                    historyDao.getInspectionHistoryRecordByTempId(history.tempId!!)
                }

                // A local row already exists, so server fields are copied onto it while its local
                // tempId is kept.
                tempId?.let {
                    it.skuItem = history.skuItem
                    it.defectItem = history.defectItem
                    it.factoryLines = history.factoryLines
                    it.deleted = history.deleted

                    // With a rejected status, only histories whose setting is published are marked
                    // synced. With any other status, every matched history is marked synced.
                    if (reportSyncStatus == INSPECTION_REPORT_REJECTED) {
                        if (history.inspectionSetting?.isPublished == true) {
                            it.isSynced = true
                        }
                    } else {
                        it.isSynced = true
                    }
                    history.id?.let { idR -> it.id = idR }
                    history.inspectionSetting?.let { setting -> it.inspectionSetting = setting }
                    // The incoming history takes the local tempId so the objects handed to the
                    // callback match the stored rows.
                    history.tempId = it.tempId

                    localHistoryList.add(history)

                    historyDao.updateHistory(it)

                } ?: run {
                    // There is no local row. A history whose setting has no id is skipped
                    // entirely: it is neither stored nor passed to the callback.
                    history.inspectionSetting?.id?.let { settingId ->
                        val inspectionDataforInspectionHistory = settingsDao.getInspectionSetting(settingId)

                        inspectionDataforInspectionHistory?.let {

                            // check if exit inspection setting local tempId
                            inspectionDataforInspectionHistory.tempId?.let {
                                // The stored setting's existing tempId is reused. Otherwise a new
                                // one is generated and written back, so later histories of the
                                // same setting share it.
                                history.inspectionSettingTempId = it
                            } ?: run {
                                val tempIDi = UUID.randomUUID().toString()
                                inspectionDataforInspectionHistory.tempId = tempIDi
                                settingsDao.updateInspectionData(inspectionDataforInspectionHistory)
                                history.inspectionSettingTempId = tempIDi
                            }
                        } ?: run {

                            // create local temp id for inspection setting
                            val tempInspectionSettingTempId = history.inspectionSetting?.let {
                                // The setting is not stored locally, so it gets a new tempId and
                                // is inserted from the server copy before the history references
                                // it.
                                it.tempId = UUID.randomUUID().toString()
                                history.inspectionSettingTempId = it.tempId
                                it.toDataTable(true)
                            } ?: return@launch

                            settingsDao.insertInspectionData(tempInspectionSettingTempId)
                        }

                        // A tempId is generated only when the server history carries none, so that
                        // every inserted row has a local key.
                        if (history.tempId == null) {
                            history.tempId = UUID.randomUUID().toString()
                        }

                        localHistoryList.add(history)
                        // New rows from the server are inserted as already synced.
                        val inspectionHistoryDataTable = history.toDataTable(isSynced = true)
                        historyDao.insertInspectionHistory(inspectionHistoryDataTable)
                    }
                }
            }

            if (reportSyncStatus == INSPECTION_REPORT_REJECTED) {
                // With a rejected status and no history kept, the rejection is reported as an error.
                val kept = localHistoryList.firstOrNull()
                // Only the first kept history reaches onInspectionHistoryRejected. Any others are
                // still written to the database but are not reported.
                if (kept != null) callback?.onInspectionHistoryRejected(message, kept)
                else callback?.onApiError(message ?: "")
            } else {
                callback?.onInspectionHistorySuccess(localHistoryList)
            }
        }
    }

    fun updateHistoryIDWithServerData(
        inspectionReportHistory: InspectionHistory,
        callback: PercentageDefectDataSource.OnPercentDefectCallback?
    ) {
        launch(coroutineContext) {
            // When a server id is present, the row with the history's tempId is given that id, and
            // tempId must then be non-null. Without a server id, nothing is written and
            // add_failure is reported through the same success callback.
            inspectionReportHistory.id?.let {

                historyDao.updateInspectionHistory(inspectionReportHistory.tempId!!, inspectionReportHistory.id!!)
                callback?.onAddInspectionReportSuccess(R.string.add_success, inspectionReportHistory)

            } ?: run {
                callback?.onAddInspectionReportSuccess(R.string.add_failure, inspectionReportHistory)
            }
        }
    }

    override fun deleteInspectionHistoryReport(
        inspectionHistory: InspectionHistory,
        callback: PercentageDefectDataSource.OnPercentDefectCallback?, isOnline: Boolean
    ) {

        launch(coroutineContext) {
            // The row is deleted by server id when there is one, and otherwise by tempId, which
            // must then be non-null. The success callback fires in both cases.
            inspectionHistory.id?.let {
                historyDao.deleteInspectionHistoryWithId(it)
            } ?: run {
                historyDao.deleteInspectionHistoryWithTempId(inspectionHistory.tempId!!)
            }
            callback?.onDeleteInspectionHistorySuccess(R.string.delete_success, inspectionHistory)
        }
    }

    /**
     * The delete is keyed only by tempId and gives no callback, so callers cannot tell when it
     * finishes.
     */
    fun deleteHistoryForever(tempId: String) {
        launch(coroutineContext) {
            historyDao.deleteHistoryForeverWithTempId(tempId)
        }
    }

    override fun getDefectCategory(hashMap: HashMap<String, String>, callback: PercentageDefectDataSource.OnPercentDefectCallback, isOnline: Boolean) {
        launch {
            // A missing "id" key becomes the string "null" through toString, and that string is
            // then used as the query key.
            val defectCategoryList = defectCategoryDao.getDefectCategories(hashMap["id"].toString())
            // The JSON round trip turns the table rows into DefectCategory models. The cast
            // requires the converter to return an ArrayList, or it throws ClassCastException.
            val json = Converters.fromDataTableToString(defectCategoryList)
            val convertedDefectCategory = Converters.fromStringToDefectCategory(json)
            callback.onGetDefectCategorySuccess(convertedDefectCategory as ArrayList<DefectCategory>, hashMap)
        }
    }

    override fun getDefectItem(hashMap: HashMap<String, String>, callback: PercentageDefectDataSource.OnPercentDefectCallback, isOnline: Boolean) {
        // The two-argument getDefectItem overload runs inside a coroutine on this scope, and
        // isOnline is not used.
        launch(coroutineContext, block = {
            getDefectItem(hashMap, callback)
        })
    }

    /**
     * Save Defects List
     *
     * @param defectItemModels List of defect items for each category
     */
    fun saveDefects(
        defectItemModels: ArrayList<DefectItemModel>,
        formatId: String,
        componentKey: String = "",
        callback: ComponentSyncCompleteCallback? = null
    ) {
        // The format's defects are replaced: all existing rows for formatId are deleted before the
        // new list is inserted. The caller returns at once, so the callback is the only completion
        // signal.
        launch() {
            defectDao.deleteDefectByFormatId(formatId)
            defectItemModels.forEach { model -> defectDao.insertDefectItem(model.toDataTable(formatId)) }
            callback?.onComponentSyncComplete(componentKey)
        }
    }

    /**
     * The replacement is the same as in saveDefects but runs in the caller's coroutine, so it is
     * finished when this function returns.
     */
    suspend fun saveDefectsSequentially(
        defectItemModels: ArrayList<DefectItemModel>,
        formatId: String,
        componentKey: String = "",
        callback: ComponentSyncCompleteCallback? = null
    ) {
        defectDao.deleteDefectByFormatId(formatId)
        defectItemModels.forEach { model -> defectDao.insertDefectItem(model.toDataTable(formatId)) }
        callback?.onComponentSyncComplete(componentKey)
    }

    /**
     * No rows are deleted first. Each defect is filed under the format mapped to its category id,
     * so category "c1" mapped to "f9" stores under "f9", and an unmapped category stores under "".
     */
    suspend fun saveDefectsSequentially(
        defectItemModels: ArrayList<DefectItemModel>,
        categoryIdFormatIdMap: HashMap<String, String>,
        componentKey: String = "",
        callback: ComponentSyncCompleteCallback? = null
    ) {
        // The parameter type is non-null, so this block always runs, and an empty list simply
        // inserts nothing.
        defectItemModels?.let { defects ->
            defects.forEach { defect ->

                val formatId = categoryIdFormatIdMap.get(defect.defectCategoryId)
                defectDao.insertDefectItem(defect.toDataTable(formatId ?: ""))
            }
        }
        callback?.onComponentSyncComplete(componentKey)
    }

    suspend fun deleteDefectItems(formatId: String) {
        defectDao.deleteDefectByFormatId(formatId)
    }

    suspend fun deleteDefectCategories(formatId: String) {
        defectCategoryDao.deleteDefectCategories(formatId)
    }

    /**
     * Save Defect Categories list
     *
     * @param defectCategory list of defect category
     */
    fun saveDefectCategories(
        defectCategory: ArrayList<DefectCategory>,
        formatId: String,
        componentKey: String = "",
        callback: ComponentSyncCompleteCallback? = null
    ) {

        // Categories for formatId are replaced in one coroutine, delete first and then insert, and
        // the callback fires only after every insert.
        launch() {
            defectCategoryDao.deleteDefectCategories(formatId)
            defectCategory.forEach { category -> defectCategoryDao.insertDefectCategory(category.toTableData(formatId)) }
            callback?.onComponentSyncComplete(componentKey)
        }
    }

    /**
     * The delete-then-insert runs in the caller's coroutine, so a following call sees the new
     * categories.
     */
    suspend fun saveDefectCategoriesSequentially(
        defectCategory: ArrayList<DefectCategory>,
        formatId: String,
        componentKey: String = "",
        callback: ComponentSyncCompleteCallback? = null
    ) {
        defectCategoryDao.deleteDefectCategories(formatId)
        defectCategory.forEach { category -> defectCategoryDao.insertDefectCategory(category.toTableData(formatId)) }
        callback?.onComponentSyncComplete(componentKey)
    }

    /**
     * No delete step and no format id are applied here. A null list inserts nothing, but the
     * callback still fires.
     */
    suspend fun saveDefectCategoriesSequentially(
        defectCategory: ArrayList<DefectCategory>?,
        componentKey: String = "",
        callback: ComponentSyncCompleteCallback? = null
    ) {
        defectCategory?.forEach { category ->
            defectCategoryDao.insertDefectCategory(category.toTableData())
        }
        callback?.onComponentSyncComplete(componentKey)
    }

    /**
     * Save list of history data
     *
     * @param historyList list of items
     */
    fun saveHistory(historyList: ArrayList<InspectionHistory>, callback: PercentageDefectDataSource.HistorySave?) {
        // The list, the callback and this data source go to SaveHistoryWork, which runs on the
        // main dispatcher in this scope.
        launch(Dispatchers.Main) {
            SaveHistoryWork(this@PercentageLocalDataSource, historyList, callback).run()
        }
    }

    /**
     * Delete history and notify the callback
     *
     * @param history History data to be deleted
     */
    fun deleteHistorySuccess(messageResId: Int, history: InspectionHistory, presenterCallback: PercentageDefectDataSource.OnPercentDefectCallback?) {
        // The three-argument deleteHistorySuccess overload takes its arguments in a different
        // order, with the message resource last.
        launch(Dispatchers.Main) {
            deleteHistorySuccess(history, presenterCallback, messageResId)
        }
    }

    override fun addInspectionSave(hashMap: HashMap<String, Any?>, callback: PercentageDefectDataSource.OnPercentDefectCallback) {
    }

    override fun getAGradeQuantity(hashMap: HashMap<String, Any?>, callback: PercentageDefectDataSource.OnPercentDefectCallback) {
    }

    override fun getInspectionReportHistory(hashMap: HashMap<String, Any?>, callback: PercentageDefectDataSource.OnPercentDefectCallback?, isOnline: Boolean) {
    }

    override fun getProductionQuantity(hashMap: HashMap<String, Any?>, callback: PercentageDefectDataSource.OnPercentDefectCallback) {
    }

    override fun getTemplateById(hashMap: HashMap<String, Any>, callback: PercentageDefectDataSource.OnPercentDefectCallback) {
    }

    /**
     * Update the inspection setting
     *
     * @param inspectionSetting inspection setting to be updated
     */
    fun updateInspectionSetting(inspectionSetting: InspectionSetting, isSynced: Boolean = true) {
        // The setting goes to UpdateInspectionSettingWork together with the sync flag, which
        // defaults to true, and this launch runs on Main.
        launch() {
            UpdateInspectionSettingWork(this@PercentageLocalDataSource, inspectionSetting, isSynced).run()
        }
    }
}
