/*
 * Shared helpers for SyncDataService: a Room query that returns null instead of throwing, and an
 * in-place history filter that uploads nothing.
 */
package co.jp.quarorix.idas.sync

import co.jp.quarorix.idas.datadaos.InspectionDataDao
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.model.relationdata.InspectionAndHistoryList
import co.jp.quarorix.idas.utility.Utility

import com.hypertrack.hyperlog.HyperLog

object SyncUtils {
    /**
     * Removes every history that must not be uploaded: already synced, drafts, under a published
     * setting, AQL type rejected, with an inactive style, or with defectFormatStatus false.
     * syncData uses it only to decide whether anything is left to send. Example: flagged histories
     * at indexes 0 and 3 are removed as 3 then 0.
     */
    fun processHistoriesToBeSentToServer(data: InspectionAndHistoryList) {
        val historiesToRemove = ArrayList<Int>()
        // Collect the histories that must not be uploaded, then remove them from the back
        data.historyList?.forEachIndexed { index, history ->
            if (history.isSynced || history.draft) {
                historiesToRemove.add(index)
            } else if (history.inspectionSetting?.isPublished == true
                || history.aqlTypeRejection
            ) {
                historiesToRemove.add(index)
            } else if (history.inspectionSetting?.inspectionStyle?.status == "inactive"
                || !history.defectFormatStatus
            ) {
                historiesToRemove.add(index)
            }
        }
        historiesToRemove.reverse()
        for (index in historiesToRemove) {
            (data.historyList as MutableList<InspectionHistoryDataTable>).removeAt(index)
        }
    }

    /**
     * Logs under the SyncAdapter tag whichever class calls it; a null result tells callers the
     * query failed.
     */
    fun getInspectionWithHistoryData(settingsDao: InspectionDataDao): List<InspectionAndHistoryList>? {
        try {
            return settingsDao.getInspectionWithHistoryData()
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
            HyperLog.d(
                "SyncAdapter",
                "getInspectionWithHistoryData crash with message: " + e.message
            )
        }
        return null
    }
}
