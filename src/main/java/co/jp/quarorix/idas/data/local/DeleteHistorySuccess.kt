/*
 * Deletes the synced history row matching a history's temporary id on the IO dispatcher, then
 * reports success to the presenter.
 */
package co.jp.quarorix.idas.data.local

import co.jp.quarorix.idas.data.source.PercentageDefectDataSource
import co.jp.quarorix.idas.model.internal.InspectionHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PercentageLocalDataSource.deleteHistorySuccess(history: InspectionHistory, presenterCallback: PercentageDefectDataSource.OnPercentDefectCallback?, messageResId: Int) {
    withContext(Dispatchers.IO) {
        // tempId!! throws if tempId is null, so nothing is deleted and no callback fires.
        historyDao.deleteHistorySyncedWithTempId(history.tempId!!)
    }
    presenterCallback?.onDeleteInspectionHistorySuccess(messageResId, history)
}
