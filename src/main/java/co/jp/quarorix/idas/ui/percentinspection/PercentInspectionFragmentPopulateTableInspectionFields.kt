package co.jp.quarorix.idas.ui.percentinspection

import android.widget.TextView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads settings on IO, then fills the AC, RE and sample size fields.
 */
suspend fun PercentInspectionFragment.populateTableInspectionFields() {
    withContext(Dispatchers.IO) {
        loadAqlSettings()
    }

    // Skips the views if the fragment was detached or its view destroyed during the load; sync
    // still runs.
    val view = this.view
    if (isAdded && view != null) {

        view.findViewById<TextView>(R.id.aql_ac_text).text = "AC: ${inspectionSettings?.aqlAc ?: 0}"
        view.findViewById<TextView>(R.id.aql_re_text).text = "RE: ${inspectionSettings?.aqlRe ?: 0}"
        view.findViewById<TextView>(R.id.sample_size_text).text = getString(R.string.sample_size_text, inspectionSettings?.sampleSize)
    }

    App.triggerSync()
}
