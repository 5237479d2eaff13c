package co.jp.quarorix.idas.ui.percentinspection

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.InspectionStart.click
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
    private fun top(a: AppCompatActivity) = a.supportFragmentManager.findFragmentById(R.id.container)!!

    @Test
    fun passedAndDefectiveQuantitiesAreRecorded() {
        TestBackend.signedInUser()
        InspectionStart.groupWithStyle("100% Inspection")
        val inspection = InspectionStart.startInspection("100% Inspection") as AppCompatActivity
        click(inspection, R.id.sku_layout)
        val skus = InspectionStart.next()
        InspectionStart.clickRow(skus.findViewById(R.id.sku_recycler_view))
        InspectionStart.returnResult(skus, inspection)
        assertEquals("Red - M", inspection.findViewById<TextView>(R.id.selected_sku).text.toString())

        click(inspection, R.id.passed_layout)
        AppDriver.idle()
        top(inspection).requireView().findViewById<EditText>(R.id.qty_passed).setText("12")
        top(inspection).requireView().findViewById<android.view.View>(R.id.done_btn).performClick()
        assertTrue(AppDriver.waitFor { count("inspectionHistory", "report_type = 'A-GRADE' AND quantity = '12'") == 1 })

        inspection.onBackPressed()
        AppDriver.idle()
        click(inspection, R.id.b_grade_inspection_layout)
        AppDriver.idle()
        top(inspection).requireView().findViewById<EditText>(R.id.qty_passed).setText("2")
        top(inspection).requireView().findViewById<android.view.View>(R.id.select_defect_btn).performClick()
        AppDriver.idle()
        assertTrue(top(inspection) is DefectInspectionFragment)
        top(inspection).requireView().findViewById<android.view.View>(R.id.defect_selection_layout).performClick()
        val defects = InspectionStart.next()
        InspectionStart.clickRow(defects.findViewById(R.id.defect_item_recycle))
        InspectionStart.returnResult(defects, inspection)
        top(inspection).requireView().findViewById<android.view.View>(R.id.submit_report_settings).performClick()
        assertTrue(AppDriver.waitFor { count("inspectionHistory", "report_type = 'B-GRADE' AND quantity = '2' AND defect_item IS NOT NULL") == 1 })
    }
}
