/*
 * Drives one inline inspection under Robolectric. It seeds a group with two factory lines and an
 * inline template, confirms the report settings and builds the InspectionActivity the settings
 * start. It then picks an SKU in a child activity and a line in a picker dialog, draws a stroke on
 * the first template side, classifies the defect with a count and saves. Child activities are
 * answered by hand through answer, because Robolectric does not run them or return their results.
 * The checks read Room and the fragment's count label for each chosen line.
 */
package co.jp.quarorix.idas.ui.inlineinspection

import android.app.Activity
import android.os.SystemClock
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.imageprocessing.TemplateProcessOverlayActivity
import co.jp.quarorix.idas.ui.activity.InlineDefectSupportActivity
import co.jp.quarorix.idas.ui.activity.InspectionActivity
import co.jp.quarorix.idas.ui.activity.SKUItemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Inline inspection: a defect marked on a template side, classified, and saved with its mark and save count. */
@RunWith(RobolectricTestRunner::class)
class InlineInspectionFragmentTest {
    /** Starts the activity the one given started for a result, runs [act] in it and hands its result back. */
    private fun <T : Activity> answer(from: Activity, act: (T) -> Unit) {
        // Waits for any pending start, then takes the caller's next for-result start, on the
        // assumption that it is the same one.
        check(AppDriver.waitFor { shadowOf(AppDriver.app).peekNextStartedActivity() != null }) { "nothing started" }
        val request = shadowOf(from).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST") val child = AppDriver.start(request.intent) as T
        act(child)
        // The child must finish before its result code and intent are handed back. That hand-back
        // runs the caller's onActivityResult.
        check(AppDriver.waitFor { child.isFinishing }) { "${child.javaClass.simpleName} did not finish" }
        shadowOf(from).receiveResult(request.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /**
     * Searches the view tree depth-first and returns the first NumberPicker, or null when there is
     * none.
     */
    private fun picker(view: View): android.widget.NumberPicker? = view as? android.widget.NumberPicker
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { picker(g.getChildAt(it)) } }

    /** Opens the factory-line picker and confirms the line at the position. */
    private fun chooseLine(inline: InlineInspectionFragment, position: Int) {
        inline.requireView().findViewById<View>(R.id.lines_layout).performClick()
        check(AppDriver.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }) { "no line picker: ${ShadowDialog.getLatestDialog()}" }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The picker value is the position of the line in the list offered.
        picker(dialog.window!!.decorView)!!.value = position
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
    }

    @Test
    fun defectMarkedOnTemplateIsSavedWithItsMarkAndCount() {
        TestBackend.signedInUser()
        // Two lines, so the save count can be compared between the chosen line and one with no
        // saves.
        val setup = InspectionStart.groupWithStyle("Inline Inspection", lines = listOf("Line 1", "Line 2"))
        InspectionStart.inlineTemplate(setup.styleId)
        val settings = InspectionStart.openReportSettings("Inline Inspection")
        for (row in listOf(R.id.check_layout, R.id.report_tag_layout, R.id.inspector_layout)) InspectionStart.pick(settings, row)
        InspectionStart.click(settings, R.id.submit_report_settings)
        check(AppDriver.waitFor { shadowOf(AppDriver.app).peekNextStartedActivity() != null })
        // The settings start the inspection but nothing runs it, so it is built from the recorded
        // intent and brought to resumed with setup().
        val host = Robolectric.buildActivity(InspectionActivity::class.java, shadowOf(AppDriver.app).nextStartedActivity).setup().get()
        check(AppDriver.waitFor { host.supportFragmentManager.findFragmentById(R.id.container) is InlineInspectionFragment })
        val inline = host.supportFragmentManager.findFragmentById(R.id.container) as InlineInspectionFragment

        inline.requireView().findViewById<View>(R.id.sku_layout).performClick()
        // Picks the first row, which the assertion below expects to be skuIds[0].
        answer<SKUItemActivity>(host) { InspectionStart.clickRow(it.findViewById(R.id.sku_recycler_view)) }
        chooseLine(inline, 0)
        // The first line's name is kept to confirm that the later pick really changes the line.
        val firstLine = inline.selectedFactoryLine!!.name
        assertEquals(setup.skuIds[0], inline.selectedSKUItem?.id)
        inline.requireView().findViewById<View>(R.id.inline_inspection_layout).performClick()

        check(AppDriver.waitFor { shadowOf(AppDriver.app).peekNextStartedActivity() != null })
        val request = shadowOf(host).nextStartedActivityForResult
        val overlay = AppDriver.start(request.intent) as TemplateProcessOverlayActivity
        val pager = overlay.findViewById<ViewPager>(R.id.viewPager)
        // Allows a longer wait (30) for the template to load. It needs four sides in the adapter
        // and the first page inflated.
        check(AppDriver.waitFor(30) { (pager.adapter?.count ?: 0) == 4 && pager.childCount > 0 }) { "template not shown" }
        val draw = (pager.getChildAt(0) as ViewGroup).findViewById<View>(R.id.draw_view)
        val t = SystemClock.uptimeMillis()
        // The stroke goes down at (100, 105), moves to (110, 115) and lifts at (120, 125). The
        // lift point is the mark stored below as marker_x 120 and marker_y 125.
        for ((action, xy) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 110f, MotionEvent.ACTION_UP to 120f))
            draw.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy, xy + 5, 0))
        AppDriver.idle()
        InspectionStart.click(overlay, R.id.done_btn)
        answer<InlineDefectSupportActivity>(overlay) { support ->
            val keyboard = support.findViewById<ViewGroup>(R.id.number_keyboard)
            // The key press sits inside the poll so that it is retried if the keyboard is not
            // ready yet. The poll stops once the defect number reads "1".
            check(AppDriver.waitFor { (keyboard.getChildAt(0) as ViewGroup).getChildAt(0).performClick(); support.findViewById<android.widget.TextView>(R.id.defect_number).text == "1" })
            InspectionStart.click(support, R.id.submit_report_settings)
        }
        // Save becomes visible only after the classification result has come back to the overlay.
        check(AppDriver.waitFor { overlay.findViewById<View>(R.id.save_btn).visibility == View.VISIBLE })
        InspectionStart.click(overlay, R.id.save_btn)

        // The defect on page 0 is stored as B-GRADE on the "Front Outside" side, with the SKU and
        // line chosen above.
        val where = "report_type = 'B-GRADE' AND defect_side = 'Front Outside' AND marker_x = 120.0 AND marker_y = 125.0 AND sku_item_id = '${setup.skuIds[0]}' AND factory_lines_id = '${inline.selectedFactoryLine?.id}'"
        assertTrue(AppDriver.waitFor { InspectionStart.count("inspectionHistory", where) == 1 })
        assertTrue(AppDriver.waitFor { InspectionStart.count("inlineInspectionSaveCount", "sku_id = '${setup.skuIds[0]}' AND save_count = 1") == 1 })
        // Back on the inspection, the save count is that of the SKU and line chosen: none yet on the other line.
        val count = inline.requireView().findViewById<android.widget.TextView>(R.id.inspection_count)
        assertTrue(AppDriver.waitFor { count.text == "1" })
        // Switching to the second line shows that line's save count, which is 0.
        chooseLine(inline, 1)
        assertTrue(AppDriver.waitFor { inline.selectedFactoryLine?.name != firstLine && count.text == "0" })
    }
}
