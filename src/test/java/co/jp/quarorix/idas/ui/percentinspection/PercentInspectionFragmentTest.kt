/*
 * Drives the 100% inspection screen under Robolectric. Each test starts in a fresh process with a
 * signed-in user, a seeded group and a picked SKU. Passed and B-grade entries are recorded through
 * the entry screens and checked in Room's inspectionHistory and in the screen's counters. The
 * swipe test also uploads rows and checks the backend's InspectionReport status with admin calls.
 * It then publishes the report setting, after which a delete is refused.
 */
package co.jp.quarorix.idas.ui.percentinspection

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.InspectionStart.count
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.TestBackend.admin
import co.jp.quarorix.idas.common.adapter.ReportHistoryListAdapter
import co.jp.quarorix.idas.sync.SyncDataService
import co.jp.quarorix.idas.sync.SyncFixture
import co.jp.quarorix.idas.sync.SyncFixture.Companion.runStartedUpload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** 100% inspection: an SKU picked, a passed quantity and a B-grade defect recorded in Room; the defect rows swiped away. */
@RunWith(RobolectricTestRunner::class)
class PercentInspectionFragmentTest {
    /**
     * Every test starts from here. The SKU picked is the one shown as "Red - M".
     */
    private fun start(): AppCompatActivity {
        SyncFixture.freshProcess()
        TestBackend.signedInUser()
        InspectionStart.groupWithStyle("100% Inspection")
        return (InspectionStart.startInspection("100% Inspection") as AppCompatActivity).also { InspectionStart.pickSku(it) }
    }

    @Test
    fun passedAndDefectiveQuantitiesAreRecorded() {
        val inspection = start()
        assertEquals("Red - M", inspection.findViewById<TextView>(R.id.selected_sku).text.toString())
        // Two passed entries, 12 and 3, give two A-GRADE rows and a loading count of 15.
        InspectionStart.recordPassed(inspection, "12")
        InspectionStart.recordPassed(inspection, "3")
        assertEquals(2, count("inspectionHistory", "report_type = 'A-GRADE' AND temp_id IS NOT NULL"))
        assertTrue(AppDriver.waitFor { inspection.findViewById<TextView>(R.id.loading_qty_count).text.toString() == "15" })

        // A defect of 2 adds one B-GRADE row with its defect item and sets the fail count to 2.
        InspectionStart.recordDefect(inspection, "2")
        assertTrue(AppDriver.waitFor { count("inspectionHistory", "report_type = 'B-GRADE' AND quantity = '2' AND defect_item IS NOT NULL AND temp_id IS NOT NULL") == 1 })
        assertTrue(AppDriver.waitFor { inspection.findViewById<TextView>(R.id.fail_count).text.toString() == "2" })
    }

