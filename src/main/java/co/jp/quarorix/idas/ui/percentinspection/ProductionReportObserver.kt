/*
 * Sums the quantities of an observed inspection history list into the fragment's production
 * quantity text view, or shows 0 for a null list.
 */
package co.jp.quarorix.idas.ui.percentinspection

import android.widget.TextView

import androidx.lifecycle.Observer

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.InspectionHistory

class ProductionReportObserver(private val fragment: PercentInspectionFragment) : Observer<List<InspectionHistoryDataTable>?> {
    override fun onChanged(list: List<InspectionHistoryDataTable>?) {
        if (list != null) {
            // Rows pass through a JSON round trip into history items before they are summed.
            val json = Converters.fromDataTableToString(list)
            val history = Converters.fromStringToHistory(json)
            var totalCount = 0
            for (item: InspectionHistory in history) {
                // A null quantity fails at !!, which ends the update before the view is set.
                totalCount += item.quantity!!.toInt()
            }
            fragment.requireView().findViewById<TextView>(R.id.production_qty_count).text = totalCount.toString()
        } else {
            fragment.requireView().findViewById<TextView>(R.id.production_qty_count).text = "0"
        }
    }
}
