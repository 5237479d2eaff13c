/*
 * Tests the style list in GroupDetailActivity under Robolectric. A shadow reports Google Play
 * services as available, and the gms common package is instrumented so the shadow applies.
 * openStyles reaches the detail screen through InspectionStart. When given a plan name, it first
 * waits until a Contract pinned in the local datastore points at a plan with that name. Activities
 * the app starts are not run: started() takes the next queued intent, and the tests check its
 * component and extras. The long-press popup is driven through ShadowPopupMenu, and its item
 * listener is called directly.
 */
package co.jp.quarorix.idas.ui.groups

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.templateimages.TemplateRegisterActivity
import co.jp.quarorix.idas.ui.activity.ImageActivity
import co.jp.quarorix.idas.ui.activity.ReportSettingsActivity
import co.jp.quarorix.idas.ui.styles.StyleBasicInfoActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.parse.ParseCloud
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** A group's style list — choosing an inspection type (ads on a trial plan), the style image, the long-press menu. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GroupStylesFragmentTest.PlayServicesPresent::class], instrumentedPackages = ["com.google.android.gms.common"])
class GroupStylesFragmentTest {
    /** A device with Google Play services: the style list then reads the plan for its ads. */
    @Implements(GoogleApiAvailability::class)
    class PlayServicesPresent {
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    /** Home (once it has pinned the contract with the plan named, if any) -> group card -> GroupsActivity -> the group -> GroupDetailActivity, showing a style. */
    private fun openStyles(plan: String? = null): Activity {
        val detail = InspectionStart.openGroupDetail {
            // Runs inside openGroupDetail's block. Each pinned Contract's plan pointer is fetched
            // from the local datastore before its name is compared, and with plan null nothing is
            // awaited.
            check(plan == null || AppDriver.waitFor { ParseQuery.getQuery<ParseObject>("Contract").fromLocalDatastore().find()
                .any { (it["plan"] as? ParseObject)?.apply { fetchFromLocalDatastore() }?.getString("name") == plan } }) { "plan not pinned" }
        }
        // Waits, with a limit of 60, for exactly one style row; the message names the failure.
        check(AppDriver.waitFor(60) { rows(detail) == 1 }) { "no style row" }
        return detail
    }

    private fun rows(detail: Activity): Int {
        // Returns -1 while the list is absent from the layout, so a wait for 0 or 1 rows keeps
        // polling.
        val list = detail.findViewById<RecyclerView>(R.id.group_styles_list) ?: return -1
        // Measuring and laying the list out at 1080x1920 makes the RecyclerView attach its row
        // views, so childCount counts rows.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.childCount
    }

    private fun row(detail: Activity): View = detail.findViewById<RecyclerView>(R.id.group_styles_list).getChildAt(0)

    /**
     * The type dialog uses each inspection type's sortOrder as its entry's view id, so this reads
     * sortOrder from the backend by type name.
     */
    private fun sortOrder(type: String) = ParseQuery.getQuery<ParseObject>("InspectionType").whereEqualTo("name", type).first.getInt("sortOrder")

    /** The next activity the app starts (its intent, not started). */
    private fun started(): Intent {
        // The failure message includes the latest toast, to show why no activity was started.
        check(AppDriver.waitFor { shadowOf(AppDriver.app).peekNextStartedActivity() != null }) { "nothing started; toast: ${ShadowToast.getTextOfLatestToast()}" }
        // nextStartedActivity takes the intent off the queue, so each call returns the following
        // start.
        return shadowOf(AppDriver.app).nextStartedActivity
    }

    private fun longPress(detail: Activity): PopupMenu {
        row(detail).performLongClick()
        return ShadowPopupMenu.getLatestPopupMenu()
    }

    /**
     * Calls the popup's item-click listener with the chosen item, as tapping that item would.
     */
    private fun choose(menu: PopupMenu, id: Int) = shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(id))

    /**
     * Visibility of edit, clone, delete and view, in that order.
     */
    private fun visible(menu: PopupMenu) = listOf(R.id.style_edit, R.id.style_clone, R.id.style_delete, R.id.style_view).map { menu.menu.findItem(it).isVisible }

