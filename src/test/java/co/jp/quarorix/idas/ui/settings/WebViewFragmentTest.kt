/*
 * Checks that the legal pages reach WebViewFragment with the backend's text, and that the drawer
 * shares the app's log file. page() reads the HTML last given to the fragment's WebView through
 * Robolectric's shadow, so each check is on the loaded data, not on rendering. Privacy and Terms
 * open from the drawer menu once BaseActivity holds the fetched pages. Terms also open from the
 * sign-up form's agreement link once SignUpFragment holds the terms URL.
 */
package co.jp.quarorix.idas.ui.settings

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import android.text.Spanned
import android.text.style.ClickableSpan
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.AppDriver.click
import co.jp.quarorix.idas.AppDriver.showing
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.ui.profile.LoginFragment
import co.jp.quarorix.idas.ui.profile.SignUpFragment
import com.google.android.material.navigation.NavigationView
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Legal pages (the backend's Information pages in WebViewFragment) and sharing the HyperLog file. */
@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {
    private fun WebViewFragment.page() = shadowOf(requireView().findViewById<WebView>(R.id.webview)).lastLoadData.data

    @Test
    fun drawerShowsPrivacyAndTermsAndSharesLogs() {
        TestBackend.signedInUser()
        val home = AppDriver.startApp() as BaseActivity
        // The menu is used only after the privacy page data has arrived.
        assertTrue(AppDriver.waitFor { home.privacyPolicyData != null })
        val menu = home.findViewById<NavigationView>(R.id.nav_view).menu
        // Runs the entry's action as a tap on it would.
        menu.performIdentifierAction(R.id.nav_privacy, 0)
        assertTrue(home.showing(WebViewFragment::class.java).page().contains("<h1>Privacy Policy</h1>"))
        // Back leaves the privacy page, so the terms open on their own.
        home.onBackPressed()
        menu.performIdentifierAction(R.id.nav_terms, 0)
        assertTrue(home.showing(WebViewFragment::class.java).page().contains("<h1>Terms of Service</h1>"))

        menu.performIdentifierAction(R.id.nav_share_logs, 0)
        val chooser = shadowOf(AppDriver.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, which carries the file as a content URI.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The URI comes from the app's file provider authority.
        assertEquals("co.jp.quarorix.itohen.idas.provider", uri.authority)
        // Read back through the content resolver, as a receiving app would read it.
        val log = home.contentResolver.openInputStream(uri)!!.use { it.reader().readText() }
        // The log text itself is the failure message.
        assertTrue(log, log.isNotEmpty())
    }

    @Test
    fun signUpTermsLinkShowsTheTerms() {
        ParseUser.logOut()
        val login = AppDriver.startApp()
        login.showing(LoginFragment::class.java).click(R.id.newuser)
        val signUp = login.showing(SignUpFragment::class.java)
        assertTrue(AppDriver.waitFor { signUp.termsOfServiceURL != null })
        val text = signUp.requireView().findViewById<TextView>(R.id.txt_policy_agreement)
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)[0].onClick(text)
        assertTrue(login.showing(WebViewFragment::class.java).page().contains("<h1>Terms of Service</h1>"))
    }
}
