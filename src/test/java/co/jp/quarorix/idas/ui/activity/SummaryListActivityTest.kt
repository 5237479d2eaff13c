package co.jp.quarorix.idas.ui.activity

import android.widget.TextView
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

/** Job 27: drawer -> Summary, the day's synced reports per style and inspection type, with totals per SKU. */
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
        val home = AppDriver.startApp() as HomeActivity
        runStartedUpload()
        assertTrue(AppDriver.waitFor { reports.all { f.history(it).isSynced } && !SyncDataService.isSyncActive })

        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_summary_list, 0)
        val summary = AppDriver.follow(SummaryListActivity::class.java) as FragmentActivity
        val today = summary.supportFragmentManager.fragments.filterIsInstance<SummaryListFragment>()
            .first { it.requireArguments().getInt("section_number") == 0 }
        val list = today.requireView().findViewById<RecyclerView>(R.id.rv_summary_list)
        assertTrue(AppDriver.waitFor { list.childCount == 1 })
        val row = list.getChildAt(0)
        assertEquals("S-1", row.findViewById<TextView>(R.id.style_number).text.toString())
        assertEquals("100% Inspection #1 ~ #2(2)", row.findViewById<TextView>(R.id.report_tag).text.toString())

        row.performClick()
        val detail = AppDriver.waitFor { summary.supportFragmentManager.fragments.any { it is SummaryDetailFragment } }
            .let { summary.supportFragmentManager.fragments.filterIsInstance<SummaryDetailFragment>().single().requireView() }
        assertEquals("9", detail.findViewById<TextView>(R.id.inspection_qty).text.toString())
        assertEquals("6", detail.findViewById<TextView>(R.id.a_grade_qty).text.toString())
        assertEquals("3", detail.findViewById<TextView>(R.id.b_grade_qty).text.toString())
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.rv_summary_detail_list).adapter!!.itemCount) // the one SKU
    }
}
