package co.jp.quarorix.idas.ui.percentinspection

import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** AQL table inspection: sample size, Ac and Re from the pinned AQL tables for the lot size, level II and AQL 2.5. */
@RunWith(RobolectricTestRunner::class)
class AqlSettingsLoaderTest {
    @Test
    fun sampleSizeAndAcceptRejectFollowTheLotSize() {
        TestBackend.signedInUser()
        InspectionStart.groupWithStyle("AQL Inspection")
        val inspection = InspectionStart.startInspection("AQL Inspection") { settings ->
            InspectionStart.click(settings, R.id.table_btn)
            settings.findViewById<EditText>(R.id.shipment_quantity_text).setText("500")
        }
        assertTrue(AppDriver.waitFor { inspection.findViewById<TextView>(R.id.aql_ac_text)?.text.toString() == "AC: 3" })
        assertEquals("RE: 4", inspection.findViewById<TextView>(R.id.aql_re_text).text.toString())
        assertTrue(AppDriver.waitFor { InspectionStart.count("inspectionData", "shipment_quantity = 500 AND sample_size = 50 AND aql_ac = 3 AND aql_re = 4") == 1 })

        // With a report on the table setting, that tag refuses AQL %, naming the type that is allowed.
        InspectionStart.pickSku(inspection as AppCompatActivity)
        InspectionStart.recordPassed(inspection, "5")
        val again = InspectionStart.openReportSettings("AQL Inspection")
        InspectionStart.pick(again, R.id.report_tag_layout) // the same tag
        assertTrue(AppDriver.waitFor { again.findViewById<RadioButton>(R.id.table_btn).isChecked })
        InspectionStart.click(again, R.id.aql_btn)
        val date = again.findViewById<TextView>(R.id.txt_inspection_date).text
        assertEquals("Only AQL table is allowed for tag #1 on $date.", ShadowToast.getTextOfLatestToast())
    }
}
