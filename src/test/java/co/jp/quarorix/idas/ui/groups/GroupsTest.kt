/*
 * Exercises the group screens end to end under Robolectric against the test backend. Each test
 * signs users in, seeds groups through the addGroup cloud function, opens the group list from the
 * home screen and then drives it with clicks, long-press menus, dialogs and the add / edit form.
 * The list and the detail are filled by services the app starts, so every test calls
 * runStartedServices after opening a screen or handing back a result, and only then waits for
 * rows. Outcomes are checked on screen and on the backend, through getMGroups, getGroup or an
 * admin query of GroupUser.
 */
package co.jp.quarorix.idas.ui.groups

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.PopupMenu
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.AppDriver.views
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.dbhelper.AppDatabase
import androidx.viewpager.widget.ViewPager
import co.jp.quarorix.idas.ui.activity.GroupDetailActivity
import co.jp.quarorix.idas.ui.activity.GroupsActivity
import co.jp.quarorix.idas.ui.activity.HomeActivity
import co.jp.quarorix.idas.ui.groups.add.AddGroupActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.parse.ParseCloud
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** Jobs 12-14: the group list and its sync, add / edit / clone, group detail. */
@RunWith(RobolectricTestRunner::class)
class GroupsTest {
    /** Each test is a fresh install: the app's Room handle (a static) must not outlive the test's data dir. */
    @Before
    fun freshDatabase() = AppDatabase.setINSTANCE(null)

    /**
     * Reads every GroupRole row and maps its name to its objectId. If two roles share a name,
     * associate keeps the later one. addGroup calls this once per member inside its map, so each
     * member costs one query.
     */
    private fun roleIds() = ParseQuery.getQuery<ParseObject>("GroupRole").find().associate { it.getString("name") to it.objectId }

    /** A group made by the signed-in user (its super user), with the given users as general users. */
    private fun addGroup(name: String, vararg members: ParseUser, lines: List<String> = emptyList()): Map<*, *> =
        ParseCloud.callFunction("addGroup", hashMapOf("name" to name, "workTimeFrom" to "08:00", "workTimeTo" to "17:00",
            "groupUsers" to members.map { mapOf("id" to it.objectId, "role" to roleIds()["General User"]) },
            "factoryLines" to lines.mapIndexed { i, l -> mapOf("name" to l, "status" to true, "cudStatus" to "create", "sortOrder" to i) }))

    /** The user's role in the group as the backend stores it. */
    private fun storedRole(user: ParseUser, group: Any?): String {
        // Builds a Parse pointer as JSON text for a class and id. The id is interpolated as it
        // stands, so a null group becomes the literal null.
        fun ptr(cls: String, id: Any?) = """{"__type":"Pointer","className":"$cls","objectId":"$id"}"""
        // Matches the GroupUser row that joins this user to this group. The JSON is URL-encoded
        // because it travels in the query string.
        val where = java.net.URLEncoder.encode("""{"user":${ptr("_User", user.objectId)},"group":${ptr("Group", group)}}""", "UTF-8")
        // include=role expands the role pointer so its name can be read. Only the first result is
        // used, and an empty result makes getJSONObject(0) throw.
        return TestBackend.admin("GET", "classes/GroupUser?include=role&where=$where").getJSONArray("results")
            .getJSONObject(0).getJSONObject("role").getString("name")
    }

    /** Runs the services the app has started, as Android would, until the screen's progress overlay goes. */
    @Suppress("UNCHECKED_CAST")
    private fun runStartedServices(activity: Activity) {
        // Waits until at least one service start is pending. Without this, the next wait could
        // pass at once, before the screen has even shown its overlay.
        assertTrue(AppDriver.waitFor { shadowOf(AppDriver.app).peekNextStartedService() != null })
        // Each poll starts at most one pending service and then checks the overlay. It repeats
        // until no visible progressLayout remains, so services started by other services run as
        // well. When nothing is pending, the let yields null and only the overlay check counts.
        assertTrue(AppDriver.waitFor {
            shadowOf(AppDriver.app).nextStartedService?.let { intent ->
                val cls = Class.forName(intent.component!!.className) as Class<Service>
                // Robolectric records started services but does not run them. Building the service
                // with the intent and calling create then startCommand(0, 1) delivers that intent
                // to onStartCommand.
                Robolectric.buildService(cls, intent).create().startCommand(0, 1)
            }
            views(activity.window.decorView).none { it.id == R.id.progressLayout && it.visibility == View.VISIBLE }
        })
    }

