/*
 * Pairs one inspection history record with its embedded inspection setting rows; both stay null
 * until assigned.
 */
package co.jp.quarorix.idas.model.internal

import co.jp.quarorix.idas.datatables.InspectionDataTable
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable

class HistoryWithSetting {
     var inspectionHistory: InspectionHistoryDataTable? = null
     var inspectionSettingEmbedded: List<InspectionDataTable>? = null
}
