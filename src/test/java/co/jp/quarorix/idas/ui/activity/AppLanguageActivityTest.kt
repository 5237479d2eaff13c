package co.jp.quarorix.idas.ui.activity

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.AppDriver.click
import co.jp.quarorix.idas.AppDriver.showing
import co.jp.quarorix.idas.AppDriver.type
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.ui.profile.LoginFragment
import com.google.android.material.navigation.NavigationView
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** App language from the Login chip and the drawer: stored in Prefs and the user, the relaunched screens in it. */
@RunWith(RobolectricTestRunner::class)
class AppLanguageActivityTest {
    @Test
    fun chosenLanguageIsStoredAndUsed() {
        val account = TestBackend.Account().also { TestBackend.signedInUser(it); ParseUser.logOut() }
        AppDriver.startApp().showing(LoginFragment::class.java).apply { type(R.id.password, account.password) }.click(R.id.language_layout)
        pick(AppDriver.follow(AppLanguageActivity::class.java), 1) // 日本語
        assertTrue(Prefs.getString("selectedLanguage", "")!!.contains("\"ja\""))
        // The typed password comes back on the relaunched form but is kept in no preference.
        assertTrue(Prefs.getAll().values.none { it == account.password })

        val login = AppDriver.follow(LoginActivity::class.java)
        val form = login.showing(LoginFragment::class.java)
        assertEquals("ログイン", form.requireView().findViewById<Button>(R.id.login).text.toString())
        assertEquals("JA", form.requireView().findViewById<TextView>(R.id.language_code).text.toString())
        assertEquals(account.password, form.requireView().findViewById<TextView>(R.id.password).text.toString())
        form.type(R.id.email, account.username)
        form.type(R.id.password, account.password)
        form.click(R.id.login)
        val home = AppDriver.follow(HomeActivity::class.java)
        assertTrue(AppDriver.waitFor { TestBackend.storedUser().optString("language") == "ja" })

        // From the drawer, signed in: the user's language is saved at once and Home relaunched in it.
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_language, 0)
        pick(AppDriver.follow(AppLanguageActivity::class.java), 3) // Tiếng Việt
        val vietnamese = AppDriver.follow(HomeActivity::class.java)
        assertEquals("vi", vietnamese.resources.configuration.locales[0].language)
        // The drawer and Home's plan label are in it too.
        assertEquals("Tổng hợp hằng ngày", vietnamese.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_summary_list).title.toString())
        assertTrue(AppDriver.waitFor { AppDriver.views(vietnamese.window.decorView).any { it is TextView && it.text.toString() == "Gói dịch vụ" } })
        assertTrue(AppDriver.waitFor { TestBackend.storedUser().optString("language") == "vi" })
    }

    private fun pick(languages: Activity, position: Int) {
        val list = languages.findViewById<RecyclerView>(R.id.language_recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}
