/*
 * Runs SyncDataService as Android would start it, against the test backend, and checks both what
 * reaches the server and what is written back to Room. SyncFixture makes the group, settings and
 * reports the way the screens do, and runStartedUpload runs the upload the app requested. The
 * tests then poll Room with waitFor and read the server through cloud functions. The three cases
 * are a full upload with photos and comments, rows the backend refuses, and an expired plan that
 * sends the user home.
 */
package co.jp.quarorix.idas.sync

import android.content.Intent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.TestBackend.admin
import co.jp.quarorix.idas.sync.SyncFixture.Companion.call
import co.jp.quarorix.idas.sync.SyncFixture.Companion.runStartedUpload
import co.jp.quarorix.idas.ui.activity.HomeActivity
import com.google.android.material.navigation.NavigationView
import com.parse.ParseObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** Stored inspections uploaded by SyncDataService, the answer written back to Room. */
@RunWith(RobolectricTestRunner::class)
class SyncDataServiceTest {
    /**
     * Earlier tests in the same JVM leave the database instance, the upload flag and the
     * settings-screen flag set, so they are cleared before each test.
     */
    @Before
    fun freshProcess() = SyncFixture.freshProcess()

    @Test
    fun storedInspectionReachesTheBackendAndComesBackSynced() {
        TestBackend.signedInUser()
        val f = SyncFixture()
        val setting = f.setting()
        // This report carries a defect, a 64-byte photo marked at (0.5, 0.25), and a comment whose
        // photo is an 8x8 JPEG; each is checked on the server below.
        val report = f.report(setting, defectId = f.defectItem.objectId, photo = true, comment = "Loose thread")
        val inline = f.setting(typeName = "Inline Inspection")
        val inlineReport = f.report(inline) // saved with its inline save count

        AppDriver.startApp() as HomeActivity
        // Starting the app requests the upload; this runs the service it started.
        runStartedUpload()

        // The upload finishes off the test thread, so Room is polled until the report is flagged
        // synced.
        assertTrue(AppDriver.waitFor { f.history(report).isSynced })
        val stored = f.row(setting)
        assertTrue(stored.isSynced)
        val history = f.history(report)
        // After the sync, the report points at the setting's server id.
        assertEquals(stored.id, history.inspectionSettingId)
        val server = call("getInspectionReportHistory", mapOf("inspectionSetting" to stored.id,
            "inspectionSettingTempId" to setting.tempId, "page" to 0, "pageSize" to 10))["inspectionReportHistory"] as List<*>
        // single() proves exactly one report went up under this setting; the inline report belongs
        // to its own setting.
        val uploaded = server.single() as Map<*, *>
        assertEquals(history.id, uploaded["id"])
        assertEquals(f.defectItem.objectId, (uploaded["defectItem"] as ParseObject).objectId)
        val photo = uploaded["mediaInspection"] as ParseObject
        // A delta of 0.0 requires the marker to arrive exactly as stored.
        assertEquals(0.5, photo.getDouble("markerX"), 0.0)
        // The fixture wrote 64 bytes, so an unchanged upload has the same size.
        assertEquals(64, photo.getParseFile("file")!!.data.size)
        val comment = uploaded["inspectionComment"] as ParseObject
        assertEquals("Loose thread", comment.getString("comment"))
        assertTrue(comment.getParseObject("media")!!.getParseFile("file")!!.data.isNotEmpty())
        assertTrue(AppDriver.waitFor { f.history(inlineReport).isSynced })
        val inlineSaves = call("getInspectionReportHistory", mapOf("inspectionSetting" to f.row(inline).id, "page" to 0,
            "pageSize" to 10, "inspectionSettingTempId" to inline.tempId))["inspectionSaveCount"]
        // One inline report saved, so the inline setting's save count is 1.
        assertEquals(1, inlineSaves)
        // Completion is announced by a broadcast with SYNC_COMPLETE_ACTION.
        assertTrue(shadowOf(AppDriver.app).broadcastIntents.any { it.action == SYNC_COMPLETE_ACTION })
    }

