package co.jp.quarorix.idas.repositories

import android.content.Context

import androidx.lifecycle.LiveData

import co.jp.quarorix.idas.data.source.InspectionDataSource
import co.jp.quarorix.idas.data.source.InspectionDataSource.OnInspectionCallback
import co.jp.quarorix.idas.datadaos.GroupDataDao
import co.jp.quarorix.idas.datadaos.GroupStyleDataDao
import co.jp.quarorix.idas.datadaos.InlineInspectionSaveCountDataDao
import co.jp.quarorix.idas.datadaos.InspectionDataDao
import co.jp.quarorix.idas.datadaos.InspectionHistoryDataDao
import co.jp.quarorix.idas.datatables.InlineInspectionSaveCountDataTable
import co.jp.quarorix.idas.datatables.InspectionDataTable
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.relationdata.InspectionAndHistoryList

import java.util.HashMap

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Local implementation of InspectionDataSource built on AppDatabase. Callback-style methods launch
 * on this class's own scope, run DAO calls on Dispatchers.IO and then call back on the main
 * thread. The LiveData methods return the DAO's LiveData directly, without launching anything.
 */
class ReportSettingsLocalDataSource(context: Context) : InspectionDataSource,
    CoroutineScope {

    var appDataBase: AppDatabase
    var mContext: Context

    /**
     * Parent of every coroutine launched through this scope, so cancelling it also cancels pending
     * lookups and their callbacks.
     */
    val job: CompletableJob = Job()
    val inspectionDao: InspectionDataDao
    val historyDao: InspectionHistoryDataDao
    val styleDao: GroupStyleDataDao
    val groupDao: GroupDataDao
    val inlineInspectionSaveCountDataDao: InlineInspectionSaveCountDataDao

    /**
     * Combines the job with Dispatchers.Main, so code after each withContext(Dispatchers.IO)
     * block, including every callback call, resumes on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Each DAO is fetched once from the single database instance and reused by all methods.
     */
    init {
        this.mContext = context
        this.appDataBase = AppDatabase.getAppDataBase(context)
        this.inspectionDao = appDataBase.inspectionDataDao()
        this.historyDao = appDataBase.inspectionHistoryDataDao()
        this.styleDao = appDataBase.groupStylesDao()
        this.groupDao = appDataBase.groupDataDao()
        this.inlineInspectionSaveCountDataDao = appDataBase.inlineInspectionSaveCountDao()
    }

    override fun getInspectionSetting(
        hashMap: HashMap<String, Any>,
        callback: OnInspectionCallback, fetchFromServer: Boolean
    ) {
        // The map must hold "reportTag" as Int, "timestamp" as Long, and "inspectionType" and
        // "styleId" as String; a missing key or a wrong type makes the cast throw inside the
        // coroutine, and the callback is then never reached.
        launch {
            val response: InspectionDataTable? =
                withContext(Dispatchers.IO) {
                    inspectionDao.getInspectionDataByParams(
                        reportTag = hashMap["reportTag"] as Int,
                        timestamp = hashMap["timestamp"] as Long,
                        inspectionTypeId = hashMap["inspectionType"] as String,
                        styleId = hashMap["styleId"] as String
                    )
                }
            // When no row matches, the callback receives null instead of a converted setting.
            callback.onInspectionSettingReceived(response?.toSettingModel())
        }
    }

    override fun getInspectionSettingWithHistory(
        hashMap: HashMap<String, Any>,
        callback: OnInspectionCallback
    ) {
        launch {
            // Created on the main thread and filled inside the IO block; if no inspection row is
            // found, both of its fields keep their defaults.
            val inspectionAndHistoryList = InspectionAndHistoryList()
            withContext(Dispatchers.IO) {
                val inspectionData: InspectionDataTable? =
                    inspectionDao.getInspectionDataByParams(
                        reportTag = hashMap["reportTag"] as Int,
                        timestamp = hashMap["timestamp"] as Long,
                        inspectionTypeId = hashMap["inspectionType"] as String,
                        styleId = hashMap["styleId"] as String
                    )
                inspectionAndHistoryList.inspectionData = inspectionData

                // History is only queried when a matching row exists and its tempId is non-null,
                // because history rows are looked up by that setting tempId.
                inspectionData?.tempId?.let {
                    inspectionAndHistoryList.historyList = historyDao.getInspectionHistoryBySettingTempId(it)
                }

            }

            // Runs only after the IO block has returned, so the inspection data and its history
            // are both set when the callback sees them.
            callback.onInspectionSettingWithHistorySuccess(inspectionAndHistoryList)
        }
    }

    /**
     * Observers are updated whenever the save-count data for this combination of setting, check
     * type, SKU and factory line changes.
     */
    fun getLiveInlineInspectionSaveCount(
        settingTempId: String,
        checkType: String,
        skuId: String,
        factoryLineId: String
    ): LiveData<Int> =
        inlineInspectionSaveCountDataDao.getLiveInlineInspectionSaveCount(
            settingTempId, checkType, skuId, factoryLineId
        )

    fun getLiveInlineInspectionSaveCountRecords(
        settingTempId: String,
        checkType: String,
        skuId: String,
        factoryLineId: String
    ): LiveData<List< InlineInspectionSaveCountDataTable>> =
        inlineInspectionSaveCountDataDao.getLiveInlineInspectionSaveCountRecords(
            settingTempId, checkType, skuId, factoryLineId
        )

    fun getInspectionSetting(tempId: String): LiveData<InspectionDataTable> {
        return appDataBase.inspectionDataDao().getLiveInspectionData(tempId)
    }

    /**
     * The lookup takes reportTag, inspectionDate and inspectionType from the setting, but the
     * style comes from the separate styleId argument, not from the setting's own styleId.
     */
    fun getInspectionSetting(
        inspectionSettings: InspectionSetting,
        styleId: String
    ): LiveData<InspectionDataTable> {
        return appDataBase.inspectionDataDao().getLiveInspectionData(
            inspectionSettings.reportTag,
            inspectionSettings.inspectionDate,
            inspectionSettings.inspectionType,
            styleId
        )
    }

    fun getAll(start: Long, end: Long): LiveData<List<InspectionDataTable>> {
        return appDataBase.inspectionDataDao().getInspectionTableData(
            start,
            end
        )
    }

    fun getSettingWithHistory(start: Long, end: Long): LiveData<List<InspectionAndHistoryList>> {
        return appDataBase.inspectionDataDao()
            .getInspectionWithHistoryData(start, end)
    }

    /**
     * Inserts or merges with synced = true. The callback always receives an empty string and the
     * same settings object, whatever the Int result was (row id, update result or -2).
     */
    override fun addInspectionSettings(
        inspectionSetting: InspectionSetting,
        callback: OnInspectionCallback?, isOnline: Boolean
    ) {
        launch {
            val response: Pair<Int, InspectionSetting> =
                withContext(Dispatchers.IO) {
                    insertInspectionData(inspectionSetting, true)
                }
            callback?.onAddInspectionSuccess("", response.second)
        }
    }

    /**
     * The row update and the re-pointing of history rows from tempId to id run in one IO block, so
     * the callback fires only after both have finished.
     */
    override fun updateInspectionSettings(
        inspectionSetting: InspectionSetting,
        callback: OnInspectionCallback?, isOnline: Boolean
    ) {
        launch(Dispatchers.Main) {
            val response: Pair<Int, InspectionSetting> =
                withContext(Dispatchers.IO) {
                    val response = updateInspectionData(inspectionSetting, false)
                    updateSettingIdInHistory(
                        inspectionSetting.tempId,
                        inspectionSetting.id
                    )
                    response
                }
            callback?.onUpdateInspectionSuccess("", response.second)
        }
    }

    /**
     * Does nothing unless both ids are non-null.
     */
    suspend fun updateHistoryReportId(tempId: String?, id: String?) {
        if (tempId != null && id != null)
            historyDao.updateInspectionHistory(tempId, id)
    }

    suspend fun updateSettingIdInHistory(tempId: String?, id: String?) {
        if (tempId != null && id != null)
            historyDao.updateSettingIdInHistory(tempId, id)
    }

    /**
     * Works as an upsert keyed on reportTag, inspectionDate, inspectionType and styleId, and must
     * be called off the main thread. styleId must be non-null, or the !! throws.
     */
    suspend fun insertInspectionData(
        inspectionSettings: InspectionSetting,
        synced: Boolean
    ): Pair<Int, InspectionSetting> {
        var response = 0

        val inspectionData: InspectionDataTable? = inspectionDao.getInspectionDataByParams(
            reportTag = inspectionSettings.reportTag,
            timestamp = inspectionSettings.inspectionDate,
            inspectionTypeId = inspectionSettings.inspectionType,
            styleId = inspectionSettings.styleId!!
        )
        // An existing row is overwritten if it is neither published nor locked, or if the incoming
        // publish or lock flag differs from it. For example, stored published=true/locked=false
        // with incoming locked=true is updated, but with identical flags it falls through to the
        // -2 branch.
        if (inspectionData != null && ((!inspectionData.isPublished && !inspectionData.isLocked) || (inspectionData.isPublished != inspectionSettings.isPublished || inspectionData.isLocked != inspectionSettings.isLocked))) {
            inspectionData.checkType = inspectionSettings.checkType
            inspectionData.numOfInspector = inspectionSettings.numOfInspector
            inspectionData.inspectionType = inspectionSettings.inspectionType
            inspectionData.inspectionTypeId = inspectionSettings.inspectionTypeObj?.objectId
            inspectionData.inspectionTypeObj = inspectionSettings.inspectionTypeObj
            inspectionData.extractionRate = inspectionSettings.extractionRate
            inspectionData.acceptableLevel = inspectionSettings.acceptableLevel
            inspectionData.startTime = inspectionSettings.startTime
            inspectionData.endTime = inspectionSettings.endTime
            // Throws if inspectionStyle or its id is null, even though the lookup above used
            // styleId.
            inspectionData.styleId = inspectionSettings.inspectionStyle?.id!!
            inspectionData.isLocked = inspectionSettings.isLocked
            inspectionData.isPublished = inspectionSettings.isPublished
            inspectionData.aqlType = inspectionSettings.aqlType
            inspectionData.aqlRate = inspectionSettings.aqlRate
            inspectionData.inspectionLevel = inspectionSettings.inspectionLevel
            inspectionData.acceptanceLevel = inspectionSettings.acceptanceLevel
            inspectionData.shipmentQty = inspectionSettings.shipmentQty
            inspectionData.conversionValue = inspectionSettings.conversionValue
            // An incoming null id keeps the stored id rather than clearing it.
            inspectionSettings.id?.let {
                inspectionData.id = it
            }
            // The stored style object is only replaced when the incoming style has a non-empty
            // groupId.
            inspectionSettings.inspectionStyle?.let{
                if (!it.groupId.isNullOrEmpty()) {
                    inspectionData.inspectionStyle = inspectionSettings.inspectionStyle
                }
            }
            // On this merge path, isSynced comes from the incoming setting; the synced parameter
            // is only used by the insert branch.
            inspectionData.isSynced = inspectionSettings.isSynced
            response = inspectionDao.updateInspectionData(inspectionData)
        }
        // existing record is published or locked and its state did not change
        else if (inspectionData != null && inspectionData.isPublished == inspectionSettings.isPublished && inspectionData.isLocked == inspectionSettings.isLocked)
            // No write happens here; -2 marks that the stored published or locked row was left as
            // it was.
            response = -2
        else {
            // A new row is written from toDataTable(synced); the Long returned by the insert is
            // narrowed to Int.
            response =
                inspectionDao.insertInspectionData(inspectionSettings.toDataTable(synced)).toInt()
        }

        return Pair(response, inspectionSettings)
    }

    /**
     * Not a suspend function and does no dispatching, so it runs on the caller's thread;
     * updateInspectionSettings calls it inside its IO block. Unlike insertInspectionData, it
     * writes the whole table built from the settings, with no field-by-field merge.
     */
    fun updateInspectionData(
        inspectionSettings: InspectionSetting,
        synced: Boolean
    ): Pair<Int, InspectionSetting> {
        return Pair(
            inspectionDao.updateInspectionData(inspectionSettings.toDataTable(synced)),
            inspectionSettings
        )
    }

    fun getLiveHistoryWithSkuAndFactory(
        settingTempId: String,
        reportType: String,
        checkType: String,
        skuId: String,
        factoryLinesId: String
    ): LiveData<List<InspectionHistoryDataTable>> {
        // The DAO takes its arguments in a different order from this method, with checkType last,
        // so the parameters are reordered here.
        return historyDao.getLiveHistoryByInspectionTempIdSkuIdFactoryLinesIdCheckType(
            settingTempId,
            reportType, skuId, factoryLinesId, checkType
        )
    }


    /**
     * Writes the setting as synced on an IO thread; nothing is returned and no callback is made,
     * so the caller cannot learn whether the update succeeded.
     */
    fun updateInspectionSetting(inspectionSetting: InspectionSetting) {
        launch {
            withContext(Dispatchers.IO) {
                inspectionDao.updateInspectionData(
                    inspectionSetting.toDataTable(
                        true
                    )
                )
            }

        }
    }

    override fun getLoadingQuantity(
        hashMap: HashMap<String, Any>,
        callback: OnInspectionCallback
    ) {
    }

    override fun getProductionQuantity(
        hashMap: HashMap<String, Any>,
        callback: OnInspectionCallback
    ) {
    }
}
