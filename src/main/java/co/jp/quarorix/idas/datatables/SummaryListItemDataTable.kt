/*
 * Holds one summary list row: inspection type, counts, report tag range, style and date, plus
 * optional inspection detail models.
 */
package co.jp.quarorix.idas.datatables

import co.jp.quarorix.idas.model.internal.SummaryInspectionDetailModel

import java.util.ArrayList

class SummaryListItemDataTable {

    /*Variables*/
    var uid = 0
    var inspectionType = ""
    var inspectionTypeId = ""
    var inspectionCount = 0
    var reportTagCount = 0
    var minReportTag = 0
    var maxReportTag = 0
    var styleNo = ""
    var styleId = ""
    var inspectionDate = ""
    /**
     * Stays null until a list is assigned, so readers must handle null.
     */
    var inspectionDetails: ArrayList<SummaryInspectionDetailModel>? = null
}