    /**
     * Only the attached children are searched. A row scrolled out of view is not found, and first
     * throws NoSuchElementException.
     */
    private fun rowOf(activity: Activity, name: String) = activity.findViewById<RecyclerView>(R.id.group_recycler_view).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.group_item_name).text.toString() == name }
    }

    /**
     * Relies on the row's long-click listener showing a popup. The popup returned is the most
     * recently shown one.
     */
    private fun longPress(activity: Activity, name: String): PopupMenu {
        rowOf(activity, name).performLongClick()
        return ShadowPopupMenu.getLatestPopupMenu()
    }

    /**
     * Idles first so pending layout passes are done before the children are read. A recycler that
     * is not in the layout yields an empty list, and rows without a name view are skipped. The
     * names come back in screen order.
     */
    private fun groupsShown(activity: Activity, id: Int = R.id.group_recycler_view): List<String> {
        AppDriver.idle()
        val list = activity.findViewById<RecyclerView>(id) ?: return emptyList()
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.group_item_name)?.text?.toString() }
    }

    /**
     * Starts the app at home, taps the group card and takes the activity that tap started. The
     * list stays empty until the caller runs the started services.
     */
    private fun openGroups(): GroupsActivity {
        val home = AppDriver.startApp() as HomeActivity
        AppDriver.idle()
        home.findViewById<View>(R.id.group_card).performClick()
        val groups = AppDriver.followNext() as GroupsActivity
        return groups
    }

    /**
     * Two groups seeded on the backend appear only after the list's sync runs. The search then
     * narrows them, and a super user's delete removes one both on screen and on the backend.
     */
    @Test
    fun groupListIsFilledBySyncAndFiltered() {
        TestBackend.signedInUser()
        // Each seeding call must answer code 2006 before the screen is opened.
        assertEquals(2006, addGroup("Alpha line")["code"])
        assertEquals(2006, addGroup("Beta line")["code"])
        val groups = openGroups()
        runStartedServices(groups)
        assertTrue(AppDriver.waitFor { groupsShown(groups).size == 2 })
        assertEquals(listOf("Alpha line", "Beta line"), groupsShown(groups).sorted())

        // the search box filters through getMGroups
        groups.findViewById<SearchView>(R.id.qry_search_view).setQuery("alp", true)
        AppDriver.idle(300)
        // Search results are drawn in a separate recycler, so groupsShown is pointed at
        // group_search_recycler_view. For example, "alp" leaves only "Alpha line".
        assertTrue(AppDriver.waitFor { groupsShown(groups, R.id.group_search_recycler_view) == listOf("Alpha line") })
        // Leaves the search so that the rows long-pressed next belong to the main list.
        groups.onBackPressed()

        // a super user's long press offers edit, clone and delete; delete goes through removeGroup
        val menu = longPress(groups, "Beta line")
        // The signed-in user made both groups, so every one of the three items must be visible.
        assertTrue(listOf(R.id.group_edit, R.id.group_clone, R.id.group_delete).all { menu.menu.findItem(it).isVisible })
        // Calls the popup's listener directly, as a tap on the delete item would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.group_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppDriver.waitFor { groupsShown(groups) == listOf("Alpha line") })
        // One page of up to 100 groups covers everything this user has, so the check reads all
        // remaining groups at once.
        val left = ParseCloud.callFunction<Map<String, List<Map<*, *>>>>("getMGroups", hashMapOf("page" to 0, "pageSize" to 100))
        assertEquals(listOf("Alpha line"), left["groups"]!!.map { it["name"] })
    }


    /** Picks the given wheel positions in the picker dialog on screen and presses OK. */
    private fun pick(vararg positions: Int) {
        // Idles first so the picker dialog is shown. Wheels are taken in view order, and vararg
        // position i goes to wheel i. For example, pick(17, 6) sets the first wheel to 17 and the
        // second to 6. Passing more positions than there are wheels throws.
        AppDriver.idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val wheels = views(dialog.window!!.decorView).filterIsInstance<NumberPicker>()
        positions.forEachIndexed { i, p -> wheels[i].value = p }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
    }

    /**
     * Creates a group through the add form: name, times, one factory line and the member list. It
     * then checks what the backend stored and that the list shows the new group after the result
     * comes back.
     */
    @Test
    fun addGroupThroughTheForm() {
        TestBackend.signedInUser()
        val groups = openGroups()
        runStartedServices(groups)
        groups.findViewById<View>(R.id.add_group).performClick()
        val add = AppDriver.followNext() as AddGroupActivity
        AppDriver.idle()
        add.findViewById<EditText>(R.id.group_name_text).setText("Sewing A")
        // The detail asserted below expects these picks to read 08:00 and, for pick(17, 6), 17:30.
        add.findViewById<View>(R.id.started_time).performClick(); pick(8, 0)
        add.findViewById<View>(R.id.ended_time).performClick(); pick(17, 6)
        add.findViewById<View>(R.id.factory_line_view).performClick()
        AppDriver.idle()
        // The factory-line dialog opens with one empty row, and its first child takes the line
        // name.
        val lines = add.findViewById<RecyclerView>(R.id.rv_factory_lines)
        lines.getChildAt(0).findViewById<EditText>(R.id.et_factory_line_name).setText("Line 1")
        add.findViewById<View>(R.id.submit_skus).performClick()
        AppDriver.idle()
        add.findViewById<View>(R.id.members_view).performClick()
        // The member list loads asynchronously, so it is not submitted until it holds at least one
        // item.
        assertTrue(AppDriver.waitFor { (add.findViewById<RecyclerView>(R.id.members_recycler_view)?.adapter?.itemCount ?: 0) > 0 })
        add.findViewById<View>(R.id.submit_member_list).performClick()
        AppDriver.idle()
        add.findViewById<View>(R.id.done_btn).performClick()
        // If the form does not finish, the latest toast becomes the failure message, which shows
        // why the save was refused.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), AppDriver.waitFor { add.isFinishing })
        // single() expects this fresh user to have exactly the group just made.
        val made = ParseCloud.callFunction<Map<String, List<Map<*, *>>>>("getMGroups", hashMapOf("page" to 0, "pageSize" to 100))["groups"]!!.single()
        val detail = ParseCloud.callFunction<Map<*, *>>("getGroup", hashMapOf("id" to made["id"]))
        // The creator is stored as the group's Super User.
        assertEquals(listOf("Sewing A", "08:00", "17:30", "Super User"), listOf(detail["name"], detail["workTimeFrom"], detail["workTimeTo"], detail["role"]))
        assertEquals(listOf("Line 1"), (detail["factoryLines"] as List<Map<*, *>>).map { it["name"] })
        // The list only reloads once the form's result is handed back to it.
        returnResult(groups, add)
        assertTrue(AppDriver.waitFor { groupsShown(groups) == listOf("Sewing A") })
    }

    /** The role decides what a member may do; a membership turned "Not User" leaves the list; the plan's group limit. */
    @Test
    fun rolesAndTheGroupLimit() {
        // Two accounts: member is signed in first and owner last. The owner therefore creates the
        // groups that follow.
        val memberAccount = TestBackend.Account()
        val ownerAccount = TestBackend.Account()
        val member = TestBackend.signedInUser(memberAccount)
        val owner = TestBackend.signedInUser(ownerAccount)
        val roles = roleIds()
        // "Shared" is the only group with the member in it, as a general user.
        val shared = addGroup("Shared", member)["id"]
        // With Shared, Second and Third the owner has three groups, and a fourth is refused with
        // code 1029.
        addGroup("Second"); addGroup("Third")
        val refused = addGroup("Fourth")
        assertEquals(1029, refused["code"])

        // From here on, the app and the cloud calls act as the member.
        ParseUser.logIn(memberAccount.username, memberAccount.password)
        val groups = openGroups()
        runStartedServices(groups)
        assertTrue(AppDriver.waitFor { groupsShown(groups) == listOf("Shared") })
        val menu = longPress(groups, "Shared")
        // In the order edit, clone, delete, a general user is offered only clone.
        assertEquals(listOf(false, true, false), listOf(R.id.group_edit, R.id.group_clone, R.id.group_delete).map { menu.menu.findItem(it).isVisible })
        // The member may not demote the owner, so the call answers code 1008.
        assertEquals(1008, ParseCloud.callFunction<Map<*, *>>("setGroupUser", hashMapOf("user" to owner.objectId, "group" to shared, "role" to roles["Not User"]))["code"])

        ParseUser.logIn(ownerAccount.username, ownerAccount.password)
        // The owner demotes the member to Not User, and the call answers 2008.
        assertEquals(2008, ParseCloud.callFunction<Map<*, *>>("setGroupUser", hashMapOf("user" to member.objectId, "group" to shared, "role" to roles["Not User"]))["code"])
        ParseUser.logIn(memberAccount.username, memberAccount.password)
        // The refresh listener is private to SwipeRefreshLayout, so it is read by reflection and
        // called as a pull gesture would call it. This starts a new sync.
        val pull = groups.findViewById<SwipeRefreshLayout>(R.id.pullto_refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        runStartedServices(groups)
        // After the sync, the demoted membership no longer lists Shared.
        assertTrue(AppDriver.waitFor { groupsShown(groups).isEmpty() })
    }

    /**
     * Checks the same end condition as runStartedServices, but without starting any services.
     */
    private fun progressGone(activity: Activity) =
        AppDriver.waitFor { views(activity.window.decorView).none { it.id == R.id.progressLayout && it.visibility == View.VISIBLE } }

    /** The group's detail from the list, its styles synced and its tabs set up. */
    private fun openDetail(groups: Activity, name: String): GroupDetailActivity {
        // A plain tap on a row opens the detail. Its sync runs through the started services, and
        // the detail is returned only once the tab pager has its adapter.
        rowOf(groups, name).performClick()
        val detail = AppDriver.followNext() as GroupDetailActivity
        runStartedServices(detail)
        assertTrue(AppDriver.waitFor { detail.findViewById<ViewPager>(R.id.view_pager)?.adapter != null })
        return detail
    }

    /** Hands the finished screen's result back to the list, which syncs again on RESULT_OK. */
    private fun returnResult(groups: Activity, finished: Activity) {
        // Uses the list's next for-result start as the request, so each opened form must be
        // answered exactly once, in order. The result data is null.
        shadowOf(groups).receiveResult(shadowOf(groups).nextStartedActivityForResult.intent, shadowOf(finished).resultCode, null)
        runStartedServices(groups)
    }

    /** Long press -> edit / clone: the form filled from getGroup and getGroupUsers, saved through editGroup / addGroup with cloneFrom. */
    @Test
    fun editAndCloneThroughTheForm() {
        // groupWithStyle seeds a group with one style. The list assertion below expects it to be
        // named "Group A".
        TestBackend.signedInUser()
        val source = InspectionStart.groupWithStyle("AQL Inspection").groupId
        val groups = openGroups()
        runStartedServices(groups)
        assertTrue(AppDriver.waitFor { groupsShown(groups) == listOf("Group A") })
        // Opens the form from the long-press item. It waits for the progress overlay to go, so the
        // fields have been filled from the backend, before it checks the times, rewrites the name
        // and saves.
        fun submit(name: String, item: Int, newName: (String) -> String) {
            val menu = longPress(groups, name)
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
            val add = AppDriver.followNext() as AddGroupActivity
            assertTrue(progressGone(add))
            assertEquals(listOf("08:00", "17:00"), listOf(R.id.started_time, R.id.ended_time).map { add.findViewById<TextView>(it).text.toString() })
            // The new name is built from the prefilled text, so the clone step can edit whatever
            // name the form proposes.
            add.findViewById<EditText>(R.id.group_name_text).apply { setText(newName(text.toString())) }
            add.findViewById<View>(R.id.done_btn).performClick()
            assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), AppDriver.waitFor { add.isFinishing })
            returnResult(groups, add)
        }
        submit("Group A", R.id.group_edit) { "Group B" }
        assertTrue(AppDriver.waitFor { groupsShown(groups) == listOf("Group B") })
        val edited = ParseCloud.callFunction<Map<*, *>>("getGroup", hashMapOf("id" to source))
        assertEquals(listOf("Group B", "08:00", "17:00", "II", listOf("Line 1")), listOf(edited["name"], edited["workTimeFrom"], edited["workTimeTo"],
            edited["inspectionLevel"], (edited["factoryLines"] as List<Map<*, *>>).map { it["name"] }))

        // The expected result shows the clone form prefilled "Group B (clone)". Replacing "Group
        // B" turns it into "Copy of B (clone)".
        submit("Group B", R.id.group_clone) { it.replace("Group B", "Copy of B") }
        assertTrue(AppDriver.waitFor { groupsShown(groups).sorted() == listOf("Copy of B (clone)", "Group B") })
        // cloneFrom reached addGroup: the source's style was copied into the clone
        val mine = ParseCloud.callFunction<Map<String, List<Map<*, *>>>>("getMGroups", hashMapOf("page" to 0, "pageSize" to 100))["groups"]!!
        // Each group reports one style, so the clone carries the source's style.
        assertEquals(mapOf("Group B" to 1, "Copy of B (clone)" to 1), mine.associate { it["name"] to it["styles"] })
    }

    /** Only a general user gets the info tab's exit; quitGroup drops the membership and the group leaves the list. */
    @Test
    fun generalUserQuitsFromTheInfoTab() {
        // The member account signs in first. The default user signs in next and owns Shared.
        val memberAccount = TestBackend.Account()
        val member = TestBackend.signedInUser(memberAccount)
        TestBackend.signedInUser()
        val id = addGroup("Shared", member)["id"]
        ParseUser.logIn(memberAccount.username, memberAccount.password)
        val groups = openGroups()
        runStartedServices(groups)
        assertTrue(AppDriver.waitFor { groupsShown(groups) == listOf("Shared") })
        val detail = openDetail(groups, "Shared")
        // Page 1 of the detail pager is the info tab, which holds the exit button.
        detail.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        AppDriver.idle()
        detail.findViewById<View>(R.id.exit_group).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppDriver.waitFor { detail.isFinishing })
        // Quitting is stored on the backend as the Not User role, not as a deleted row.
        assertEquals("Not User", storedRole(member, id))
        returnResult(groups, detail)
        assertTrue(AppDriver.waitFor { groupsShown(groups).isEmpty() })
    }

    @Test
    fun groupDetailSyncsStylesListsMembersAndRenames() {
        // The first signed-in user becomes the member, and the second, who stays signed in, owns
        // the group.
        val member = TestBackend.signedInUser()
        TestBackend.signedInUser()
        val id = addGroup("Cutting", member, lines = listOf("Line 7"))["id"] as String
        val groups = openGroups()
        runStartedServices(groups)
        assertTrue(AppDriver.waitFor { groupsShown(groups) == listOf("Cutting") })
        val detail = openDetail(groups, "Cutting")
        // syncStyles filled Room: the group's factory line is stored
        AppDatabase.getAppDataBase(AppDriver.app).openHelper.readableDatabase
            .query("SELECT COUNT(*) FROM factorylines WHERE groupId = ?", arrayOf(id)).use { it.moveToFirst(); assertEquals(1, it.getInt(0)) }
        val pager = detail.findViewById<ViewPager>(R.id.view_pager)
        // Page 2 is the members tab, listing the owner and the member.
        pager.currentItem = 2
        // the members tab lists getGroupUsers; a super user's role picker sets a member's role through setGroupUser
        val list = { detail.findViewById<RecyclerView>(R.id.group_members) }
        assertTrue(AppDriver.waitFor { list()?.childCount == 2 })
        (0 until 2).map { list().getChildAt(it) }.first { it.findViewById<TextView>(R.id.member_username).text.toString() == member.username }
            .findViewById<Spinner>(R.id.normaluser_image).setSelection(2)
        assertTrue(AppDriver.waitFor { storedRole(member, id) == "Super User" })
        // With the member promoted, the info tab counts two super users.
        assertTrue(AppDriver.waitFor { detail.findViewById<TextView>(R.id.super_users).text.toString() == "2" })
        pager.currentItem = 1
        AppDriver.idle()
        // The signed-in owner is a super user, so the exit button is hidden.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.exit_group).visibility)
        detail.findViewById<EditText>(R.id.groudp_name_edit).setText("Cutting B")
        detail.findViewById<View>(R.id.submit_report_settings).performClick()
        // Polls the backend until the rename submitted from the info tab has landed.
        assertTrue(AppDriver.waitFor { ParseCloud.callFunction<Map<*, *>>("getGroup", hashMapOf("id" to id))["name"] == "Cutting B" })
    }
}
