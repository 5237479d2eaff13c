package co.jp.quarorix.idas.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.InspectionStart.count
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.ui.percentinspection.PercentInspectionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Inspection host: a setting locked on the server (learnt through the upload sync) shows the locked
 * banner and refuses new reports and changes to it (ReportSettingsActivity, update mode); pull-to-refresh
 * (getInspectionSetting) picks up its unlocking.
 */
@RunWith(RobolectricTestRunner::class)
class InspectionActivityTest {
    /** Runs the upload sync the app starts until the screen's setting shows its outcome. */
    private fun sync(inspection: InspectionActivity, done: (InspectionSetting) -> Boolean) = assertTrue(AppDriver.waitFor(60) {
        InspectionStart.runStartedServices()
        (inspection.supportFragmentManager.findFragmentById(R.id.container) as PercentInspectionFragment).inspectionSettings?.let(done) == true
    })

    @Test
    fun lockedSettingShowsTheBannerAndRefusesReports() {
        TestBackend.signedInUser()
        InspectionStart.groupWithStyle("100% Inspection")
        val inspection = InspectionStart.startInspection("100% Inspection") as InspectionActivity
        InspectionStart.pickSku(inspection)
        InspectionStart.recordPassed(inspection, "5")
        sync(inspection) { it.id != null }
        val id = InspectionStart.query("SELECT id FROM inspectionData")
        TestBackend.admin("PUT", "classes/InspectionReportSetting/$id", """{"locked":true}""")

        InspectionStart.recordPassed(inspection, "6")
        sync(inspection) { it.isLocked }
        val banner = inspection.findViewById<TextView>(R.id.report_err_msg)
        assertTrue(AppDriver.waitFor { banner.visibility == View.VISIBLE })
        assertEquals(inspection.getString(R.string.report_locked_warning), banner.text.toString())
        val refresh = inspection.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        assertTrue(refresh.isEnabled)

        InspectionStart.recordPassed(inspection, "7")
        assertEquals(inspection.getString(R.string.inspection_setting_locked_msg), ShadowToast.getTextOfLatestToast())
        assertEquals(0, count("inspectionHistory", "quantity = '7'"))
        inspection.onBackPressed() // closes the refused entry screen

        // Report settings (update mode) refuses to change the locked setting: Room's row stays as it was.
        val settings = ReportSettingsActivityTest.editSecondCheck(inspection)
        ShadowToast.reset()
        InspectionStart.click(settings, R.id.submit_report_settings)
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == inspection.getString(R.string.inspection_setting_locked_msg) })
        assertFalse(settings.isFinishing)
        val first = inspection.resources.getStringArray(R.array.check_types)[0]
        assertEquals(1, count("inspectionData", "locked = 1 AND check_type = '$first'"))
        settings.onBackPressed()

        TestBackend.admin("PUT", "classes/InspectionReportSetting/$id", """{"locked":false}""")
        InspectionStart.pullToRefresh(refresh)
        assertTrue(AppDriver.waitFor { count("inspectionData", "locked = 0") == 1 && banner.visibility == View.GONE })
    }
}