    @Test
    fun refusedRowsKeepTheReasonsTheAnswerGives() {
        TestBackend.signedInUser()
        val f = SyncFixture()
        val published = f.setting(1)
        val locked = f.setting(2)
        val first = listOf(f.report(published), f.report(locked))
        AppDriver.startApp()
        runStartedUpload()
        // The first round must be on the server and the upload flag must be down before the
        // settings are changed and a second sync is triggered.
        assertTrue(AppDriver.waitFor { first.all { f.history(it).isSynced } && !SyncDataService.isSyncActive })

        // The backend's admin publishes one setting and locks the other; the group's super user removes the SKU and line.
        admin("PUT", "classes/InspectionReportSetting/${f.row(published).id}", """{"publish":true}""")
        admin("PUT", "classes/InspectionReportSetting/${f.row(locked).id}", """{"locked":true}""")
        f.deleteSkuAndLine()
        val onPublished = f.report(published)
        val onLocked = f.report(locked)
        // A third report tag gives a setting that is neither published nor locked, so only the
        // missing defect item, SKU and line can refuse these two reports.
        val fresh = f.setting(3)
        val goneItem = f.report(fresh, defectId = "deletedItem1") // an id the backend no longer has
        val goneSkuAndLine = f.report(fresh, defectId = f.defectItem.objectId)
        // Asks for another sync; the next line runs the service it starts.
        App.triggerSync()
        runStartedUpload()

        // The setting rows take their published and locked flags from the answer.
        assertTrue(AppDriver.waitFor { f.row(published).isPublished })
        assertTrue(AppDriver.waitFor { f.row(locked).isLocked })
        // Reports on a published or locked setting stay unsynced.
        for (tempId in listOf(onPublished, onLocked)) assertFalse(f.history(tempId).isSynced)
        assertTrue(AppDriver.waitFor { f.history(onPublished).inspectionSetting!!.isPublished }) // the reports' copy follows the row
        assertFalse(f.history(goneItem).isSynced)
        // The unknown defect item is marked inactive on the stored report.
        assertFalse(f.history(goneItem).defectItem!!.status)
        val skuAndLine = f.history(goneSkuAndLine)
        assertFalse(skuAndLine.isSynced)
        // Here the defect item still exists, so only the SKU and the line are marked inactive.
        assertTrue(skuAndLine.defectItem!!.status)
        assertFalse(skuAndLine.skuItem!!.status)
        assertFalse(skuAndLine.factoryLines!!.status)
    }

    @Test
    fun planExpiredAnswerSendsTheUserHome() {
        val user = TestBackend.signedInUser()
        val f = SyncFixture()
        val home = AppDriver.startApp() as HomeActivity
        // The start-up upload must end first, so that the refresh below starts a new run.
        AppDriver.waitFor { !SyncDataService.isSyncActive }
        // Opens History, whose pull-to-refresh starts a sync.
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_history))
        AppDriver.idle()
        val report = f.report(f.setting())
        // The contract now ends one day (86,400,000 ms) before now.
        TestBackend.setContractEnd(user, Date(System.currentTimeMillis() - 86_400_000L)) // the plan has run out

        pullToRefresh(home.findViewById(R.id.swipe_refresh_layout))
        runStartedUpload()

        var next: Intent? = null
        // Polls for the next started activity, keeping it for the checks below.
        assertTrue(AppDriver.waitFor { shadowOf(AppDriver.app).nextStartedActivity?.also { next = it } != null })
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        // Masking with CLEAR_TASK checks that this flag is set, whatever other flags come with it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The refused upload leaves the report unsynced.
        assertFalse(f.history(report).isSynced)
    }

    /** The swipe-down gesture's outcome: the layout calls its refresh listener. */
    private fun pullToRefresh(layout: SwipeRefreshLayout) {
        // Reads the private mListener field by reflection and calls it, which is what a completed
        // swipe does; renaming that field in the library breaks this helper.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
