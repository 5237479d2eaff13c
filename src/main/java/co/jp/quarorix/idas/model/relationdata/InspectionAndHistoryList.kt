package co.jp.quarorix.idas.model.relationdata

import co.jp.quarorix.idas.datatables.InspectionDataTable
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable

/**
 * This class is Collection of Inspection Data and Its History
 */
class InspectionAndHistoryList {
    /**
     * Both fields start null, so every reader must null-check before use.
     */
    var inspectionData: InspectionDataTable? = null
    var historyList: List<InspectionHistoryDataTable>? = null
}
