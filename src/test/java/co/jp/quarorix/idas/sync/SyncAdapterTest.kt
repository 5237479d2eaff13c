package co.jp.quarorix.idas.sync

import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.utility.Constants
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

/** Job 31: a sync requested for the app's account runs the sync adapter that SyncService hands the system. */
@RunWith(RobolectricTestRunner::class)
class SyncAdapterTest {
    @Before
    fun freshProcess() = SyncFixture.freshProcess()

    @Test
    fun requestedSyncForTheAppsAccountUploadsThroughTheAdapter() {
        val user = TestBackend.signedInUser()
        val f = SyncFixture()
        val setting = f.setting()
        val report = f.report(setting)
        AppDriver.startApp()

        val account = AuthenticationAccountService.GetAccount()
        val authority = DataContentProvider.AUTHORITY
        assertTrue(account in AccountManager.get(AppDriver.app).getAccountsByType(account.type))
        assertEquals(1, ContentResolver.getIsSyncable(account, authority))
        assertEquals(App.SYNC_FREQUENCY, ContentResolver.getPeriodicSyncs(account, authority).single().period)
        ContentResolver.requestSync(account, authority, Bundle().apply { putString(Constants.TOKEN, user.sessionToken) })
        val request = ShadowContentResolver.getStatus(account, authority)
        assertEquals(1, request.syncRequests)

        // The system binds the service that declares the adapter and runs the adapter it hands over on a sync thread.
        val bind = Intent("android.content.SyncAdapter").setClass(AppDriver.app, SyncService::class.java)
        val binder = Robolectric.buildService(SyncService::class.java, bind).create().get().onBind(bind)
        val adapter = SyncService.syncAdapter!!
        assertSame(adapter.syncAdapterBinder, binder)
        thread(name = "SyncAdapterThread") { adapter.onPerformSync(account, request.syncExtras, authority, null, SyncResult()) }.join()

        assertTrue(AppDriver.waitFor { f.history(report).isSynced })
        assertTrue(AppDriver.waitFor { f.row(setting).isSynced })
    }
}
