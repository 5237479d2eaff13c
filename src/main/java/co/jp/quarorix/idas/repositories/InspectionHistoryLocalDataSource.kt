/*
 * Keeps inspection history records in the app's Room database and implements
 * InspectionHistoryDataSource for the local side. The DAOs for history rows and for inspection
 * settings are taken from AppDatabase when the object is built. Each write runs in a coroutine
 * launched on this object's own scope, and some of them switch to Dispatchers.IO for the DAO
 * calls. A row is found by its server id or, failing that, by a locally generated tempId. The
 * server merge path matches incoming records to stored rows, creates missing setting rows and
 * tempIds, and then passes the merged list to the callback.
 */
package co.jp.quarorix.idas.repositories

import android.content.Context

import androidx.lifecycle.LiveData

import co.jp.quarorix.idas.data.local.PercentageLocalDataSource
import co.jp.quarorix.idas.data.source.InspectionHistoryDataSource
import co.jp.quarorix.idas.data.source.PercentageDefectDataSource
import co.jp.quarorix.idas.datadaos.InspectionDataDao
import co.jp.quarorix.idas.datadaos.InspectionHistoryDataDao
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.model.internal.InspectionComment
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.network.ApiCallback

import java.util.HashMap
import java.util.UUID

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InspectionHistoryLocalDataSource(context: Context) :
    InspectionHistoryDataSource, CoroutineScope {

    var appDataBase: AppDatabase
    val dao: InspectionHistoryDataDao
    val settingsDao: InspectionDataDao

    init {
        appDataBase = AppDatabase.getAppDataBase(context)
        dao = appDataBase.inspectionHistoryDataDao()
        settingsDao = appDataBase.inspectionDataDao()
    }

    /**
     * Parent job of every coroutine launched here; code runs on the main dispatcher unless a block
     * switches with withContext, and cancelling this job would stop pending writes.
     */
    val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main

    override fun addInspectionHistory(
        inspectionHistory: InspectionHistory,
        callback: InspectionHistoryDataSource.OnHistoryApiCallback?,
        isOnline: Boolean
    ) {
        // The record is converted with the isOnline flag and inserted; the callback is not invoked
        // on this path.
        launch {
                dao.insertInspectionHistory(inspectionHistory.toDataTable(isOnline))
        }
    }

    /**
     * Links the row stored under tempId to the id assigned by the server.
     */
    fun updateHistoryWithServerData(tempId: String, id: String) {
        launch(coroutineContext) {
            dao.updateInspectionHistory(tempId, id)
        }
    }

    /**
     * Merges a page of server records into the database and reports the merged list;
     * reportSyncStatus controls how the sync flag is set on existing rows.
     */
    fun updateHistoryWithServerData(
        inspectionReportHistory: List<InspectionHistory>,
        callback: InspectionHistoryDataSource.OnHistoryApiCallback?,
        isLoadOnScroll: Boolean,
        reportSyncStatus: Int = PercentageLocalDataSource.INSPECTION_REPORT_LIST_SUCCESS
    ) {

        launch {
            var historyList = mutableListOf<InspectionHistory>()
            withContext(Dispatchers.IO) {

                for (history in inspectionReportHistory) {

                    // The server id takes priority for lookup; a record with neither id nor tempId
                    // throws at the !! on the tempId lookup.
                    var historyTable: InspectionHistoryDataTable? = null
                    if (history.id != null) {
                        historyTable = dao.getInspectionHistoryById(history.id!!)
                    } else {
                        historyTable = dao.getInspectionHistoryRecordByTempId(history.tempId!!)
                    }

                    if (historyTable != null) {
                        historyTable.isSynced = history.isSynced
                        historyTable.skuItem = history.skuItem
                        historyTable.defectItem = history.defectItem
                        historyTable.factoryLines = history.factoryLines
                        historyTable.inspectionSetting = history.inspectionSetting
                        historyTable.deleted = history.deleted

                        // With a rejected status a row is marked synced only if its setting is
                        // published; otherwise it keeps history.isSynced, set above. For example,
                        // REJECTED with isPublished false and isSynced false leaves the row
                        // unsynced. Any other status always marks it synced.
                        if (reportSyncStatus == PercentageLocalDataSource.INSPECTION_REPORT_REJECTED) {
                            if (history.inspectionSetting?.isPublished == true) {
                                historyTable.isSynced = true
                            }
                        } else {
                            historyTable.isSynced = true
                        }

                        // A stored server id is kept when the incoming record carries none.
                        if (history.id != null) {
                            historyTable.id = history.id
                        }
                        // Hands the local tempId back on the returned object so callers can
                        // address the same row later.
                        history.tempId = historyTable.tempId
                        historyList.add(history)

                        dao.updateHistory(historyTable)

                    } else {

                        // A record unknown locally is stored only if its setting has an id;
                        // otherwise it is skipped and left out of the list passed to the callback.
                        val parentSetting = history.inspectionSetting
                        val reportInspectionId = parentSetting?.id
                        if (parentSetting != null && reportInspectionId != null) {
                            val inspectionData =
                                settingsDao.getInspectionSetting(reportInspectionId)
                            // Makes sure the parent setting row has a tempId, either reusing it,
                            // generating and saving one, or inserting the setting as a new row, so
                            // the history can point to it through inspectionSettingTempId.
                            if (inspectionData != null) {
                                if (inspectionData.tempId != null) {
                                    history.inspectionSettingTempId = inspectionData.tempId
                                } else {
                                    val uuid = UUID.randomUUID().toString()
                                    inspectionData.tempId = uuid
                                    settingsDao.updateInspectionData(inspectionData)
                                    history.inspectionSettingTempId = uuid
                                }
                            } else {
                                parentSetting.tempId = UUID.randomUUID().toString()
                                history.inspectionSettingTempId = parentSetting.tempId
                                settingsDao.insertInspectionData(parentSetting.toDataTable(true))
                            }

                            if (history.tempId == null) {
                                history.tempId = UUID.randomUUID().toString()
                            }
                            historyList.add(history)
                            dao.insertInspectionHistory(history.toDataTable())
                        }

                    }


                }
            }

            // Runs back on the main dispatcher after the IO block, so callbacks get the whole
            // merged list at once.
            if (isLoadOnScroll) {
                historyList.apply {
                    callback?.onLoadMoreSuccess(this)
                }
            } else {
                callback?.onHistoryListSuccess(historyList)
            }
        }
    }


    fun addHistoryList(
        inspectionHistoryList: MutableList<InspectionHistory>,
        callback: InspectionHistoryDataSource.OnHistoryApiCallback?,
        isOnline: Boolean
    ) {
        // Each element starts its own insert coroutine; this function returns before any of them
        // finishes.
        for (history in inspectionHistoryList) {
            addInspectionHistory(history, callback, isOnline)
        }
    }

    /**
     * Looks the row up by tempId, which must be non-null, copies in the server id and writes the
     * row back through the insert call; nothing happens if no row matches.
     */
    override fun updateInspectionHistory(
        inspectionHistory: InspectionHistory,
        callback: InspectionHistoryDataSource.OnHistoryApiCallback?,
        isOnline: Boolean
    ) {
        launch {
            withContext(Dispatchers.IO) {
                val inspectionDatabaseTable =
                    dao.getInspectionHistoryRecordByTempId(inspectionHistory.tempId!!)
                inspectionDatabaseTable?.let {
                    it.id = inspectionHistory.id
                    dao.insertInspectionHistory(it)
                }
            }
        }
    }

    override fun deleteInspectionHistory(
        inspectionHistory: InspectionHistory,
        callback: InspectionHistoryDataSource.OnHistoryApiCallback?,
        isOnline: Boolean
    ) {
        // Deletes by server id when one is known and otherwise by tempId, then reports success
        // with the "deleted_from_db" tag even if no row matched.
        launch(coroutineContext) {
            inspectionHistory.id?.let {
                dao.deleteInspectionHistoryWithId(it)
            } ?: kotlin.run {
                dao.deleteInspectionHistoryWithTempId(inspectionHistory.tempId!!)
            }
            callback?.onDeleteSuccess("deleted_from_db", inspectionHistory)
        }
    }

    override fun deleteUnsyncedHistory(historyTempId: String) {
        // Removes the row keyed by tempId through the DAO's forever-delete query.
        launch {
            dao.deleteHistoryForeverWithTempId(historyTempId)
        }
    }

    /**
     * Same tempId-to-id update as updateInspectionHistory, applied to each item in turn, with one
     * IO switch per item.
     */
    fun updateInspectionHistoryList(
        inspectionReportHistory: MutableList<InspectionHistory>,
        callback: ApiCallback?,
        isOnline: Boolean
    ) {
        launch {
            for (history in inspectionReportHistory) {
                withContext(Dispatchers.IO) {
                    val inspectionDatabaseTable =
                        dao.getInspectionHistoryRecordByTempId(history.tempId!!)
                    inspectionDatabaseTable?.let {
                        it.id = history.id
                        dao.insertInspectionHistory(it)
                    }
                }
            }

            // Only a PercentageDefectDataSource.OnPercentDefectCallback is notified; other
            // ApiCallback types receive nothing.
            if (callback is PercentageDefectDataSource.OnPercentDefectCallback) {
                callback.onInspectionHistorySuccess(inspectionReportHistory)
            }
        }
    }

    fun updateCommentInHistory(
        comment: InspectionComment,
        historyTempId: String,
        isSynced: Boolean
    ) {
        launch {
            // The comment and sync flag are stored on the history row found by historyTempId.
            dao.updateCommentInHistoryWithTempId(comment, historyTempId, isSynced)
        }
    }

    /**
     * Returned directly from the DAO without a coroutine, since the LiveData delivers its own
     * updates to observers.
     */
    fun getLiveHistory(): LiveData<List<InspectionHistoryDataTable>> = dao.getLiveHistory()

    fun historyDeleteSuccess(tempId: String) {
        launch {
            // Removal after a confirmed server delete goes through the DAO's synced-delete query
            // for this tempId.
            dao.deleteHistorySyncedWithTempId(tempId)
        }
    }

    /**
     * The settings row is written first on IO; the copy embedded in history rows is then updated
     * by the setting's tempId, and that step is skipped when tempId is null.
     */
    fun updateInspectionSetting(inspectionSetting: InspectionSetting) {
        launch {
            withContext(Dispatchers.IO) {
                settingsDao.updateInspectionData(inspectionSetting.toDataTable(true))
            }
            inspectionSetting.tempId?.let { tempId ->
                dao.updateSettingInHistory(inspectionSetting, tempId)
            }
        }
    }

    override fun getInspectionHistory(
        hashMap: HashMap<String, Any>,
        callback: InspectionHistoryDataSource.OnHistoryApiCallback?,
        loadOnScroll: Boolean,
        isOnline: Boolean
    ) {
        // No-op for the local data source
    }
}
