package co.jp.quarorix.idas.ui.groups

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.ui.activity.GroupsActivity
import co.jp.quarorix.idas.ui.activity.HomeActivity
import com.parse.ParseCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
    private fun addGroup(name: String): Map<*, *> =
        ParseCloud.callFunction("addGroup", hashMapOf("name" to name, "workTimeFrom" to "08:00", "workTimeTo" to "17:00"))

    /** Runs the next service the app started, as Android would. */
    @Suppress("UNCHECKED_CAST")
    private fun runStartedService(): Intent {
        val intent = shadowOf(AppDriver.app).nextStartedService!!
        val cls = Class.forName(intent.component!!.className) as Class<Service>
        Robolectric.buildService(cls, intent).create().startCommand(0, 1)
        return intent
    }

    private fun rowOf(activity: Activity, name: String) = activity.findViewById<RecyclerView>(R.id.group_recycler_view).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.group_item_name).text.toString() == name }
    }

    private fun longPress(activity: Activity, name: String): PopupMenu {
        rowOf(activity, name).performLongClick()
        return ShadowPopupMenu.getLatestPopupMenu()
    }

    private fun groupsShown(activity: Activity, id: Int = R.id.group_recycler_view): List<String> {
        AppDriver.idle()
        val list = activity.findViewById<RecyclerView>(id) ?: return emptyList()
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.group_item_name)?.text?.toString() }
    }

    private fun openGroups(): GroupsActivity {
        val home = AppDriver.startApp() as HomeActivity
        AppDriver.idle()
        home.findViewById<View>(R.id.group_card).performClick()
        val groups = AppDriver.followNext() as GroupsActivity
        return groups
    }

    @Test
    fun groupListIsFilledBySyncAndFiltered() {
        TestBackend.signedInUser()
        assertEquals(2006, addGroup("Alpha line")["code"])
        assertEquals(2006, addGroup("Beta line")["code"])
        val groups = openGroups()
        assertTrue(AppDriver.waitFor { shadowOf(AppDriver.app).peekNextStartedService() != null })
        runStartedService()
        assertTrue(AppDriver.waitFor { groupsShown(groups).size == 2 })
        assertEquals(listOf("Alpha line", "Beta line"), groupsShown(groups).sorted())

        // the search box filters through getMGroups
        groups.findViewById<SearchView>(R.id.qry_search_view).setQuery("alp", true)
        AppDriver.idle(300)
        assertTrue(AppDriver.waitFor { groupsShown(groups, R.id.group_search_recycler_view) == listOf("Alpha line") })
        groups.onBackPressed()

        // a super user's long press offers edit, clone and delete; delete goes through removeGroup
        val menu = longPress(groups, "Beta line")
        assertTrue(listOf(R.id.group_edit, R.id.group_clone, R.id.group_delete).all { menu.menu.findItem(it).isVisible })
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.group_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppDriver.waitFor { groupsShown(groups) == listOf("Alpha line") })
        val left = ParseCloud.callFunction<Map<String, List<Map<*, *>>>>("getMGroups", hashMapOf("page" to 0, "pageSize" to 100))
        assertEquals(listOf("Alpha line"), left["groups"]!!.map { it["name"] })
    }
}
