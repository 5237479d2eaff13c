/*
 * Drives a signed-in user's 100% inspection through one recorded defect to the confirm screen,
 * then checks that the comment typed there is stored on that defect's row, using counts on Room's
 * inspectionHistory table.
 */
package co.jp.quarorix.idas.ui.activity

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.InspectionStart.count
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Confirm report: a comment on a recorded defect, saved in Room on the defect's report. */
@RunWith(RobolectricTestRunner::class)
class ConfirmActivityTest {
    @Test
    fun commentOnADefectIsSaved() {
        TestBackend.signedInUser()
        InspectionStart.groupWithStyle("100% Inspection")
        val inspection = InspectionStart.startInspection("100% Inspection") as InspectionActivity
        InspectionStart.pickSku(inspection)
        InspectionStart.recordDefect(inspection, "1")
        // The defect row must be stored before the list is used, or the history list could still
        // be empty when its first child is read.
        assertTrue(AppDriver.waitFor { count("inspectionHistory", "report_type = 'B-GRADE'") == 1 })
        val list = inspection.findViewById<RecyclerView>(R.id.defect_history_layout)
        InspectionStart.clickRow(list)
        list.getChildAt(0).findViewById<android.view.View>(R.id.comment_section).performClick()
        val confirm = InspectionStart.next() as ConfirmActivity
        confirm.findViewById<EditText>(R.id.comment_txt).setText("Loose thread")
        InspectionStart.click(confirm, R.id.confirm_btn)
        // The LIKE pattern has wildcards on both sides, so it matches whether the comment is
        // stored alone or inside longer text.
        assertTrue(AppDriver.waitFor { count("inspectionHistory", "report_type = 'B-GRADE' AND inspection_comment LIKE '%Loose thread%'") == 1 })
    }
}
