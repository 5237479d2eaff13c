/*
 * Inserts an inspection history into the local database on the IO dispatcher and, only when the
 * insert result is non-negative, refreshes access records for its style, group and SKU, skipping
 * any whose id is null.
 */
package co.jp.quarorix.idas.data.local

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.data.source.PercentageDefectDataSource
import co.jp.quarorix.idas.model.internal.InspectionHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PercentageLocalDataSource.addInspectionReport(inspectionHistory: InspectionHistory, callback: PercentageDefectDataSource.OnPercentDefectCallback?) {
    val result = withContext(Dispatchers.IO) {
        val result = historyDao.insertInspectionHistory(inspectionHistory.toDataTable(false))
        if (result >= 0) {
            inspectionHistory.inspectionSetting?.styleId?.let {
                updateStyleAccess(styleID = it)
            }
            inspectionHistory.inspectionSetting?.inspectionStyle?.groupId?.let {
                updateGroupAccess(groupID = it)
            }
            inspectionHistory.skuItem?.id?.let {
                updateSkuAccess(skuID = it)
            }
        }
        result
    }

    // The callback runs after withContext returns, back on the caller's dispatcher; a negative
    // insert result reports the failure string instead.
    if (result >= 0) {
        callback?.onAddInspectionReportSuccess(R.string.add_success, inspectionHistory)
    } else {
        callback?.onApiError(R.string.add_failure)
    }
}
