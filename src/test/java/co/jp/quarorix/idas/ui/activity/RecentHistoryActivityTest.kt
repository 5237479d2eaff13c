/*
 * Builds inspection settings dated over three days with SyncFixture and opens Recent history from
 * Home's drawer. The pager's today page must list tags #1 and #2 and its yesterday page only #3.
 * Tapping #3 must open the inspection screen carrying that setting. A fresh process is set up
 * before each test.
 */
package co.jp.quarorix.idas.ui.activity

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.sync.SyncFixture
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** Drawer -> Recent history, today's and yesterday's inspections; a tap reopens one. */
@RunWith(RobolectricTestRunner::class)
class RecentHistoryActivityTest {
    @Before
    fun freshProcess() = SyncFixture.freshProcess()

    /**
     * Gives epoch millis for the given hour that many days back. Minutes and seconds keep the
     * current time, so at(0, 23) can fall later than now.
     */
    private fun at(daysBack: Int, hour: Int) = Calendar.getInstance().apply { add(Calendar.DATE, -daysBack); set(Calendar.HOUR_OF_DAY, hour) }.timeInMillis

    /**
     * Keeps the last space-separated word of each row's tag, so a label ending in "#3" gives "#3".
     */
    private fun tags(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.report_tag).text.toString().substringAfterLast(' ') }

    @Test
    fun todayAndYesterdayAreSplitAndATapOpensTheInspection() {
        TestBackend.signedInUser()
        val f = SyncFixture()
        // Today's early and late inspections, yesterday's late one, one of two days ago, and a setting with no report.
        listOf(f.setting(1, date = at(0, 0)), f.setting(2, date = at(0, 23)), f.setting(3, date = at(1, 23)), f.setting(4, date = at(2, 12)))
            .forEach { f.report(it) }
        // Setting 5 has no report, and today's page is expected to leave it out.
        f.setting(5, date = at(0, 12))
        val home = AppDriver.startApp() as HomeActivity
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_recent_history, 0)
        val recent = AppDriver.follow(RecentHistoryActivity::class.java) as FragmentActivity

        // The pager's pages: 0 today, 1 yesterday.
        fun page(position: Int) = recent.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$position")!!
            .requireView().findViewById<RecyclerView>(R.id.inspection_history_list)
        // Sorted because the order of today's two rows is not asserted.
        assertTrue(AppDriver.waitFor { tags(page(0)).sorted() == listOf("#1", "#2") })
        assertTrue(AppDriver.waitFor { tags(page(1)) == listOf("#3") })

        page(1).getChildAt(0).performClick()
        val inspection = AppDriver.follow(InspectionActivity::class.java) as FragmentActivity
        assertEquals(3, inspection.intent.getParcelableExtra<InspectionSetting>("addInspectionReport")!!.reportTag)
        assertTrue(AppDriver.waitFor { inspection.supportFragmentManager.findFragmentById(R.id.container) != null })
    }
}
