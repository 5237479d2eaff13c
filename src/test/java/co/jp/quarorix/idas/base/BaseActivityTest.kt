/*
 * Checks under Robolectric, against the local backend, that a logout leaves the same state whether
 * the user picks it in the drawer or it is forced because another installation took over the
 * session. In each case the app shows sign-in, has no current Parse user, has lost the stored
 * e-mail, still holds "en" in the language entry and has no inspectiontypes rows. home() builds
 * the state to be cleared, and assertLoggedOut checks the result.
 */
package co.jp.quarorix.idas.base

import android.app.Activity
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.AppDriver.click
import co.jp.quarorix.idas.AppDriver.showing
import co.jp.quarorix.idas.AppDriver.type
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.ui.activity.DisplaySettingActivity
import co.jp.quarorix.idas.ui.activity.LoginActivity
import co.jp.quarorix.idas.ui.settings.BasicInfoFragment
import com.google.android.material.navigation.NavigationView
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Logout: from the drawer, and when the backend answers 209 (the session ended elsewhere). */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    /**
     * A getter, not a stored value, so every read goes through getAppDataBase again and sees the
     * database the app holds after a logout.
     */
    private val db get() = AppDatabase.getAppDataBase(AppDriver.app).openHelper.writableDatabase
    /**
     * The inspectiontypes row count is the probe for local data: above zero after home(), and zero
     * once logout has emptied the database.
     */
    private fun rows() = db.query("SELECT COUNT(*) FROM inspectiontypes").use { it.moveToFirst(); it.getInt(0) }

    /** A signed-in user at Home, with a Prefs value and a Room row of its own. */
    private fun home(account: TestBackend.Account = TestBackend.Account()): Activity {
        // Signing in before startApp means the app starts with a current Parse user.
        TestBackend.signedInUser(account)
        val home = AppDriver.startApp()
        // A value of this user's own, which assertLoggedOut expects to read back as empty.
        Prefs.putString("email", account.email)
        // Home's own reference data (inspection types) stored first, so that it lands before the logout.
        AppDriver.waitFor { rows() > 0 }
        // One more row is written straight into the table, so the wipe must also remove rows the
        // app did not fetch itself.
        db.execSQL("INSERT INTO inspectiontypes (id, name, status, sortOrder) VALUES (?, ?, 1, 1)", arrayOf(java.util.UUID.randomUUID().toString(), "AQL"))
        return home
    }

    private fun assertLoggedOut() {
        AppDriver.follow(LoginActivity::class.java)
        assertNull(ParseUser.getCurrentUser())
        assertEquals("", Prefs.getString("email", ""))
        assertTrue(Prefs.getString("selectedLanguage", "")!!.contains("\"en\""))
        assertEquals(0, rows())
    }

    @Test
    fun drawerLogoutEmptiesTheAppAndShowsSignIn() {
        val home = home()
        assertTrue(rows() > 0)
        // Runs the logout item's handler through the menu without opening the drawer.
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_logout, 0)
        assertLoggedOut()
    }

    @Test
    fun sessionEndedElsewhereLogsOut() {
        val account = TestBackend.Account()
        val home = home(account)
        // The drawer header leads to the profile settings, whose basic-info page makes the next
        // backend call.
        home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).performClick()
        val profile = AppDriver.follow(DisplaySettingActivity::class.java).showing(BasicInfoFragment::class.java)
        // Another device asks twice (the second time forcing): this installation's session ends.
        assertEquals(400, TestBackend.logInElsewhere(account))
        assertEquals(200, TestBackend.logInElsewhere(account))
        // Asking for an OTP to a changed address is the first request sent with the ended session,
        // so it is what sets off the logout.
        profile.click(R.id.edit_email)
        profile.type(R.id.email_basicinfo, "x" + account.email)
        profile.click(R.id.send_otp)
        assertLoggedOut()
        // The user is told why in a toast.
        assertEquals(home.getString(R.string.session_expiry_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sessionEndedBeforeTheStartLogsOutWithoutACrash() {
        val account = TestBackend.Account()
        TestBackend.signedInUser(account)
        assertEquals(400, TestBackend.logInElsewhere(account))
        assertEquals(200, TestBackend.logInElsewhere(account))
        // Starting on a session that has already ended must reach sign-in without throwing, and
        // with no current user.
        AppDriver.startApp()
        AppDriver.follow(LoginActivity::class.java)
        assertNull(ParseUser.getCurrentUser())
    }
}
