/*
 * Re-observes B-GRADE history for the stored value, then triggers an app sync.
 */
package co.jp.quarorix.idas.ui.percentinspection

import co.jp.quarorix.idas.base.App

class HistoryRefreshRunnable(private val value: String, private val fragment: PercentInspectionFragment) : Runnable {
    override fun run() {
        fragment.observeHistory(value, "B-GRADE", false)
        App.triggerSync()
    }
}
