/*
 * Drives the plan-downgrade flow in Robolectric against the local backend that TestBackend and
 * AppDriver reach. Each test signs users in, creates groups with the addGroup cloud function and
 * sets the Free plan's group limit over the admin REST API, all before the app starts. Opening
 * Groups from Home then either starts DowngradePlanFlowActivity or starts nothing when the count
 * fits. The flow's selection dialog takes swipe gestures that leave groups. The Free plan row is
 * shared backend state, so restore puts its limit back after each test.
 */
package co.jp.quarorix.idas.ui.plan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.ui.activity.GroupsActivity
import co.jp.quarorix.idas.ui.activity.HomeActivity
import co.jp.quarorix.idas.ui.activity.PlanGroupDetailActivity
import co.jp.quarorix.idas.ui.dialog.ForceExitAlertDialog
import co.jp.quarorix.idas.ui.dialog.GroupSelectionDialog
import com.parse.ParseCloud
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Plan downgrade: a user in more groups than the plan allows (the administrator lowered the plan's
 * group limit after other users had added the user to their groups) leaves groups until the count fits.
 */
@RunWith(RobolectricTestRunner::class)
class DowngradePlanFlowActivityTest {
    @org.junit.Before
    fun automaticTime() { // as on a phone with automatic date and time on
        android.provider.Settings.Global.putInt(AppDriver.app.contentResolver, android.provider.Settings.Global.AUTO_TIME, 1)
    }

    /**
     * Finds the plan named "Free" with an admin query whose where clause is URL-encoded JSON, then
     * writes only its groups field; getJSONObject(0) throws if no such plan exists.
     */
    private fun freePlan(groups: Int) {
        val plan = TestBackend.admin("GET", "classes/Plan?where=" + java.net.URLEncoder.encode("""{"name":"Free"}""", "UTF-8")).getJSONArray("results").getJSONObject(0)
        TestBackend.admin("PUT", "classes/Plan/" + plan.getString("objectId"), """{"groups":$groups}""")
    }

    /**
     * Runs as whoever is signed in, so that user owns the new group; the test requires answer code
     * 2006 before it uses the returned id.
     */
    private fun addGroup(name: String): String {
        val result = ParseCloud.callFunction<Map<String, Any>>("addGroup", hashMapOf("name" to name, "workTimeFrom" to "08:00",
            "workTimeTo" to "17:00", "factoryLines" to listOf<Any>(), "groupUsers" to listOf<Any>()))
        assertEquals(2006, result["code"])
        return result["id"] as String
    }

    /** Home shows the group count; then Groups is opened from it. */
    private fun openGroups(count: String): HomeActivity {
        val home = AppDriver.startApp() as HomeActivity
        // The text reads groups held over the limit, e.g. three groups under a limit of 1 shows
        // "3/1".
        assertTrue(AppDriver.waitFor { home.findViewById<TextView>(R.id.group_count).text == count })
        // The card is tapped only after a Contract object has been stored in the local datastore.
        assertTrue(AppDriver.waitFor { ParseQuery.getQuery<ParseObject>("Contract").fromLocalDatastore().count() > 0 })
        // Clearing the queue makes followNext return the activity this tap starts, not one left
        // over from the app's start.
        shadowOf(AppDriver.app).clearNextStartedActivities()
        home.findViewById<CardView>(R.id.group_card).performClick()
        AppDriver.followNext() as GroupsActivity
        return home
    }

    /**
     * Runs after every test and sets the limit back to 3, the limit that the at-the-limit test
     * expects for its "3/3".
     */
    @After
    fun restore() = freePlan(3)

