/*
 * Tests drawer -> History under Robolectric, with report settings and reports seeded through
 * SyncFixture after @Before calls freshProcess. Each test starts the app and runs the upload that
 * startup began. It waits until the seeded reports are marked synced and SyncDataService reports
 * no active sync before History is opened. The first test covers listing, text search, swipe
 * deletion and pull to refresh with a report recorded meanwhile. The second makes the backend
 * admin publish the setting, then checks that the refused delete shows a toast and that the
 * backend still lists the report.
 */
package co.jp.quarorix.idas.ui.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.AppDriver.showing
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.TestBackend.admin
import co.jp.quarorix.idas.common.adapter.InspectionHistoryListAdapter
import co.jp.quarorix.idas.sync.SyncDataService
import co.jp.quarorix.idas.sync.SyncFixture
import co.jp.quarorix.idas.sync.SyncFixture.Companion.call
import co.jp.quarorix.idas.sync.SyncFixture.Companion.runStartedUpload
import co.jp.quarorix.idas.ui.activity.HomeActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The stored reports in drawer -> History, searched, swiped away, refreshed; a delete the backend refuses. */
@RunWith(RobolectricTestRunner::class)
class InspectionHistoryFragmentTest {
    @Before
    fun freshProcess() = SyncFixture.freshProcess()

    /** The listed reports' tags (the adapter's rows: the screen shows only the first few). */
    private fun tags(list: RecyclerView) = (list.adapter as InspectionHistoryListAdapter).historyList.map { "#${it.inspectionSetting?.reportTag}" }

    /**
     * Picks the first attached row whose report_tag equals tag and which still has an adapter
     * position, skipping rows on their way out. first throws if none matches.
     */
    private fun row(list: RecyclerView, tag: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.report_tag).text == tag && list.getChildAdapterPosition(it) != RecyclerView.NO_POSITION }

    @Test
    fun storedReportsAreListedSearchedDeletedAndRefreshed() {
        TestBackend.signedInUser()
        val f = SyncFixture()
        // Two reports share setting 7 and one uses setting 8, so the full list sorts to "#7",
        // "#7", "#8".
        val kept = f.setting(7)
        val reports = listOf(f.report(kept), f.report(kept), f.report(f.setting(8)))
        val home = AppDriver.startApp() as HomeActivity
        runStartedUpload()
        // Waits for all three reports to be marked synced and for no sync to be running, so
        // History opens on settled data.
        assertTrue(AppDriver.waitFor { reports.all { f.history(it).isSynced } && !SyncDataService.isSyncActive })

        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_history, 0)
        val history = home.showing(InspectionHistoryFragment::class.java)
        val list = history.requireView().findViewById<RecyclerView>(R.id.inspection_history_list)
        assertTrue(AppDriver.waitFor { tags(list).sorted() == listOf("#7", "#7", "#8") })
        // The header text must begin with "Last sync: " once reports have synced.
        assertTrue(history.requireView().findViewById<TextView>(R.id.last_sync_time).text.startsWith("Last sync: "))

        // Search: the tag, the style number.
        val search = history.requireView().findViewById<EditText>(R.id.search_view)
        search.setText("#8")
        // Each poll idles 300 ms to give the search time to apply; "#8" leaves only that report.
        assertTrue(AppDriver.waitFor { AppDriver.idle(300); tags(list) == listOf("#8") })
        search.setText("Style S-1")
        // All three reports match "Style S-1", none match "Style S-2", and clearing the text
        // brings back all three.
        assertTrue(AppDriver.waitFor { AppDriver.idle(300); tags(list).size == 3 })
        search.setText("Style S-2")
        assertTrue(AppDriver.waitFor { AppDriver.idle(300); tags(list).isEmpty() })
        search.setText("")
        assertTrue(AppDriver.waitFor { AppDriver.idle(300); tags(list).size == 3 })

        // Swipe to delete.
        AppDriver.swipeLeftAndTapEnd(list, row(list, "#7"))
        // Swiping deletes one of the two #7 reports and must end with this toast.
        assertTrue(AppDriver.waitFor { AppDriver.idle(100); ShadowToast.getTextOfLatestToast() == "Inspection report deleted" })

        // With a report recorded meanwhile, pull to refresh starts the upload sync, and the list shows what Room holds.
        val recorded = f.report(kept)
        // SwipeRefreshLayout's listener is the private field mListener. Calling its onRefresh does
        // what a pull gesture would, without any touch events.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(history.requireView().findViewById(R.id.swipe_refresh_layout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        runStartedUpload()
        assertTrue(AppDriver.waitFor { f.history(recorded).isSynced })
        // After the refresh the list sorts back to #7, #7, #8: one #7 was deleted and the newly
        // recorded #7 took its place.
        assertTrue(AppDriver.waitFor { AppDriver.idle(100); tags(list).sorted() == listOf("#7", "#7", "#8") })
    }

    @Test
    fun deletingAReportTheBackendRefusesShowsItsReason() {
        TestBackend.signedInUser()
        val f = SyncFixture()
        val published = f.setting(8)
        val report = f.report(published)
        val home = AppDriver.startApp() as HomeActivity
        runStartedUpload()
        assertTrue(AppDriver.waitFor { f.history(report).isSynced && !SyncDataService.isSyncActive })
        // The backend's admin publishes the setting.
        admin("PUT", "classes/InspectionReportSetting/${f.row(published).id}", """{"publish":true}""")

        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_history, 0)
        val list = home.showing(InspectionHistoryFragment::class.java).requireView().findViewById<RecyclerView>(R.id.inspection_history_list)
        assertTrue(AppDriver.waitFor { list.childCount == 1 })
        AppDriver.swipeLeftAndTapEnd(list, list.getChildAt(0))
        // The backend's refusal reaches the user as this toast text.
        assertTrue(AppDriver.waitFor { AppDriver.idle(100); ShadowToast.getTextOfLatestToast() == "This report can no longer be deleted" })
        // Asks the backend for the setting's history (page 0, size 10) and expects the report
        // still listed.
        assertEquals(1, (call("getInspectionReportHistory", mapOf("inspectionSetting" to f.row(published).id, "page" to 0,
            "pageSize" to 10))["inspectionReportHistory"] as List<*>).size)
    }
}
