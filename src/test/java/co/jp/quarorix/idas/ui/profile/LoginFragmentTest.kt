/*
 * Signs in through LoginFragment from the app's start against the local backend. Each test
 * instance comes with a fresh registered account that is signed out, and signIn types its user
 * name and a given password and then taps login. The tests check where that leads: Home, an
 * invalid-credentials toast, or the force-login dialog for an account that is live elsewhere.
 */
package co.jp.quarorix.idas.ui.profile

import android.content.DialogInterface
import android.view.View
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.AppDriver.click
import co.jp.quarorix.idas.AppDriver.type
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.ui.activity.HomeActivity
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Sign in from the app's start: LoginFragment against the local backend. */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own account; signedInUser
     * leaves the account signed in, so logOut follows.
     */
    private val account = TestBackend.Account().also { TestBackend.signedInUser(it); ParseUser.logOut() }

    /**
     * Returns the started activity, so callers can read its strings and views.
     */
    private fun signIn(password: String) = AppDriver.startApp().apply {
        type(R.id.email, account.username)
        type(R.id.password, password)
        click(R.id.login)
    }

    @Test
    fun rightCredentialsReachHome() {
        signIn(account.password)
        AppDriver.follow(HomeActivity::class.java)
        assertEquals(account.username, ParseUser.getCurrentUser().username)
    }

    @Test
    fun wrongPasswordShowsInvalidCredentials() {
        val login = signIn("Wrong0pass")
        val message = login.getString(R.string.invalid_user_id_pwd)
        assertTrue(AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == message })
        // A refused sign-in leaves no current user.
        assertEquals(null, ParseUser.getCurrentUser())
    }

    /** Signed in on another device: 141 asks to force; No withdraws it, so the next try asks again. */
    @Test
    fun liveSessionElsewhereAsksToForceLogin() {
        assertEquals(200, TestBackend.logInElsewhere(account))
        val login = signIn(account.password)
        val title = login.getString(R.string.force_login_title)
        // True only while the latest alert dialog is showing with the force-login title; when
        // there is no dialog at all, it counts as false.
        fun dialogShown() = ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && shadowOf(it).title == title } == true
        assertTrue(AppDriver.waitFor { dialogShown() })
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val progress = login.findViewById<View>(R.id.progressLayout)
        // The retry waits until the dialog is closed and the progress overlay is hidden.
        assertTrue(AppDriver.waitFor { !dialogShown() && progress.visibility != View.VISIBLE })
        login.click(R.id.login)
        // Declining did not take over the other session, so the next attempt asks again.
        assertTrue(AppDriver.waitFor { dialogShown() })
    }
}
