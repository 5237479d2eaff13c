/*
 * Checks Home's dashboard against the test backend and Robolectric's storage and dialog shadows. A
 * new user's plan, group count, days left, three-month report window, stored reference data and
 * low-storage alert are checked, and so are the expiry warning, dialog and renewal path for plans
 * ending soon or already ended. Each test registers free storage before starting the app. The
 * helpers read views by id, search the view tree for a text and fetch the alert that is showing.
 */
package co.jp.quarorix.idas.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.ui.settings.ContractFragment
import com.google.zxing.integration.android.IntentIntegrator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowStatFs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** Home dashboard: the plan, group and day counts, the report window, reference data, alerts. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @org.junit.Before
    fun automaticTime() { // as on a phone with automatic date and time on
        android.provider.Settings.Global.putInt(AppDriver.app.contentResolver, android.provider.Settings.Global.AUTO_TIME, 1)
    }

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L

    /** A device with 64 GB of storage of which freeMb are free. */
    private fun storage(freeMb: Long) {
        // Converts megabytes to a ShadowStatFs block count; for example, 1000 MB is 1,048,576,000
        // bytes divided by the shadow's block size.
        val blocks = { mb: Long -> (mb * 1048576 / ShadowStatFs.BLOCK_SIZE).toInt() }
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks(65536), blocks(freeMb), blocks(freeMb))
        ShadowStatFs.registerStats(Environment.getRootDirectory(), blocks(1024), 0, 0)
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Depth-first search: true when this view or any descendant is a TextView whose text equals
     * the given string exactly.
     */
    private fun shows(view: View, text: String): Boolean = view is TextView && view.text.toString() == text ||
        view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) }

    /**
     * Null when no dialog was shown or the latest one is no longer showing, which lets a test
     * assert that no alert is up.
     */
    private fun alert() = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    /**
     * With a null dialog the safe calls give null, and toString turns that into the text "null",
     * so a missing alert fails an equality check instead of throwing.
     */
    private fun message(d: AlertDialog?) = d?.findViewById<TextView>(android.R.id.message)?.text.toString()

    @Test
    fun dashboardShowsThePlanAndStoresReferenceDataAndWarnsOfLowStorage() {
        // 1000 MB free out of 64 GB should raise the low-storage alert once Home starts.
        storage(freeMb = 1000)
        TestBackend.signedInUser()
        val home = AppDriver.startApp() as HomeActivity
        assertTrue(AppDriver.waitFor { text(home, R.id.plan_type) == "Free" })
        assertEquals("0/3", text(home, R.id.group_count))
        assertEquals("30", text(home, R.id.days_left))
        // The report window runs from the same day three months back to today, both shown as
        // MM/dd.
        val from = Calendar.getInstance().apply { add(Calendar.MONTH, -3) }.time
        assertEquals(SimpleDateFormat("MM/dd").format(from), text(home, R.id.report_start_date))
        assertEquals(SimpleDateFormat("MM/dd").format(Date()), text(home, R.id.report_expiry_date))
        assertEquals(home.getString(R.string.low_storage_warning), message(alert()))

        val db = AppDatabase.getAppDataBase(home)
        // Each call runs the DAO query on a new single-thread executor and blocks on get(), which
        // keeps the read off the test's main thread.
        val roles = { Executors.newSingleThreadExecutor().submit(Callable { db.userRolesDataDao().getAllUserRoles() }).get() }
        val inspectionTypes = { Executors.newSingleThreadExecutor().submit(Callable { db.inspectionTypeDataDao().getAllInspectionTypes() }).get() }
        assertTrue(AppDriver.waitFor { roles().size == 3 && inspectionTypes().isNotEmpty() })
        val types = inspectionTypes()
        assertTrue(types.all { it.translations?.get("ja")?.name?.isNotEmpty() == true })
    }

    @Test
    fun daysLeftWarnBeforeTheEndAndAnExpiredPlanAsksForRenewal() {
        storage(freeMb = 32768)
        val soon = TestBackend.signedInUser()
        // The end is set one minute short of three full days ahead, and the dashboard is still
        // expected to show 3 days left.
        TestBackend.setContractEnd(soon, Date(System.currentTimeMillis() + 3 * day - 60_000))
        val home = AppDriver.startApp() as HomeActivity
        val warning = home.getString(R.string.plan_expiry_warning, 3)
        assertTrue(AppDriver.waitFor { shows(home.window.decorView, warning) })
        assertEquals("3", text(home, R.id.days_left))
        assertEquals(null, alert()) // neither the low-storage alert nor the expiry dialog
        // The warning shows at its full height, and a tap on its card opens the plan contract detail.
        val shown = AppDriver.views(home.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == warning }
        // The warning view must be at least as tall as its text layout plus its top and bottom
        // padding, so no line is clipped.
        assertTrue(AppDriver.waitFor { shown.layout != null && shown.height >= shown.layout.height + shown.totalPaddingTop + shown.totalPaddingBottom })
        assertTrue(home.window.decorView.findViewById<View>(R.id.card_view).performClick())
        val plan = shadowOf(home).nextStartedActivityForResult
        assertEquals(DisplaySettingActivity::class.java.name to 105, plan.intent.component!!.className to plan.requestCode)
        with(AppDriver) { start(plan.intent).showing(ContractFragment::class.java) }

        val ended = TestBackend.signedInUser()
        // A plan that ended a day ago should show 0 days left and the expiry dialog, not the
        // in-page warning.
        TestBackend.setContractEnd(ended, Date(System.currentTimeMillis() - day))
        val expired = AppDriver.startApp() as HomeActivity
        assertTrue(AppDriver.waitFor { message(alert()) == expired.getString(R.string.plan_expiry_warn) })
        assertEquals("0", text(expired, R.id.days_left))
        assertFalse(shows(expired.window.decorView, expired.getString(R.string.plan_expiry_warning, 0)))
        // "No" keeps the default plan (activateDefaultPlan); its contract has still ended, so the dialog returns.
        val first = alert()!!
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Waits for a showing dialog that is a different object from the one just dismissed, which
        // proves the dialog was built again rather than left open.
        assertTrue(AppDriver.waitFor { alert().let { it != null && it !== first } })
        assertNotSame(first, alert())
        assertEquals(expired.getString(R.string.plan_expiry_warn), message(alert()))
        // "Yes" opens the contract screen, which starts the licence scanner.
        shadowOf(AppDriver.app).clearNextStartedActivities()
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val renew = AppDriver.follow(DisplaySettingActivity::class.java)
        assertEquals(IntentIntegrator.REQUEST_CODE, shadowOf(renew).nextStartedActivityForResult.requestCode)
    }
}