    /** A quantity of 0 is refused and an empty one closes the entry screen (passed) or is asked for (B-grade): nothing is counted. */
    @Test
    fun zeroOrNoQuantityIsNotCounted() {
        val inspection = start()
        val host = inspection.supportFragmentManager.findFragmentById(R.id.container)
        // Opens the entry screen only when the host fragment is on top, so a screen left open by a
        // refused entry is reused. The toast is reset first so a stale one cannot match.
        fun entry(layout: Int, qty: String, button: Int, toast: String?) {
            if (inspection.supportFragmentManager.findFragmentById(R.id.container) === host) { InspectionStart.click(inspection, layout); AppDriver.idle() }
            val top = inspection.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
            top.findViewById<EditText>(R.id.qty_passed).setText(qty)
            ShadowToast.reset()
            top.findViewById<View>(button).performClick()
            AppDriver.idle()
            if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // A 0 is refused with a toast, and the passed screen stays open.
        entry(R.id.passed_layout, "0", R.id.done_btn, "The quantity must be greater than 0.")
        // An empty passed quantity closes the screen without a toast, which the next line waits
        // for.
        entry(R.id.passed_layout, "", R.id.done_btn, null)
        assertTrue(AppDriver.waitFor { inspection.supportFragmentManager.findFragmentById(R.id.container) === host })
        entry(R.id.b_grade_inspection_layout, "0", R.id.select_defect_btn, "The quantity must be greater than 0.")
        // On the B-grade screen an empty quantity is asked for instead of closing it.
        entry(R.id.b_grade_inspection_layout, "", R.id.select_defect_btn, "Please enter a quantity.")
        // None of the four entries wrote a history row, and both counters stay at 0.
        assertEquals(0, count("inspectionHistory"))
        assertEquals("0", inspection.findViewById<TextView>(R.id.loading_qty_count).text.toString())
        assertEquals("0", inspection.findViewById<TextView>(R.id.fail_count).text.toString())
    }

    /**
     * Swiped B-grade rows leave the list: one not yet uploaded is marked deleted in Room only; an uploaded one goes through
     * delInspectionReport and leaves the backend's active reports too; once the backend's admin publishes the setting, the
     * backend refuses and the row stays.
     */
    @Test
    fun swipedDefectRowsAreDeletedHereAndOnTheBackend() {
        // Two defects, 2 and 5, are uploaded: synced and given a backend _id. A third, 1, is
        // recorded afterwards and stays local.
        val inspection = start()
        InspectionStart.recordDefect(inspection, "2")
        InspectionStart.recordDefect(inspection, "5")
        runStartedUpload()
        assertTrue(AppDriver.waitFor { count("inspectionHistory", "synced = 1 AND _id IS NOT NULL") == 2 && !SyncDataService.isSyncActive })
        InspectionStart.recordDefect(inspection, "1")
        assertTrue(AppDriver.waitFor { count("inspectionHistory") == 3 })

        val list = inspection.findViewById<RecyclerView>(R.id.defect_history_layout)
        // Reads the adapter's data rather than the views, so rows off screen count too.
        fun shown() = (list.adapter as ReportHistoryListAdapter).reportHistory.map { it.quantity }
        fun swipe(quantity: String, toast: String) {
            assertTrue(AppDriver.waitFor { shown().contains(quantity) })
            ShadowToast.reset()
            // A history reload (the fragment re-queries Room after each delete) that lands mid-swipe closes the row again: swiped anew.
            for (attempt in 1..3) {
                // Only attached rows with an adapter position are used. The loop stops early once
                // the row is gone.
                val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { list.getChildAdapterPosition(it) != RecyclerView.NO_POSITION &&
                    it.findViewById<TextView>(R.id.defect_count).text == quantity } ?: break
                AppDriver.swipeLeftAndTapEnd(list, row)
            }
            // Each poll idles for 100 before reading the toast, so the delete's answer has time to
            // arrive.
            assertTrue(AppDriver.waitFor { AppDriver.idle(100); ShadowToast.getTextOfLatestToast() == toast })
        }
        // Looks up the backend status of the report whose local row has this quantity.
        fun serverStatus(quantity: String) = admin("GET", "classes/InspectionReport/" +
            InspectionStart.query("SELECT _id FROM inspectionHistory WHERE quantity = '$quantity'")).getString("status")

        // Room keeps a deleted row, marked (deleted; unsynced = a change the upload sync still sends).
        swipe("1", "Deleted.")
        // The local-only row is marked deleted and unsynced. The list then shows the rest newest
        // first: 5, then 2.
        assertTrue(AppDriver.waitFor { count("inspectionHistory", "quantity = '1' AND deleted = 1 AND synced = 0") == 1 && shown() == listOf("5", "2") })
        // The id is read before the delete so the backend report can still be fetched afterwards.
        val fiveId = InspectionStart.query("SELECT _id FROM inspectionHistory WHERE quantity = '5'")
        swipe("5", "Deleted.")
        assertTrue(AppDriver.waitFor { count("inspectionHistory", "quantity = '5' AND deleted = 1 AND synced = 1") == 1 && shown() == listOf("2") })
        // An uploaded row's delete sets its backend report to inactive, while the other stays
        // active.
        assertEquals("inactive", admin("GET", "classes/InspectionReport/$fiveId").getString("status"))
        assertEquals("active", serverStatus("2"))

        // The report's setting is published through the admin API, after which the backend refuses
        // the next delete.
        val setting = admin("GET", "classes/InspectionReport/$fiveId").getJSONObject("inspectionSetting").getString("objectId")
        admin("PUT", "classes/InspectionReportSetting/$setting", """{"publish":true}""")
        swipe("2", "This report can no longer be deleted")
        // The refused row is neither marked deleted in Room nor changed on the backend.
        assertEquals(1, count("inspectionHistory", "quantity = '2' AND deleted = 0"))
        assertEquals("active", serverStatus("2"))
    }
}
