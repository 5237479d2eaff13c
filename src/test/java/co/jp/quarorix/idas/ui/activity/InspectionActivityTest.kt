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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Inspection host: a setting locked on the server (learnt through the upload sync) shows the locked
 * banner and refuses new reports; pull-to-refresh (getInspectionSetting) picks up its unlocking.
 */
@RunWith(RobolectricTestRunner::class)
class InspectionActivityTest {
    private fun sync(inspection: InspectionActivity, done: () -> Boolean) =
        assertTrue(AppDriver.waitFor(60) { InspectionStart.runStartedServices(); done() })

    @Test
    fun lockedSettingShowsTheBannerAndRefusesReports() {
        TestBackend.signedInUser()
        InspectionStart.groupWithStyle("100% Inspection")
        val inspection = InspectionStart.startInspection("100% Inspection") as InspectionActivity
        InspectionStart.pickSku(inspection)
        InspectionStart.recordPassed(inspection, "5")
        sync(inspection) { count("inspectionData", "id IS NOT NULL") == 1 }
        InspectionStart.backOffice("InspectionReportSetting", InspectionStart.query("SELECT id FROM inspectionData"), """{"locked":true}""")

        InspectionStart.recordPassed(inspection, "6")
        sync(inspection) { count("inspectionData", "locked = 1") == 1 }
        val banner = inspection.findViewById<TextView>(R.id.report_err_msg)
        assertTrue(AppDriver.waitFor { banner.visibility == View.VISIBLE })
        assertEquals(inspection.getString(R.string.report_locked_warning), banner.text.toString())

        InspectionStart.recordPassed(inspection, "7")
        assertEquals(inspection.getString(R.string.inspection_setting_locked_msg), ShadowToast.getTextOfLatestToast())
        assertEquals(0, count("inspectionHistory", "quantity = '7'"))

        InspectionStart.backOffice("InspectionReportSetting", InspectionStart.query("SELECT id FROM inspectionData"), """{"locked":false}""")
        val refresh = inspection.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        assertTrue(refresh.isEnabled)
        InspectionStart.pullToRefresh(refresh)
        assertTrue(AppDriver.waitFor { count("inspectionData", "locked = 0") == 1 && banner.visibility == View.GONE })
    }
}