    /** A swipe to the left over the row, which uncovers its delete button, then a tap on that button. */
    private fun swipeAndTapDelete(list: RecyclerView, row: View) {
        // The row's vertical middle in the list's coordinates, used by every event so the gesture
        // stays on that row.
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        // Renders the list into an offscreen bitmap, running its draw pass (with any item
        // decoration's drawing) after each step.
        val draw = { list.draw(Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888))) }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.right - 10f, y, 0))
        for (i in 1..10) {
            // Ten moves, 10 ms apart, each a tenth of the row's width further left; on a 1080 px
            // row, step 3 sits at x = right - 10 - 324.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, row.right - 10f - i * row.width / 10f, y, 0))
            draw()
        }
        // The swipe ends near the list's left side, 120 ms after the press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10f, y, 0))
        for (i in 1..10) { AppDriver.idle(100); draw() } // the row settles with its button uncovered
        // The tap lands 20 px inside the right edge, where the uncovered button sits.
        val x = row.right - 20f
        // A new press two seconds after the swipe began, lifted 50 ms later, counts as a separate
        // tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t + 2000, t + 2000, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t + 2000, t + 2050, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun leavingGroupsUntilTheCountFitsReturnsHome() {
        val me = TestBackend.Account()
        val user = TestBackend.signedInUser(me)
        // Created by this user, who is then its only super user.
        addGroup("Mine")
        TestBackend.signedInUser() // another user adds this one to two groups
        // The General User role's id, so the user joins the next groups as an ordinary member.
        val general = ParseQuery.getQuery<ParseObject>("GroupRole").whereEqualTo("name", "General User").first.objectId
        for (name in listOf("Line A", "Line B")) {
            // The other user creates each group and adds this user to it; the test requires code
            // 2008 from setGroupUser.
            val added = ParseCloud.callFunction<Map<String, Any>>("setGroupUser", hashMapOf("user" to user.objectId, "group" to addGroup(name), "role" to general))
            assertEquals(2008, added["code"])
        }
        ParseUser.logIn(me.username, me.password)
        // With a limit of 1, the user is two groups over it.
        freePlan(1)

        openGroups("3/1")
        var flow: DowngradePlanFlowActivity? = null
        // Polls until the Groups screen has started the downgrade flow; followNext gives null
        // until then.
        assertTrue(AppDriver.waitFor { flow = AppDriver.followNext() as DowngradePlanFlowActivity?; flow != null })
        assertEquals("(3/1)", flow!!.findViewById<TextView>(R.id.group_count).text)
        flow!!.findViewById<View>(R.id.downgrade_btn).performClick()
        AppDriver.idle()
        val dialog = flow!!.supportFragmentManager.findFragmentByTag("GroupSelection") as GroupSelectionDialog
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.group_selection_list)
        // One row per group held: Mine, Line A and Line B.
        assertTrue(AppDriver.waitFor { list.childCount == 3 })

        // Its only super user leaves "Mine" through the group's screen and the force-exit dialog.
        swipeAndTapDelete(list, list.getChildAt(0))
        // Leaving Mine starts the group's screen for a result, and the test starts that screen
        // itself from the recorded intent.
        val forResult = shadowOf(flow).nextStartedActivityForResult
        val detail = AppDriver.start(forResult.intent) as PlanGroupDetailActivity
        val exit = { detail.findViewById<View>(R.id.exit_group) }
        assertTrue(AppDriver.waitFor { exit()?.isShown == true })
        exit().performClick()
        // The force-exit dialog's confirm button uses the downgrade_btn id.
        val force = ShadowDialog.getLatestDialog() as ForceExitAlertDialog
        force.findViewById<View>(R.id.downgrade_btn).performClick()
        assertTrue(AppDriver.waitFor { detail.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        // Robolectric does not hand the result back on its own, so the flow receives RESULT_OK
        // here.
        shadowOf(flow).receiveResult(forResult.intent, Activity.RESULT_OK, null)
        // Only after that result does the list drop Mine.
        assertTrue(AppDriver.waitFor { list.childCount == 2 })
        assertEquals("(2/1)", flow!!.findViewById<TextView>(R.id.group_count).text)

        // A group where the user is a general member is left at once; then the count fits.
        shadowOf(AppDriver.app).clearNextStartedActivities()
        swipeAndTapDelete(list, list.getChildAt(0))
        var next: Intent? = null
        assertTrue(AppDriver.waitFor { shadowOf(AppDriver.app).nextStartedActivity?.also { next = it } != null })
        // One group left fits the limit of 1, so the flow starts Home and finishes.
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        assertTrue(flow!!.isFinishing)
        // The backend's own list of the user's groups: page 0, up to 100 entries.
        val groups = ParseCloud.callFunction<Map<String, Any>>("getMGroups", hashMapOf("query" to "", "page" to 0, "pageSize" to 100))
        // Mine (force-exited) and Line A (the first row) are gone, and only Line B stays.
        assertEquals(listOf("Line B"), (groups["groups"] as List<Map<String, Any>>).map { it["name"] })
    }

    @Test
    fun offlineWithNoStoredGroupsTheSelectionOpensEmpty() {
        TestBackend.signedInUser()
        for (name in listOf("Line A", "Line B")) addGroup(name)
        freePlan(1)
        openGroups("2/1")
        var flow: DowngradePlanFlowActivity? = null
        assertTrue(AppDriver.waitFor { flow = AppDriver.followNext() as DowngradePlanFlowActivity?; flow != null })
        // Empties the groups table of the app's Room database, blocking until done, so the dialog
        // finds nothing stored.
        runBlocking(Dispatchers.IO) { AppDatabase.getAppDataBase(AppDriver.app).groupDataDao().deleteGroups() }
        // No active network, so the groups cannot come from the backend either.
        shadowOf(AppDriver.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        flow!!.findViewById<View>(R.id.downgrade_btn).performClick()
        AppDriver.idle()
        val dialog = flow!!.supportFragmentManager.findFragmentByTag("GroupSelection") as GroupSelectionDialog
        // The empty list is read once; it does not start another read of the same table without end.
        val lifecycle = dialog.lifecycle as LifecycleRegistry
        // Waits until the dialog has registered a lifecycle observer, the sign that its read has
        // started.
        assertTrue(AppDriver.waitFor(5) { lifecycle.observerCount > 0 })
        // The count after the first read; a read that restarted itself would add observers during
        // the idles below.
        val observers = lifecycle.observerCount
        repeat(3) { Thread.sleep(200); AppDriver.idle() }
        assertEquals(observers, lifecycle.observerCount)
        assertEquals(0, dialog.requireView().findViewById<RecyclerView>(R.id.group_selection_list).adapter!!.itemCount)
    }

    @Test
    fun atTheGroupLimitTheGroupsOpenWithoutTheDowngrade() {
        TestBackend.signedInUser()
        for (name in listOf("Line A", "Line B", "Line C")) addGroup(name)
        openGroups("3/3")
        AppDriver.idle(2000)
        // openGroups has already consumed the Groups activity, so anything started within two
        // seconds would be the downgrade flow.
        assertEquals(null, shadowOf(AppDriver.app).nextStartedActivity)
    }
}
