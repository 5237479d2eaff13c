package co.jp.quarorix.idas.ui.percentinspection

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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

/** 100% inspection: an SKU picked, a passed quantity and a B-grade defect recorded in Room. */
@RunWith(RobolectricTestRunner::class)
class PercentInspectionFragmentTest {
    @Test
    fun passedAndDefectiveQuantitiesAreRecorded() {
        TestBackend.signedInUser()
        InspectionStart.groupWithStyle("100% Inspection")
        val inspection = InspectionStart.startInspection("100% Inspection") as AppCompatActivity
        InspectionStart.pickSku(inspection)
        assertEquals("Red - M", inspection.findViewById<TextView>(R.id.selected_sku).text.toString())
        InspectionStart.recordPassed(inspection, "12")
        InspectionStart.recordPassed(inspection, "3")
        assertEquals(2, count("inspectionHistory", "report_type = 'A-GRADE' AND temp_id IS NOT NULL"))
        assertTrue(AppDriver.waitFor { inspection.findViewById<TextView>(R.id.loading_qty_count).text.toString() == "15" })

        InspectionStart.recordDefect(inspection, "2")
        assertTrue(AppDriver.waitFor { count("inspectionHistory", "report_type = 'B-GRADE' AND quantity = '2' AND defect_item IS NOT NULL AND temp_id IS NOT NULL") == 1 })
        assertTrue(AppDriver.waitFor { inspection.findViewById<TextView>(R.id.fail_count).text.toString() == "2" })
    }
}
