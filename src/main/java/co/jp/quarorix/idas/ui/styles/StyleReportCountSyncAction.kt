/*
 * Invoked as a function, it copies four inspection counts from a string-keyed map into a new
 * ReportCountDataModel on the given style.
 */
package co.jp.quarorix.idas.ui.styles

import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.ReportCountDataModel

// This class update reportCount of Style
class StyleReportCountSyncAction(val style:GroupStyle,val activity:StyleBasicInfoActivity,val reportCountData:HashMap<String,Int>):()->Unit {
    override fun invoke() {
        // Each lookup is cast to Int, so a missing key yields null and the cast throws.
        val p100InspectionCount =reportCountData["p100_Inspection_count"] as Int
        val randomInspectionCount = reportCountData["Random_Inspection_count"] as Int
        val aqlInspectionCount = reportCountData["AQL_Inspection_count"] as Int
        val inLineInspectionCount = reportCountData["Inline_Inspection_count"] as Int
        // The style's previous model is replaced as a whole, not updated field by field.
        style.reportCountDataModel =
            ReportCountDataModel(p100InspectionCount,randomInspectionCount,aqlInspectionCount,inLineInspectionCount,)
    }

}
