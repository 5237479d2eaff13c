package co.jp.quarorix.idas.ui.activity

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.sync.SyncDataService
import co.jp.quarorix.idas.sync.SyncFixture
import co.jp.quarorix.idas.sync.SyncFixture.Companion.runStartedUpload
import co.jp.quarorix.idas.ui.fragment.SummaryDetailFragment
import co.jp.quarorix.idas.ui.fragment.SummaryListFragment
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Drawer -> Summary, the day's synced reports per style and inspection type, with totals per SKU. */
@RunWith(RobolectricTestRunner::class)
class SummaryListActivityTest {
    @Before
    fun freshProcess() = SyncFixture.freshProcess()

    @Test
    fun syncedReportsAreSummedPerStyleAndType() {
        TestBackend.signedInUser()
        val f = SyncFixture()
        val first = f.setting(1)
        val second = f.setting(2)
        // Each report is 3 pieces: passed on both settings, and one defect on the second.
        val reports = listOf(f.report(first), f.report(second), f.report(second, defectId = f.defectItem.objectId))
        // Inline: 15 garments loaded, one of them saved with two marked defects.
        val inline = f.setting(3, typeName = "Inline Inspection").also { f.inlineGarment(it, loaded = 15, defects = 2) }
        val home = AppDriver.startApp() as HomeActivity
        runStartedUpload()
        assertTrue(AppDriver.waitFor { reports.all { f.history(it).isSynced } && f.row(inline).isSynced && !SyncDataService.isSyncActive })

        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_summary_list, 0)
        val summary = AppDriver.follow(SummaryListActivity::class.java) as FragmentActivity
        val today = summary.supportFragmentManager.fragments.filterIsInstance<SummaryListFragment>()
            .first { it.requireArguments().getInt("section_number") == 0 }
        val list = today.requireView().findViewById<RecyclerView>(R.id.rv_summary_list)
        assertTrue(AppDriver.waitFor { list.childCount == 2 })
        fun detail(type: String): View {
            val row = (0 until 2).map(list::getChildAt).single { it.findViewById<TextView>(R.id.report_tag).text.startsWith(type) }
            assertEquals("S-1", row.findViewById<TextView>(R.id.style_number).text.toString())
            row.performClick()
            AppDriver.waitFor { summary.supportFragmentManager.fragments.any { it is SummaryDetailFragment } }
            return summary.supportFragmentManager.fragments.filterIsInstance<SummaryDetailFragment>().single().requireView()
        }
        fun View.shown(id: Int) = findViewById<TextView>(id).text.toString()
        val detail = detail("100% Inspection #1 ~ #2(2)")
        assertEquals(listOf("9", "6", "3"), listOf(detail.shown(R.id.inspection_qty), detail.shown(R.id.a_grade_qty), detail.shown(R.id.b_grade_qty)))
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.rv_summary_detail_list).adapter!!.itemCount) // the one SKU
        // The detail keeps the toolbar, with the style number as its title, in view.
        assertEquals("S-1", summary.findViewById<TextView>(R.id.tool_title).text.toString())
        assertTrue(summary.findViewById<View>(R.id.container).top >= summary.findViewById<View>(R.id.toolbar).bottom)
        summary.onBackPressed()
        val inlineDetail = detail("Inline Inspection")
        assertEquals(listOf("15", "14", "2"), listOf(inlineDetail.shown(R.id.inspection_qty), inlineDetail.shown(R.id.a_grade_qty), inlineDetail.shown(R.id.b_grade_qty)))

        // Rotated: the pages come back from the saved state, and a search still filters today's page.
        summary.onBackPressed()
        val rotated = AppDriver.recreate(summary) as FragmentActivity
        val page = rotated.supportFragmentManager.fragments.filterIsInstance<SummaryListFragment>()
            .first { it.requireArguments().getInt("section_number") == 0 }.requireView().findViewById<RecyclerView>(R.id.rv_summary_list)
        assertTrue(AppDriver.waitFor { page.childCount == 2 })
        rotated.findViewById<SearchView>(R.id.qry_search_view).setQuery("T-9", true) // no style number or type holds it
        AppDriver.idle(300) // the search filters 300 ms after the last key
        assertTrue(AppDriver.waitFor { page.childCount == 0 })
    }
}
