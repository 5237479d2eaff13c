/*
 * Signs a new user up from the login screen. requestCode fills SignUpFragment with the user id,
 * name and e-mail, ticks the policy box and asks for a code, and each test goes on from there.
 * With the code read from TestBackend, sign-up ends on Home with the user stored. A wrong code
 * keeps the code screen up with a toast, and a taken user name or e-mail is refused with its own
 * toast. toastShown waits until the latest toast matches a string resource.
 */
package co.jp.quarorix.idas.ui.profile

import android.widget.CheckBox
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.AppDriver.click
import co.jp.quarorix.idas.AppDriver.showing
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
import org.robolectric.shadows.ShadowToast

/** Sign up from the app's start: SignUpFragment -> OtpAuthFragment -> SetPasswordFragment -> Home. */
@RunWith(RobolectricTestRunner::class)
class SignUpFragmentTest {
    private fun requestCode(account: TestBackend.Account): SignUpFragment {
        // Signs out first, so startApp opens the login screen even after a test has signed someone
        // in.
        ParseUser.logOut()
        val login = AppDriver.startApp()
        login.showing(LoginFragment::class.java).click(R.id.newuser)
        return login.showing(SignUpFragment::class.java).apply {
            type(R.id.userId, account.username)
            type(R.id.name, account.displayName)
            type(R.id.email, account.email)
            // Ticked directly, without a click.
            requireView().findViewById<CheckBox>(R.id.policy_agreement_check_box).isChecked = true
            click(R.id.request_code)
        }
    }

    private fun toastShown(res: Int) = AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == AppDriver.app.getString(res) }

    @Test
    fun newUserSignsUpWithTheMailedCode() {
        val account = TestBackend.Account()
        val activity = requestCode(account).requireActivity()
        activity.showing(OtpAuthFragment::class.java).apply {
            type(R.id.otp_auth, TestBackend.otpFor(account.email))
            click(R.id.verifyButton)
        }
        activity.showing(SetPasswordFragment::class.java).apply {
            type(R.id.password, account.password)
            click(R.id.passwordSetButton)
        }
        AppDriver.follow(HomeActivity::class.java)
        val user = ParseUser.getCurrentUser()
        assertEquals(account.username, user.username)
        assertEquals(account.displayName, user.getString("displayName"))
        // A new user's language is stored as "en".
        assertEquals("en", user.getString("language"))
    }

    @Test
    fun wrongCodeIsRefused() {
        val account = TestBackend.Account()
        val otp = requestCode(account).requireActivity().showing(OtpAuthFragment::class.java)
        // Adds one to the six-digit code, wraps at a million and pads back to six digits, so
        // "999999" becomes "000000"; the result always differs from the right code.
        val wrong = ((TestBackend.otpFor(account.email).toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        otp.type(R.id.otp_auth, wrong)
        otp.click(R.id.verifyButton)
        assertTrue(toastShown(R.string.valid_otp))
        // The code screen stays on top after the refusal.
        assertTrue(otp.isResumed)
    }

    /** validateUser through LoginRemoteDataSource: 202 for a taken user name, 203 for a taken e-mail. */
    @Test
    fun takenUserNameOrEmailIsRefused() {
        val taken = TestBackend.Account().also { TestBackend.signedInUser(it) }
        // A new account that reuses only the taken user name.
        requestCode(TestBackend.Account(taken.username))
        assertTrue(toastShown(R.string.account_exist_error))
        // Then one that reuses only the taken e-mail.
        requestCode(TestBackend.Account(email = taken.email))
        assertTrue(toastShown(R.string.account_exist_error_email))
    }
}
