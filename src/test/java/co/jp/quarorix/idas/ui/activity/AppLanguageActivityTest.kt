package co.jp.quarorix.idas.ui.activity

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
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** App language from the Login chip: stored, the relaunched sign-in screen in it, and the user's language on sign-in. */
@RunWith(RobolectricTestRunner::class)
class AppLanguageActivityTest {
    @Test
    fun chosenLanguageIsStoredAndUsed() {
        val account = TestBackend.Account().also { TestBackend.signedInUser(it); ParseUser.logOut() }
        AppDriver.startApp().showing(LoginFragment::class.java).click(R.id.language_layout)
        val languages = AppDriver.follow(AppLanguageActivity::class.java)
        val list = languages.findViewById<RecyclerView>(R.id.language_recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // 日本語
        assertTrue(Prefs.getString("selectedLanguage", "")!!.contains("\"ja\""))

        val login = AppDriver.follow(LoginActivity::class.java)
        val form = login.showing(LoginFragment::class.java)
        assertEquals("ログイン", form.requireView().findViewById<Button>(R.id.login).text.toString())
        assertEquals("JA", form.requireView().findViewById<TextView>(R.id.language_code).text.toString())
        form.type(R.id.email, account.username)
        form.type(R.id.password, account.password)
        form.click(R.id.login)
        AppDriver.follow(HomeActivity::class.java)
        assertTrue(AppDriver.waitFor { TestBackend.storedUser().optString("language") == "ja" })
    }
}
