package co.jp.quarorix.idas.ui.activity

import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.ui.percentinspection.PercentInspectionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Report settings: a new setting chosen through the pickers, saved to Room, then the inspection screen. */
@RunWith(RobolectricTestRunner::class)
class ReportSettingsActivityTest {
    @Test
    fun newSettingIsSavedAndOpensTheInspection() {
        TestBackend.signedInUser()
        InspectionStart.groupWithStyle("100% Inspection")
        val settings = InspectionStart.openReportSettings("100% Inspection") as ReportSettingsActivity
        for (row in listOf(R.id.check_layout, R.id.report_tag_layout, R.id.inspector_layout)) InspectionStart.pick(settings, row)
        InspectionStart.click(settings, R.id.submit_report_settings)
        val inspection = InspectionStart.next() as InspectionActivity
        assertTrue(settings.isFinishing)
        val checkType = settings.resources.getStringArray(R.array.check_types)[0]
        assertEquals(1, InspectionStart.count("inspectionData",
            "inspection_type = '100% Inspection' AND check_type = '$checkType' AND start_time = '08:00' AND end_time = '17:00'"))
        assertTrue(AppDriver.waitFor { inspection.supportFragmentManager.findFragmentById(R.id.container) is PercentInspectionFragment })
    }
}
