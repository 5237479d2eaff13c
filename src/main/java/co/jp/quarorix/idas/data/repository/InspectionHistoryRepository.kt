/*
 * Routes inspection history deletes either to a remote source or to a local source, and writes
 * remote results into local storage before passing them on. A delete stores the caller's callback
 * in presenterCallback. When the remote path is taken, the remote source reports back through
 * repositoryCallback, which updates the local source and then forwards the event to that stored
 * callback. saveHistoryReport copies histories into table rows and inserts them into the app
 * database on the IO dispatcher, and liveHistory reads the observable list from the local source.
 */
package co.jp.quarorix.idas.data.repository

import androidx.lifecycle.LiveData
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.data.local.PercentageLocalDataSource
import co.jp.quarorix.idas.data.remote.InspectionHistoryRemoteDataSource
import co.jp.quarorix.idas.data.source.InspectionHistoryDataSource
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.repositories.InspectionHistoryLocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.HashMap

class InspectionHistoryRepository(
        var remotedataSource: InspectionHistoryRemoteDataSource,
        var historyLocalDataSource: InspectionHistoryLocalDataSource
) : InspectionHistoryDataSource {

    /**
     * Holds the caller from the latest delete only, so a newer delete changes which callback
     * receives an older pending remote result.
     */
    var presenterCallback: InspectionHistoryDataSource.OnHistoryApiCallback? = null


    override fun getInspectionHistory(hashMap: HashMap<String, Any>, callback: InspectionHistoryDataSource.OnHistoryApiCallback?, loadOnScroll: Boolean, isOnline: Boolean) {

    }

    override fun addInspectionHistory(inspectionHistory: InspectionHistory, callback: InspectionHistoryDataSource.OnHistoryApiCallback?, isOnline: Boolean) {

    }

    override fun updateInspectionHistory(inspectionHistory: InspectionHistory, callback: InspectionHistoryDataSource.OnHistoryApiCallback?, isOnline: Boolean) {

    }

    // Only histories that already have a server id are deleted remotely while online
    override fun deleteInspectionHistory(inspectionHistory: InspectionHistory, callback: InspectionHistoryDataSource.OnHistoryApiCallback?, isOnline: Boolean) {
        this.presenterCallback = callback
        if (isOnline && inspectionHistory.id != null) {
            // The remote source gets repositoryCallback rather than the caller's callback, so
            // local cleanup runs before the caller hears of the result.
            remotedataSource.deleteInspectionHistory(inspectionHistory, repositoryCallback, isOnline)
        } else {
            // On this path the caller's callback goes straight to the local source, and
            // repositoryCallback is not involved.
            historyLocalDataSource.deleteInspectionHistory(inspectionHistory, callback, isOnline)
        }
    }

    override fun deleteUnsyncedHistory(historyTempId: String) {
        historyLocalDataSource.deleteUnsyncedHistory(historyTempId)
    }

    fun saveHistoryReport(historyList: List<InspectionHistory>) {
        historyList.forEach {
            // Starts one coroutine per history, so the inserts run in no fixed order, and the
            // method returns before any of them finish.
            GlobalScope.launch(Dispatchers.IO) {
                println("History inserted at: ${
                AppDatabase.getAppDataBase(App.context).inspectionHistoryDataDao().insertInspectionHistory(getTableData(it))}")
            }
        }

    }

    /**
     * Copies exactly the eight fields listed; any other InspectionHistory field, such as tempId,
     * is not written to the row.
     */
    private fun getTableData(inspectionHistory: InspectionHistory): InspectionHistoryDataTable {
        val table = InspectionHistoryDataTable().apply {
            id = inspectionHistory.id
            quantity = inspectionHistory.quantity
            reportType = inspectionHistory.reportType
            inspectionSetting = inspectionHistory.inspectionSetting
            inspectionComment = inspectionHistory.inspectionComment
            defectItem = inspectionHistory.defectItem
            user = inspectionHistory.user
            defectType = inspectionHistory.defectType
        }
        return table
    }


    val repositoryCallback: InspectionHistoryDataSource.OnHistoryApiCallback = object: InspectionHistoryDataSource.OnHistoryApiCallback {
        override fun onLoadMoreSuccess(historyList: List<InspectionHistory>) {
             // A null callback means server lists are stored without notifying the presenter; the
             // flag marks a paged load rather than a full reload.
             historyLocalDataSource.updateHistoryWithServerData(historyList, null, isLoadOnScroll = true)
        }

        override fun onHistoryListSuccess(historyList: List<InspectionHistory>) {
            historyLocalDataSource.updateHistoryWithServerData(historyList, null, isLoadOnScroll = false)
        }

        override fun onDeleteSuccess(message: String, historyItem: InspectionHistory) {
            // Removes the local unsynced copy by its tempId, then unlocks a locked setting and
            // saves it, and only then tells the presenter.
            historyItem.tempId?.let{ historyLocalDataSource.historyDeleteSuccess(it) }
            historyItem.inspectionSetting?.apply {
                if (isLocked) {
                    isLocked = false
                    historyLocalDataSource.updateInspectionSetting(this)
                }
            }
            presenterCallback?.onDeleteSuccess(message, historyItem)
        }

        override fun onInspectionHistoryRejected(message: String, inspectionHistory: InspectionHistory) {
            // Stores the rejected history with the rejected sync status and passes
            // presenterCallback along; the setting is saved only if it is locked or published.
            historyLocalDataSource.updateHistoryWithServerData(
                arrayListOf(inspectionHistory), presenterCallback, isLoadOnScroll = false, reportSyncStatus = PercentageLocalDataSource.INSPECTION_REPORT_REJECTED)
            inspectionHistory.inspectionSetting?.let {
                if (it.isLocked || it.isPublished) {
                    historyLocalDataSource.updateInspectionSetting(it)
                }
            }
            presenterCallback?.onInspectionHistoryRejected(message, inspectionHistory)
        }

        // The remaining events are forwarded to the presenter unchanged, and are dropped if no
        // delete has set a callback yet.
        override fun onDataNotAvailable() {
            presenterCallback?.onDataNotAvailable()
        }

        override fun onErrorCode(code: Int) {
            presenterCallback?.onErrorCode(code)
        }

        override fun onApiError(message: String) {
            presenterCallback?.onApiError(message)
        }

        override fun onApiError(stringRes: Int) {
            presenterCallback?.onApiError(stringRes)
        }
    }

    /**
     * A getter, so each access asks the local source again rather than reusing a cached LiveData.
     */
    val liveHistory: LiveData<List<InspectionHistoryDataTable>>
        get() = historyLocalDataSource.getLiveHistory()
}
