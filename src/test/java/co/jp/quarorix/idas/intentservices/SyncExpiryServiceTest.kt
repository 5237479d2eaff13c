/*
 * Drives the app under Robolectric to check how the age of a group's last sync changes what the
 * user sees. The age is stored in Prefs as a UTC timestamp string. Each test signs a user in,
 * writes a timestamp a set number of hours back, walks the screens, and then asserts on either
 * SyncExpiryService's foreground notification or the redirect to Groups.
 */
package co.jp.quarorix.idas.intentservices

import androidx.core.app.NotificationCompat
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.sync.SyncFixture
import co.jp.quarorix.idas.ui.activity.GroupsActivity
import co.jp.quarorix.idas.ui.activity.HomeActivity
import co.jp.quarorix.idas.ui.activity.InspectionActivity
import co.jp.quarorix.idas.ui.activity.ReportSettingsActivity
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
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** A last sync 70-72 hours old raises the sticky notification; past 72 hours an inspection sends the user to Groups. */
@RunWith(RobolectricTestRunner::class)
class SyncExpiryServiceTest {
    /**
     * Formats now minus the given hours as a UTC time to the second, with no zone suffix. For 71
     * hours that is 255,600,000 ms back. The Long literal makes the product a Long.
     */
    private fun hoursAgo(hours: Int) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() - hours * 3600_000L))

    @Test
    fun groupsLastSyncedSeventyOneHoursAgoRaiseTheStickyNotification() {
        TestBackend.signedInUser()
        val home = AppDriver.startApp() as HomeActivity
        // Written after start-up and before Groups opens and the service runs.
        Prefs.putString("groupSyncLastUpdated_0", hoursAgo(71))

        // Calls the drawer's listener directly with the Groups item, as a tap on it would.
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_groups))
        assertTrue(AppDriver.followNext() is GroupsActivity)
        // Waits for the intent the app started for SyncExpiryService, passing over other started
        // services.
        val intent = SyncFixture.startedService(SyncExpiryService::class.java)
        // Delivers onStartCommand with flags 0 and start id 1, as Android would.
        val service = Robolectric.buildService(SyncExpiryService::class.java, intent).create().startCommand(0, 1).get()

        // 71 hours falls inside the 70-72 hour window, so a foreground notification must be up.
        val shown = shadowOf(service).lastForegroundNotification
        assertEquals(home.getString(R.string.sync), shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        // The warning is carried in the big-text extra, resolved in the default locale.
        assertEquals(Utility.getStringByLocale(service, R.string.sync_about_to_expire_warning, Locale.getDefault()),
            shown.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString())
    }

    @Test
    fun inspectionOfAGroupSyncedOverThreeDaysAgoSendsTheUserToGroups() {
        TestBackend.signedInUser()
        val made = InspectionStart.groupWithStyle("100% Inspection")
        val settings = InspectionStart.openReportSettings("100% Inspection") as ReportSettingsActivity
        // 73 hours is past the 72-hour limit. This key is the group id itself.
        Prefs.putString(made.groupId, hoursAgo(73)) // the group's styles last synced 73 hours ago
        // Fills the check, report tag and inspector rows so that submit is accepted.
        for (row in listOf(R.id.check_layout, R.id.report_tag_layout, R.id.inspector_layout)) InspectionStart.pick(settings, row)
        InspectionStart.click(settings, R.id.submit_report_settings)
        // The inspection screen opens first; the expiry check then sends the user on.
        assertTrue(InspectionStart.next() is InspectionActivity)

        val home = InspectionStart.next() as HomeActivity
        // Home is told, through its "action" extra, to go on to the group screen.
        assertEquals("navigateToGroup", home.intent.getStringExtra("action"))
        assertEquals(home.getString(R.string.sync_expired_warning), ShadowToast.getTextOfLatestToast())
        assertTrue(InspectionStart.next() is GroupsActivity)
    }
}
