/*
 * Starts the app with and without a signed-in user and checks where the splash lands: either
 * LoginActivity hosting LoginFragment with the email, password and login views visible, or
 * HomeActivity directly.
 */
package co.jp.quarorix.idas.ui.activity

import android.view.View
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.ui.profile.LoginFragment
import com.parse.Parse
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Start-up: the splash routes to the sign-in form without a user, to Home with a verified one. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun withoutUserTheAppShowsTheSignInForm() {
        ParseUser.logOut()
        val shown = AppDriver.startApp() as LoginActivity
        // Idles the driver before the container is read, so the fragment transaction has had a
        // chance to run.
        AppDriver.idle()
        val fragment = shown.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(fragment is LoginFragment)
        for (id in listOf(R.id.email, R.id.password, R.id.login)) {
            assertEquals(View.VISIBLE, shown.findViewById<View>(id).visibility)
        }
    }

    @Test
    fun verifiedUserGoesStraightHome() {
        TestBackend.signedInUser()
        // The Parse local datastore must be enabled for the signed-in case.
        assertTrue(Parse.isLocalDatastoreEnabled())
        assertTrue(AppDriver.startApp() is HomeActivity)
    }
}
