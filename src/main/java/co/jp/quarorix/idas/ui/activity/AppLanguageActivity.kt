/*
 * Lets the user pick the app language from a fixed list of five flags, marks the one saved
 * earlier, and on a tap stores the choice and moves on to the next screen. onCreate reads where
 * the screen was opened from, builds the list, restores the selection from Prefs (stored as Gson
 * JSON) and hands the list to FlagListAdapter. The adapter's click callback writes the new
 * language to Prefs and to the current Parse user, applies it through setLanguage and opens the
 * next screen chosen by that same origin.
 */
package co.jp.quarorix.idas.ui.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.common.adapter.FlagListAdapter
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.ui.profile.LoginFragment
import co.jp.quarorix.idas.ui.profile.SignUpFragment

import com.google.gson.Gson
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

import kotlinx.android.synthetic.main.activity_app_language.*

class AppLanguageActivity : BaseActivity() {
    var languageList: MutableList<AppLanguage> = ArrayList()
    var adapter: FlagListAdapter? = null
    var selectedLanguage: AppLanguage? = null
    // Class name of the screen that opened this one, taken from the "whereFrom" extra; stays null
    // when the extra is missing or empty.
    var fromWhere: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_app_language)
        if (intent != null) {
            val bundle: Bundle? = intent.extras
            if (bundle != null) {
                if (!bundle.getString("whereFrom").isNullOrEmpty()) {
                    fromWhere = bundle.getString("whereFrom")
                }
            }
        }

        // From login or sign-up the layout gets false; otherwise showHamburger is true only when
        // opened from HomeActivity.
        if (fromWhere == LoginFragment::class.java.name || fromWhere == SignUpFragment::class.java.name) {
            initLayout(false)
        } else {
            initLayout(showHamburger = fromWhere == HomeActivity::class.java.name)
        }

        setActionTitle(getString(R.string.languages))

        // A stored selection is matched against each entry's name, and every entry starts
        // unselected.
        languageList.add(AppLanguage("en", "flag_england", "English", false))
        languageList.add(AppLanguage("ja", "flag_japan", "日本語", false))
        languageList.add(AppLanguage("zh", "flag_chinese", "簡体中文", false))
        languageList.add(AppLanguage("vi", "flag_vietnamese", "Ti\u00ea\u0301ng Vi\u1eb9\u0302t", false))
        languageList.add(AppLanguage("my", "flag_myanmar", "ဗမာစာ", false))

        if (!Prefs.getString("selectedLanguage", "").isNullOrEmpty()) {
            // The stored JSON is parsed again for each entry, and only the entry whose name equals
            // the stored name ends up selected; for example, a stored "日本語" entry marks only the
            // second row.
            languageList.forEachIndexed { index, appLanguage ->
                val appLanguage1 = Gson().fromJson(
                    Prefs.getString("selectedLanguage", ""),
                    AppLanguage::class.java
                )
                languageList[index].isSelected = appLanguage.name == appLanguage1.name
            }
        }

        adapter = FlagListAdapter(this,
            languageList, object : FlagListAdapter.OnLanguageSelectedItemClickListener {
                override fun onLanguageItemClick(language: AppLanguage, index: Int) {
                    selectedLanguage = language

                    val user = ParseUser.getCurrentUser()
                    if (user != null) {
                        user.put("language", language.code)
                        // Saved asynchronously, so the preference write and the navigation below
                        // do not wait for it.
                        user.saveInBackground()
                    }

                    Prefs.putString("selectedLanguage", Gson().toJson(selectedLanguage))

                    selectedLanguage?.code?.let { setLanguage(it) }

                    // Login and sign-up origins go back to LoginActivity carrying the origin;
                    // every other origin goes to HomeActivity.
                    if (fromWhere == LoginFragment::class.java.name || fromWhere == SignUpFragment::class.java.name) {
                        val bundleObject = Bundle()
                        bundleObject.putString("whereFrom", fromWhere)
                        launchActivity(bundleObject, LoginActivity::class.java)
                    } else if (fromWhere == HomeActivity::class.java.name) {
                        launchActivity(HomeActivity::class.java)
                    } else {
                        launchActivity(HomeActivity::class.java)
                    }

                    finish()
                    // finishAffinity also closes the activities below this one in the task, so
                    // pressing back on the new screen does not return to screens shown in the old
                    // language.
                    finishAffinity()
                }
            }
        )

        this.let {
            val layoutManager = LinearLayoutManager(it)
            layoutManager.orientation = RecyclerView.VERTICAL
            language_recycler_view.layoutManager = layoutManager
        }

        language_recycler_view.adapter = adapter
    }
}
