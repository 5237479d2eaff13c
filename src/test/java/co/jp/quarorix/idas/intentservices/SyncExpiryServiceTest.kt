package co.jp.quarorix.idas.intentservices

import androidx.core.app.NotificationCompat
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.sync.SyncFixture
import co.jp.quarorix.idas.ui.activity.GroupsActivity
import co.jp.quarorix.idas.ui.activity.HomeActivity
import co.jp.quarorix.idas.utility.Utility
import com.google.android.material.navigation.NavigationView
import com.pixplicity.easyprefs.library.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Job 32: groups last synced 70-72 hours ago raise the sticky sync-expiry notification. */
@RunWith(RobolectricTestRunner::class)
class SyncExpiryServiceTest {
    @Test
    fun groupsLastSyncedSeventyOneHoursAgoRaiseTheStickyNotification() {
        TestBackend.signedInUser()
        val home = AppDriver.startApp() as HomeActivity
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        Prefs.putString("groupSyncLastUpdated_0", utc.format(Date(System.currentTimeMillis() - 71 * 3600_000L)))

        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_groups))
        assertTrue(AppDriver.followNext() is GroupsActivity)
        val intent = SyncFixture.startedService(SyncExpiryService::class.java)
        val service = Robolectric.buildService(SyncExpiryService::class.java, intent).create().startCommand(0, 1).get()

        val shown = shadowOf(service).lastForegroundNotification
        assertEquals(home.getString(R.string.sync), shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals(Utility.getStringByLocale(service, R.string.sync_about_to_expire_warning, Locale.getDefault()),
            shown.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString())
        assertTrue(shadowOf(service).isForegroundStopped.not())
    }
}
