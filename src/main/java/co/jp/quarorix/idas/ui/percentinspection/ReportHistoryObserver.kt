/*
 * Turns an observed inspection history list into history items, writes their summed quantity into
 * the fail count view, and gives the items to the fragment's snackbar field and report adapter; a
 * null list only resets the count to 0.
 */
package co.jp.quarorix.idas.ui.percentinspection

import android.widget.TextView

import androidx.lifecycle.Observer

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.InspectionHistory

class ReportHistoryObserver(private val fragment: PercentInspectionFragment, private val updateReports: Boolean) : Observer<List<InspectionHistoryDataTable>> {
    override fun onChanged(list: List<InspectionHistoryDataTable>?) {
        if (list != null) {
            val json = Converters.fromDataTableToString(list)
            val history = Converters.fromStringToHistory(json)
            // When updateReports is set, the adapter gets the list here as well as below.
            if(updateReports){
                fragment.adapter?.reportHistory = history
                fragment.adapter?.notifyDataSetChanged()
            }
            var totalCount = 0
            for (item: InspectionHistory in history) {
                totalCount += item.quantity!!.toInt()
            }
            fragment.requireView().findViewById<TextView>(R.id.fail_count).text = totalCount.toString()
            fragment.snackbarReportHistory = history
            fragment.adapter?.reportHistory = history
            // With no adapter the safe call yields null, so the run block writes the count again;
            // with an adapter, the count set above stays.
            fragment.adapter?.notifyDataSetChanged() ?: run {
                fragment.requireView().findViewById<TextView>(R.id.fail_count).text = totalCount.toString()
            }
        } else {
            fragment.requireView().findViewById<TextView>(R.id.fail_count).text = "0"
        }
    }
}
