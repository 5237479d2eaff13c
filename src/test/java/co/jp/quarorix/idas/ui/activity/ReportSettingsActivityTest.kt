/*
 * Covers both ways into ReportSettingsActivity. A new setting picked row by row and submitted must
 * store one matching inspectionData row, finish the settings screen and open the inspection screen
 * with its percent fragment. Update mode, reached from a running inspection, must change the check
 * type on the same row (matched by temp_id), return RESULT_OK and show the new type on the
 * inspection screen. The shared editSecondCheck helper is also used by the inspection host's
 * locked-setting test.
 */
package co.jp.quarorix.idas.ui.activity

import android.app.Activity
import android.widget.NumberPicker
import android.widget.TextView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.InspectionStart.count
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.ui.percentinspection.PercentInspectionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Report settings: a new setting chosen through the pickers, saved to Room, then the inspection screen;
 * update mode from the inspection screen (result 1004) changes the stored setting in place.
 */
@RunWith(RobolectricTestRunner::class)
class ReportSettingsActivityTest {
    @Test
    fun newSettingIsSavedAndOpensTheInspection() {
        TestBackend.signedInUser()
        InspectionStart.groupWithStyle("100% Inspection")
        val settings = InspectionStart.openReportSettings("100% Inspection") as ReportSettingsActivity
        // Each row gets a picker choice through InspectionStart; the stored values expected below
        // are the check type at index 0 and the times 08:00 to 17:00.
        for (row in listOf(R.id.check_layout, R.id.report_tag_layout, R.id.inspector_layout)) InspectionStart.pick(settings, row)
        InspectionStart.click(settings, R.id.submit_report_settings)
        val inspection = InspectionStart.next() as InspectionActivity
        assertTrue(settings.isFinishing)
        val checkType = settings.resources.getStringArray(R.array.check_types)[0]
        assertEquals(1, InspectionStart.count("inspectionData",
            "inspection_type = '100% Inspection' AND check_type = '$checkType' AND start_time = '08:00' AND end_time = '17:00'"))
        assertTrue(AppDriver.waitFor { inspection.supportFragmentManager.findFragmentById(R.id.container) is PercentInspectionFragment })
    }

    @Test
    fun updateModeChangesTheSettingInPlace() {
        TestBackend.signedInUser()
        InspectionStart.groupWithStyle("100% Inspection")
        val inspection = InspectionStart.startInspection("100% Inspection") as InspectionActivity
        // The temp_id read before editing is what proves the update rewrote the existing row
        // instead of adding one.
        val tempId = InspectionStart.query("SELECT temp_id FROM inspectionData")
        val settings = editSecondCheck(inspection)
        InspectionStart.click(settings, R.id.submit_report_settings)
        InspectionStart.returnResult(settings, inspection)
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        val second = settings.getString(R.string._2nd_check)
        // Exactly one row overall, so no second setting was inserted.
        assertEquals(1, count("inspectionData"))
        assertEquals(1, count("inspectionData", "check_type = '$second' AND temp_id = '$tempId'"))
        assertTrue(AppDriver.waitFor { inspection.findViewById<TextView>(R.id.report_check_type).text.toString() == second })
    }

    companion object {
        /** From the inspection screen's setting row to ReportSettingsActivity (update mode, request 1004), check type turned to the 2nd. */
        fun editSecondCheck(inspection: InspectionActivity): ReportSettingsActivity {
            InspectionStart.click(inspection, R.id.report_setting_layout)
            // Peeked, not taken, so the started intent stays queued for next() below.
            assertEquals(1004, shadowOf(inspection).peekNextStartedActivityForResult().requestCode)
            val settings = InspectionStart.next() as ReportSettingsActivity
            InspectionStart.click(settings, R.id.check_layout)
            AppDriver.idle()
            val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            // Depth-first search for the first NumberPicker in the dialog's view tree.
            fun picker(v: android.view.View): NumberPicker? = v as? NumberPicker
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { picker(g.getChildAt(it)) } }
            // Value 1 is the picker's second entry, which the update test expects to be the 2nd
            // check.
            picker(dialog.window!!.decorView)!!.value = 1
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            AppDriver.idle()
            return settings
        }
    }
}
