/*
 * Walks the forgot-password path from the login screen through three fragments to Home. The code
 * it types is the one TestBackend reads for the account's address. showing waits for each fragment
 * before its fields are typed. A final sign-in with the new password checks that the new password
 * took.
 */
package co.jp.quarorix.idas.ui.profile

import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.AppDriver.click
import co.jp.quarorix.idas.AppDriver.showing
import co.jp.quarorix.idas.AppDriver.type
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.ui.activity.HomeActivity
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Forgot password from the app's start: RequestOTPFragment -> OtpAuthFragment -> SetPasswordFragment -> Home. */
@RunWith(RobolectricTestRunner::class)
class RequestOTPFragmentTest {
    @Test
    fun mailedCodeSetsANewPasswordAndSignsIn() {
        val account = TestBackend.Account().also { TestBackend.signedInUser(it); ParseUser.logOut() }
        val login = AppDriver.startApp()
        login.showing(LoginFragment::class.java).click(R.id.forget_password)
        val typed = account.email.replaceFirstChar { it.uppercase() } // the address typed with a capital letter
        login.showing(RequestOTPFragment::class.java).apply {
            type(R.id.request_email, typed)
            click(R.id.request_otp)
        }
        login.showing(OtpAuthFragment::class.java).apply {
            // The code is looked up under the address as registered, not as typed.
            type(R.id.otp_auth, TestBackend.otpFor(account.email))
            click(R.id.verifyButton)
        }
        login.showing(SetPasswordFragment::class.java).apply {
            type(R.id.password, "NewPassw0rd")
            click(R.id.passwordSetButton)
        }
        AppDriver.follow(HomeActivity::class.java)
        assertEquals(account.username, ParseUser.getCurrentUser().username)
        ParseUser.logOut()
        // Signing in with the capitalised address in place of the user name, and with the new
        // password, returns the same account.
        assertEquals(account.username, ParseUser.logIn(typed, "NewPassw0rd").username)
    }
}
