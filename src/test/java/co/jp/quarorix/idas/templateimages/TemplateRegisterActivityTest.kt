package co.jp.quarorix.idas.templateimages

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.templateimages.ui.main.PlaceholderFragment
import co.jp.quarorix.idas.ui.activity.ReportSettingsActivity
import com.parse.ParseCloud
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import com.yalantis.ucrop.UCropActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URLEncoder

/** An inline template registered from four photos, or an existing one chosen, for a style without one. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFileImageDecoder::class]) // the photos taken are shown from their files
class TemplateRegisterActivityTest {
    /** The device's media store: a new image row, its file (_data), written through its Uri. */
    class MediaStoreStandIn : ContentProvider() {
        /**
         * A file's position in this list is its row id minus one.
         */
        private val files = ArrayList<File>()
        override fun onCreate() = true
        /**
         * Each insert adds IMG_n.jpg under the app's external DCIM folder and returns an id equal
         * to the new size: the first insert gets id 1 and IMG_0.jpg.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            files += File(context!!.getExternalFilesDir("DCIM"), "IMG_${files.size}.jpg")
            return ContentUris.withAppendedId(uri, files.size.toLong())
        }
        /**
         * Maps an id back to its file (id 1 gives files[0]); an id never handed out throws.
         */
        private fun file(uri: Uri) = files[ContentUris.parseId(uri).toInt() - 1]
        /**
         * Ignores the projection and selection and always answers one row holding the file path in
         * the _data column.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(file(uri).path)) }
        /**
         * Opens the same backing file for any mode, so the camera's write and the app's later
         * reads meet in one place.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
        override fun getType(uri: Uri) = "image/jpeg"
        /**
         * Updates and deletes are accepted but change nothing.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }

    private val app get() = AppDriver.app

    /** The signed-in user's objects of a class, as the backend stores them. */
    private fun mine(cls: String): JSONArray {
        // Filters by a pointer to the current Parse user, so a user must be signed in.
        val where = """{"user":{"__type":"Pointer","className":"_User","objectId":"${ParseUser.getCurrentUser().objectId}"}}"""
        // The where JSON is URL-encoded into the query, and the results array is returned.
        return TestBackend.admin("GET", "classes/$cls?where=" + URLEncoder.encode(where, "UTF-8")).getJSONArray("results")
    }

    /** Home -> groups -> the group -> its style -> Inline Inspection: without a template, TemplateRegisterActivity. */
    private fun openRegister(): Pair<Activity, ActivityController<TemplateRegisterActivity>> {
        val detail = InspectionStart.openGroupDetail()
        // Waits until the style row shows its missing-template mark before choosing.
        assertTrue(AppDriver.waitFor { templateWarning(detail) == View.VISIBLE })
        chooseInline(detail)
        // Choosing Inline for a style with no template must start TemplateRegisterActivity.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TemplateRegisterActivity::class.java.name, intent.component!!.className)
        // setup() takes the activity through create, start and resume.
        return detail to Robolectric.buildActivity(TemplateRegisterActivity::class.java, intent).setup()
    }

    /** The style row's "no inline template" mark. */
    private fun templateWarning(detail: Activity): Int? = detail.findViewById<RecyclerView>(R.id.group_styles_list).let { list ->
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Stays null until a row is laid out, which keeps waitFor polling.
        list.getChildAt(0)?.findViewById<View>(R.id.img_empty_template)?.visibility
    }

    private fun chooseInline(detail: Activity) {
        InspectionStart.clickRow(detail.findViewById(R.id.group_styles_list))
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val type = ParseQuery.getQuery<ParseObject>("InspectionType").whereEqualTo("name", "Inline Inspection").first
        // The dialog's option views use the type's sortOrder as their view id, so the Inline
        // type's row is found by it.
        dialog.findViewById<View>(type.getInt("sortOrder"))!!.performClick()
    }

    /** TemplateRegisterActivity answers GroupStylesFragment; the style sync it asks for runs; the style now opens its report settings. */
    private fun answerAndReopen(detail: Activity, controller: ActivityController<TemplateRegisterActivity>, setup: InspectionStart.Setup, templateId: String) {
        val register = controller.get()
        // The failure message carries the last toast, which usually names the reason.
        check(AppDriver.waitFor { register.isFinishing }) { "register did not finish; last toast: ${ShadowToast.getTextOfLatestToast()}" }
        assertEquals(Activity.RESULT_OK, shadowOf(register).resultCode)
        assertEquals(templateId, shadowOf(register).resultIntent.getStringExtra("template"))
        // Hands the register screen's result to the detail screen, as a return from a
        // started-for-result activity would.
        shadowOf(detail).receiveResult(register.intent, Activity.RESULT_OK, shadowOf(register).resultIntent)
        controller.pause().stop().destroy() // a finished activity goes, and its observers of the shared template LiveData with it
        // Runs the services the app started, including the style sync.
        InspectionStart.runStartedServices()
        // Room's styles table now links the style to the template.
        assertTrue(AppDriver.waitFor { InspectionStart.count("styles", "id = '${setup.styleId}' AND template = '$templateId'") == 1 })
        // The backend's Style points at the same template.
        assertEquals(templateId, TestBackend.admin("GET", "classes/Style/${setup.styleId}").getJSONObject("template").getString("objectId"))
        // The missing-template mark is gone once the style is refreshed.
        assertTrue(AppDriver.waitFor { templateWarning(detail) == View.GONE })
        chooseInline(detail)
        // Choosing Inline again now goes to report settings instead of registration.
        AppDriver.follow(ReportSettingsActivity::class.java)
    }

    /** Taps a list's row where it takes taps (its image). */
    private fun tapRow(list: RecyclerView, position: Int) {
        // Re-lays out the list on each poll, because RecyclerView adds no children until it is
        // laid out.
        check(AppDriver.waitFor { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.childCount > position }) { "no row $position" }
        // Rows take taps on their image view, not on the row root.
        list.getChildAt(position).findViewById<View>(R.id.image_layout).performClick()
    }

    /** Taps a photo slot; the camera app writes its photo to the Uri the app gave and answers OK; the crop screen answers. */
    private fun takePhoto(register: Activity, slots: RecyclerView, slot: Int) {
        tapRow(slots, slot)
        val camera = shadowOf(app).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        app.contentResolver.openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The result carries no data, because the app already holds the output Uri.
        shadowOf(register).receiveResult(camera, Activity.RESULT_OK, null)
        val crop = shadowOf(app).nextStartedActivity
        // Runs uCrop on the crop intent and returns its own result code and intent.
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop).setup().get()
        shadowOf(register).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        AppDriver.idle()
    }

    @Test
    fun fourPhotosMakeTheStylesTemplateAndRoomKeepsIt() {
        TestBackend.signedInUser()
        // A style whose inspection type is Inline Inspection.
        val setup = InspectionStart.groupWithStyle("Inline Inspection")
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        val camera = ComponentName("com.android.camera", "com.android.camera.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        // An implicit start matches only filters with the DEFAULT category, so the capture filter
        // declares it.
        shadowOf(app.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // Grants the storage and camera permissions up front.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val (detail, controller) = openRegister()
        val register = controller.get()
        // The pager's second page holds the photo slots.
        register.findViewById<ViewPager>(co.jp.quarorix.itohen.idas.R.id.view_pager).currentItem = 1
        check(AppDriver.waitFor { register.supportFragmentManager.fragments.any { it is PlaceholderFragment && it.view != null } })
        val photos = register.supportFragmentManager.fragments.first { it is PlaceholderFragment }.requireView()
        val slots = photos.findViewById<RecyclerView>(R.id.recycler_list)

        // Saving is refused until all four photos are taken.
        for (slot in 0..2) takePhoto(register, slots, slot)
        photos.findViewById<View>(R.id.submit_templates).performClick()
        AppDriver.idle(200)
        assertEquals("Please select all images", ShadowToast.getTextOfLatestToast())
        // A refused save uploads no media.
        assertEquals(0, mine("MediaTemplate").length())
        assertFalse(register.isFinishing)

        takePhoto(register, slots, 3)
        photos.findViewById<View>(R.id.submit_templates).performClick()
        AppDriver.idle(200)
        // The save goes to the backend off the test thread, so this polls until one Template
        // exists.
        check(AppDriver.waitFor { mine("Template").length() == 1 }) { "no template; last toast: ${ShadowToast.getTextOfLatestToast()}" }
        val template = mine("Template").getJSONObject(0)
        assertEquals("Shirt", template.getString("name"))
        val media = mine("MediaTemplate")
        assertEquals(4, media.length())
        val mediaIds = (0 until 4).map { media.getJSONObject(it).getString("objectId") }.toSet()
        // Compared as sets, the template's four image pointers are exactly the four uploaded media
        // objects, whatever their order.
        assertEquals(mediaIds, listOf("frontOutside", "backOutside", "frontInside", "backInside").map { template.getJSONObject(it).getString("objectId") }.toSet())

        // TemplateProcessingService keeps the new template in Room.
        check(AppDriver.waitFor { register.isFinishing })
        // Runs the started TemplateProcessingService.
        InspectionStart.runStartedServices()
        assertTrue(AppDriver.waitFor { InspectionStart.count("templates", "templateId = '${template.getString("objectId")}' AND name = 'Shirt'") == 1 })
        answerAndReopen(detail, controller, setup, template.getString("objectId"))
    }

    @Test
    fun existingTemplateChosenFromTheListIsLinkedToTheStyle() {
        TestBackend.signedInUser()
        val other = InspectionStart.groupWithStyle("Inline Inspection")
        // Creates an inline template for another style and returns its id.
        val templateId = InspectionStart.inlineTemplate(other.styleId)
        // The template stays with the user after its group is removed, so it should still appear
        // in the list.
        ParseCloud.callFunction<Map<String, Any>>("removeGroup", hashMapOf("id" to other.groupId))
        val setup = InspectionStart.groupWithStyle("Inline Inspection")
        val (detail, controller) = openRegister()
        val register = controller.get()

        // The template tab lists the user's templates (getTemplatesAsPO); choosing one opens it in SelecteTemplatectivity.
        val list = register.findViewById<RecyclerView>(R.id.template_list)
        // The first row is the only template the user has.
        tapRow(list, 0)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SelecteTemplatectivity::class.java.name, intent.component!!.className)
        controller.pause().stop() // behind the chooser, as Android keeps it: its own template observers wait
        val chooser = Robolectric.buildActivity(SelecteTemplatectivity::class.java, intent).setup()
        val select = chooser.get()
        // Waits until the chooser's layout holds its submit button.
        check(AppDriver.waitFor { select.findViewById<View>(R.id.submit_templates) != null })
        InspectionStart.click(select, R.id.submit_templates)
        check(AppDriver.waitFor { select.isFinishing }) { "not chosen; last toast: ${ShadowToast.getTextOfLatestToast()}" }
        chooser.pause().stop().destroy()
        // Brings the register screen back before it takes the result, as Android does.
        controller.restart()
        shadowOf(register).receiveResult(intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        controller.resume()
        // The chosen template must end up linked exactly as a new one would.
        answerAndReopen(detail, controller, setup, templateId)
    }
}
