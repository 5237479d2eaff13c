/*
 * Runs the camera inspection flow end to end under Robolectric, from report settings to a saved
 * report. Activities the app starts are not launched on their own, so each one is read from the
 * shadow application or activity and built or answered by hand. InspectionActivity comes from
 * report settings, and its container holds CameraInspectionFragment. The fragment's add-image tap
 * leads to ImageBaseActivity, whose camera and crop requests get their results fed back in order.
 * After that come the colour overlay and ConfirmActivity. The run ends by checking the Room row
 * and the history list after the host resumes.
 */
package co.jp.quarorix.idas.ui.camerainspection

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.imageprocessing.ImageBaseActivity
import co.jp.quarorix.idas.imageprocessing.ImageProcessOverlayActivity
import co.jp.quarorix.idas.imageprocessing.ui.main.PlaceholderFragment
import co.jp.quarorix.idas.ui.activity.ConfirmActivity
import co.jp.quarorix.idas.ui.activity.InspectionActivity
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** Camera inspection: a photo taken, cropped, marked in a picked colour and confirmed as the report's photo. */
@RunWith(RobolectricTestRunner::class)
class CameraInspectionFragmentTest {
    @Test
    fun photoIsCroppedMarkedAndSavedAsReport() {
        TestBackend.signedInUser()
        InspectionStart.groupWithStyle("Camera")
        val settings = InspectionStart.openReportSettings("Camera")
        InspectionStart.pick(settings, R.id.report_tag_layout)
        InspectionStart.click(settings, R.id.submit_report_settings)
        // Submitting report settings only queues the InspectionActivity intent; the test waits for
        // that intent and then builds the activity from it.
        check(AppDriver.waitFor { shadowOf(AppDriver.app).peekNextStartedActivity() != null })
        val host = Robolectric.buildActivity(InspectionActivity::class.java, shadowOf(AppDriver.app).nextStartedActivity).setup()
        // This is a lambda rather than a value, because the fragment in R.id.container arrives
        // after setup and each check must look it up fresh.
        val container = { host.get().supportFragmentManager.findFragmentById(R.id.container) }
        check(AppDriver.waitFor { container() is CameraInspectionFragment })
        // Storage and camera permissions are granted before the add-image tap, so the camera path
        // is reached without a permission request.
        shadowOf(AppDriver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        container()!!.requireView().findViewById<View>(R.id.add_image).performClick()
        val base = InspectionStart.next() as ImageBaseActivity

        // The camera tab: the camera app writes its photo where the app asked, then answers OK.
        check(AppDriver.waitFor { base.supportFragmentManager.fragments.any { it is PlaceholderFragment && it.view != null } })
        (base.supportFragmentManager.fragments.first { it is PlaceholderFragment }.requireView() as FrameLayout).getChildAt(0).performClick()
        // The camera tab's click must have started an activity for result; reading it also takes
        // it off the shadow's queue.
        val camera = shadowOf(base).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // Builds an 800x600 ARGB bitmap and compresses it to JPEG at quality 90; these bytes are
        // served for the EXTRA_OUTPUT Uri of the capture intent.
        val photo = ByteArrayOutputStream().also { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(base.contentResolver).registerInputStream(camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT), ByteArrayInputStream(photo.toByteArray()))
        // The result data is null, because the photo is registered at the Uri the capture intent
        // named.
        shadowOf(base).receiveResult(camera.intent, Activity.RESULT_OK, null)

        // The crop screen answers with the cropped photo.
        val crop = shadowOf(base).nextStartedActivityForResult
        // UCropActivity is actually built from the crop intent. It must have finished with
        // RESULT_OK during setup, and its result intent is then handed back as the crop answer.
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).resultCode)
        shadowOf(base).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).resultIntent)

        val overlay = InspectionStart.next() as ImageProcessOverlayActivity
        AppDriver.idle(100)
        // The third colour row (index 2) is expected to select holo_green_light, which the next
        // lines compare with overlay.color.
        InspectionStart.clickRow(overlay.findViewById<RecyclerView>(R.id.color_list), 2)
        val green = overlay.getColor(android.R.color.holo_green_light)
        assertEquals(green, overlay.color)
        val draw = overlay.findViewById<View>(R.id.draw_view)
        val t = SystemClock.uptimeMillis()
        // Sends one stroke with the same down and event time t: down at (40,40), move to (60,60),
        // up at (80,80). The draw view gets a whole gesture before done is tapped.
        for ((action, xy) in listOf(MotionEvent.ACTION_DOWN to 40f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 80f))
            draw.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy, xy, 0))
        InspectionStart.click(overlay, R.id.done_btn)
        AppDriver.idle(100)
        val confirm = InspectionStart.next() as ConfirmActivity
        InspectionStart.click(confirm, R.id.confirm_btn)
        // waitFor returns whether its condition came true, so the assertion fails if
        // ConfirmActivity never finishes.
        assertTrue(AppDriver.waitFor { confirm.isFinishing })

        // The report is kept in Room with the marked photo, and the history list shows it back on the inspection.
        assertTrue(AppDriver.waitFor { InspectionStart.count("inspectionHistory", "report_type = 'CAMERA' AND inspection_comment LIKE '%/IDAS/images/%'") == 1 })
        // The host is paused and resumed, so the fragment runs its resume again after the report
        // was stored, before the history list is counted.
        host.pause().resume()
        val list = container()!!.requireView().findViewById<RecyclerView>(R.id.defect_history_layout)
        assertTrue(AppDriver.waitFor { list.adapter!!.itemCount == 1 })
    }
}