    @Test
    fun onATrialPlanAnInspectionTypeOpensReportSettingsOrTemplateRegistration() {
        val user = TestBackend.signedInUser()
        val setup = InspectionStart.groupWithStyle("100% Inspection", "Inline Inspection")
        // The administrator puts the user on a trial plan (the app shows ads on it).
        val trial = TestBackend.admin("POST", "classes/Plan", """{"name":"Trial","groups":3,"styles":30,"users":30,"templates":10,"reportAvailable":3,"termDays":30}""")
        val subscription = TestBackend.contractOf(user).getJSONObject("subscription").getString("objectId")
        // Points the user's subscription at the new Trial plan through a Parse pointer object.
        TestBackend.admin("PUT", "classes/Subscription/$subscription", """{"plan":{"__type":"Pointer","className":"Plan","objectId":"${trial.getString("objectId")}"}}""")
        val detail = openStyles("Trial")

        row(detail).performClick()
        var dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // performClick returns false when the view has no click listener, so a type the style
        // lacks can't be chosen.
        assertFalse(dialog.findViewById<View>(sortOrder("AQL Inspection"))!!.performClick()) // a type the style lacks can't be chosen
        dialog.findViewById<View>(sortOrder("100% Inspection"))!!.performClick()
        val settings = started()
        assertEquals(ReportSettingsActivity::class.java.name, settings.component!!.className)
        assertEquals("100% Inspection", settings.getParcelableExtra<InspectionType>("inspectionType")!!.name)
        // Report settings gets both the chosen type and the style as parcelable extras.
        assertEquals(setup.styleId, settings.getParcelableExtra<GroupStyle>("groupStyle")!!.id)
        // The tap went through the trial plan's ad, which never loads.
        assertTrue(ShadowLog.getLogsForTag("Ad load").any { it.msg == "show ad: true" })

        // The style has no inline template: its inline row is marked and opens template registration.
        row(detail).performClick()
        dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val inline = dialog.findViewById<View>(sortOrder("Inline Inspection"))!!
        // error_img is visible on the inline row because the style has no inline template.
        assertEquals(View.VISIBLE, inline.findViewById<View>(R.id.error_img).visibility)
        inline.performClick()
        val register = started()
        assertEquals(TemplateRegisterActivity::class.java.name, register.component!!.className)
        assertEquals(setup.styleId, register.getParcelableExtra<GroupStyle>("groupStyle")!!.id)
        // Starting template registration also closes the type dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun styleImageAndSuperUserMenuEditCloneDelete() {
        TestBackend.signedInUser()
        val setup = InspectionStart.groupWithStyle("100% Inspection")
        // Builds a 60x80 JPEG and saves it as a ParseFile. The style's refImage then points at it
        // by file name, so the row shows an image that opens ImageActivity.
        val photo = java.io.ByteArrayOutputStream().also { android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        val file = ParseFile("ref.jpg", photo.toByteArray()).also { it.save() }
        TestBackend.admin("PUT", "classes/Style/${setup.styleId}", """{"refImage":{"__type":"File","name":"${file.name}"}}""")
        val detail = openStyles()

        row(detail).findViewById<View>(R.id.img_style_image).performClick()
        val image = started()
        assertEquals(ImageActivity::class.java.name, image.component!!.className)
        // The image URL must end with the saved file's name, and the style number is passed along
        // as "S-1".
        assertTrue(image.getStringExtra("url")!!.endsWith(file.name))
        assertEquals("S-1", image.getStringExtra("styleNumber"))

        val menu = longPress(detail)
        // The super user who set up the group sees edit, clone and delete, but not view.
        assertEquals(listOf(true, true, true, false), visible(menu))
        // Reuses the same popup for both items. Each opens StyleBasicInfoActivity with the
        // matching mode and the style, started for result with request code 104.
        for ((item, mode) in listOf(R.id.style_edit to "edit", R.id.style_clone to "clone")) {
            choose(menu, item)
            val form = started()
            assertEquals(StyleBasicInfoActivity::class.java.name, form.component!!.className)
            assertEquals(mode, form.getStringExtra("mode"))
            assertEquals(setup.styleId, form.getParcelableExtra<GroupStyle>("style")!!.id)
            assertEquals(104, shadowOf(detail).nextStartedActivityForResult.requestCode)
        }

        choose(menu, R.id.style_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the delete must empty the list, remove the style from the local styles table,
        // and leave the backend style with status "removed".
        assertTrue(AppDriver.waitFor { rows(detail) == 0 })
        assertEquals(0, InspectionStart.count("styles", "id = '${setup.styleId}'"))
        assertEquals("removed", TestBackend.admin("GET", "classes/Style/${setup.styleId}").getString("status"))
    }

    /** A general member may only view a style; a style removed meanwhile closes that screen, and the sync it asks for drops it. */
    @Test
    fun memberViewsOnlyAndARemovedStyleClosesItsScreen() {
        val memberAccount = TestBackend.Account()
        // Creates the member first; signing in another user afterwards makes that user the group's
        // super user.
        val member = TestBackend.signedInUser(memberAccount)
        TestBackend.signedInUser()
        val setup = InspectionStart.groupWithStyle("100% Inspection")
        val general = ParseQuery.getQuery<ParseObject>("GroupRole").whereEqualTo("name", "General User").first.objectId
        // Adds the member to the group with the General User role; the cloud function must answer
        // with code 2008.
        assertEquals(2008, ParseCloud.callFunction<Map<*, *>>("setGroupUser", hashMapOf("user" to member.objectId, "group" to setup.groupId, "role" to general))["code"])
        // Logs back in as the member, so the detail screen opens with that member's role.
        ParseUser.logIn(memberAccount.username, memberAccount.password)
        val detail = openStyles()

        val menu = longPress(detail)
        // A general member sees only the view item.
        assertEquals(listOf(false, false, false, true), visible(menu))
        TestBackend.admin("PUT", "classes/Style/${setup.styleId}", """{"status":"removed"}""") // deleted elsewhere by a super user
        choose(menu, R.id.style_view)
        val intent = started()
        // Viewing opens the style form in "read" mode.
        assertEquals("read", intent.getStringExtra("mode"))
        val form = AppDriver.start(intent)
        // Returning the form's result to the detail screen, after the style was removed on the
        // backend, shows the style_unavailable toast.
        InspectionStart.returnResult(form, detail)
        assertEquals(form.getString(R.string.style_unavailable), ShadowToast.getTextOfLatestToast())
        // Runs the services started so far; afterwards the style must be gone from the local table
        // and from the list.
        InspectionStart.runStartedServices()
        assertTrue(AppDriver.waitFor { InspectionStart.count("styles", "id = '${setup.styleId}'") == 0 && rows(detail) == 0 })
    }
}
