package co.jp.quarorix.idas.sync

import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.sync.SyncFixture.Companion.call
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowContentResolver
import kotlin.concurrent.thread

/** The sync the app requests for its account, and the periodic syncs after it, upload through the adapter that
 *  SyncService hands the system, for the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class SyncAdapterTest {
    @Before
    fun freshProcess() = SyncFixture.freshProcess()

    @Test
    fun requestedAndPeriodicSyncsUploadForTheSignedInUser() {
        TestBackend.signedInUser()
        val f = SyncFixture()
        val setting = f.setting()
        val first = f.report(setting)
        val inline = f.setting(typeName = "Inline Inspection")
        val inlineReport = f.report(inline) // saved with its inline save count
        AppDriver.startApp()

        val account = AuthenticationAccountService.GetAccount()
        val authority = DataContentProvider.AUTHORITY
        assertTrue(account in AccountManager.get(AppDriver.app).getAccountsByType(account.type))
        assertEquals(1, ContentResolver.getIsSyncable(account, authority))
        val periodic = ContentResolver.getPeriodicSyncs(account, authority).single()
        assertEquals(App.SYNC_FREQUENCY, periodic.period)
        val request = ShadowContentResolver.getStatus(account, authority)
        assertEquals(1, request.syncRequests)

        // The system binds the service that declares the adapter and runs the adapter it hands over on a sync thread.
        val bind = Intent("android.content.SyncAdapter").setClass(AppDriver.app, SyncService::class.java)
        val binder = Robolectric.buildService(SyncService::class.java, bind).create().get().onBind(bind)
        val adapter = SyncService.syncAdapter!!
        assertSame(adapter.syncAdapterBinder, binder)
        fun sync(extras: Bundle) = thread(name = "SyncAdapterThread") { adapter.onPerformSync(account, extras, authority, null, SyncResult()) }.join()
        fun server(of: InspectionSetting) = call("getInspectionReportHistory", mapOf("inspectionSetting" to f.row(of).id,
            "page" to 0, "pageSize" to 10, "inspectionSettingTempId" to of.tempId))
        fun uploaded() = (server(setting)["inspectionReportHistory"] as List<*>).map { (it as Map<*, *>)["tempId"] }.toSet()

        sync(request.syncExtras)
        assertTrue(AppDriver.waitFor { f.history(first).isSynced && f.history(inlineReport).isSynced })
        // Each setting's inline save counts go up with that setting.
        assertEquals(listOf(0, 1), listOf(server(setting)["inspectionSaveCount"], server(inline)["inspectionSaveCount"]))
        val second = f.report(setting)
        sync(periodic.extras)
        assertTrue(AppDriver.waitFor { f.history(second).isSynced })
        assertEquals(setOf(first, second), uploaded())
    }
}
