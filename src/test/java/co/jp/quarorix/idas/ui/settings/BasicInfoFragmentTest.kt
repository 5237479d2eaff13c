/*
 * Edits the signed-in user's profile, reached through the drawer header, and checks each change in
 * the backend's stored user rather than the app's copy. The first test saves a new display name
 * and user id, then changes the e-mail. The new address needs the mailed code in a dialog: a wrong
 * code gives a toast, and the dialog then takes the right one. The second test shows that a user
 * id another account holds is refused and the profile stays open.
 */
package co.jp.quarorix.idas.ui.settings

import android.app.Activity
import android.widget.EditText
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.AppDriver.click
import co.jp.quarorix.idas.AppDriver.showing
import co.jp.quarorix.idas.AppDriver.type
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.ui.activity.DisplaySettingActivity
import com.google.android.material.navigation.NavigationView
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Profile from Home: drawer header -> DisplaySettingActivity("basic") -> BasicInfoFragment. */
@RunWith(RobolectricTestRunner::class)
class BasicInfoFragmentTest {
    /**
     * Tapping the drawer's header view opens the settings activity, and the fragment it shows is
     * returned.
     */
    private fun openProfile(home: Activity): BasicInfoFragment {
        home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).performClick()
        return AppDriver.follow(DisplaySettingActivity::class.java).showing(BasicInfoFragment::class.java)
    }

    private fun serverUser() = TestBackend.storedUser()

    @Test
    fun namesSavedAndEmailChangedWithTheMailedCode() {
        TestBackend.signedInUser()
        val home = AppDriver.startApp()
        // nanoTime makes the user id differ from run to run against the same backend.
        val newName = "u" + System.nanoTime()
        openProfile(home).apply {
            type(R.id.name_basicinfo, "Renamed User")
            type(R.id.userid_basicinfo, newName)
            click(R.id.save)
            // A save that succeeds closes the settings activity.
            assertTrue(AppDriver.waitFor { requireActivity().isFinishing })
        }
        assertEquals("Renamed User", serverUser().getString("displayName"))
        assertEquals(newName, serverUser().getString("username"))

        val newEmail = "$newName@example.org"
        val profile = openProfile(home)
        // The address field is typed only after edit_email is tapped.
        profile.click(R.id.edit_email)
        profile.type(R.id.email_basicinfo, newEmail)
        profile.click(R.id.send_otp)
        // Waits for a dialog to be showing, writes the code into it and presses OK; both tries use
        // this.
        fun enterCode(code: String) {
            assertTrue(AppDriver.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.opt_txt).setText(code)
            dialog.findViewById<android.view.View>(R.id.ok_btn).performClick()
        }
        val code = TestBackend.otpFor(newEmail)
        // One more than the real code, wrapped at a million and padded to six digits, so it always
        // differs from it.
        enterCode(((code.toInt() + 1) % 1_000_000).toString().padStart(6, '0'))
        val refused = profile.getString(R.string.valid_otp)
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == refused })
        enterCode(code)
        assertTrue(AppDriver.waitFor { profile.requireActivity().isFinishing })
        // The new address reaches the backend only after the right code.
        assertEquals(newEmail, serverUser().getString("email"))
    }

    /** A user id that another account holds: the server's refusal shows and the profile stays open. */
    @Test
    fun takenUserIdIsRefusedAndTheProfileStaysOpen() {
        // The account whose user id the test tries to take; it is signed out so that the next
        // signedInUser becomes the current user.
        val other = TestBackend.Account().also { TestBackend.signedInUser(it); ParseUser.logOut() }
        TestBackend.signedInUser()
        val profile = openProfile(AppDriver.startApp())
        profile.type(R.id.userid_basicinfo, other.username)
        profile.click(R.id.save)
        // The server's refusal text, shown as a toast, names the user name.
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast()?.contains("username") == true })
        assertFalse(profile.requireActivity().isFinishing)
        assertNotEquals(other.username, serverUser().getString("username"))
    }
}
