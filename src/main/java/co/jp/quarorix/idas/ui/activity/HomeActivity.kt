/*
 * Main home screen. On creation it loads remote or local configuration depending on the network,
 * warns when storage is low, shows HomeFragment, and starts a sync carrying the session token and
 * language. It also loads the HTML "Information" pages into the inherited terms and privacy
 * fields. With a network it fetches them from the server and re-caches them in the local
 * datastore. Otherwise it reads that cache. Both paths keep only pages whose language code equals
 * `lang`, taking the first as terms and the second as privacy. The static `active` flag is true
 * between onStart and onStop.
 */
package co.jp.quarorix.idas.ui.activity

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.sync.AuthenticationAccountService
import co.jp.quarorix.idas.sync.DataContentProvider
import co.jp.quarorix.idas.ui.favourites.FavroutieFragment
import co.jp.quarorix.idas.ui.fragment.HomeFragment
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.Utility
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import java.util.ArrayList
import java.util.Date

class HomeActivity : BaseActivity(), CoroutineScope, HomeFragment.PlanUpdateCallback {
    /**
     * The getter is evaluated on each use, so `job`, declared further down, is initialised before
     * any coroutine reads it. Coroutines started in this scope run on the IO pool under that
     * single job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    /**
     * Assigned in the init block during construction, before onCreate. It falls back to "en" when
     * no stored language, or no code in it, can be read.
     */
    var lang: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        if (Utility.isNetworkAvailable(this)) {
            callRemoteConfig()
        } else {
            callLocalConfig()
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
initLayout(true,true)
        val str = getString(R.string.home)
        setActionTitle(str)

        // Warn when free storage drops below a tenth of the total storage
        val totalSizeOfMemoryRequire = ((Utility.getTotalMemory() + Utility.getTotalInternalMemory()) / 10) + 500
        // Example: if both totals are 32000, the limit is 32000 + 32000 = 64000 / 10 = 6400, plus
        // 500 = 6900, so an available value of 6899 triggers the alert. The alert's click listener
        // does nothing, so the dialog only informs.
        if (Utility.getAvailedMemory() < totalSizeOfMemoryRequire) {
            val message = getString(R.string.low_storage_warning)
            showAlert(message) { _, _ ->
            }
        }

        showToolbarOnNavigation = true
        supportActionBar!!.elevation = 0F
        // The fragment receives this activity as its PlanUpdateCallback, which is how
        // onPlanUpdatedFromServer gets called.
        addFragmentToContainer(HomeFragment(this))
        if (Utility.isNetworkAvailable(this)) {
            getStaticData()
        } else {
            requestStaticPageQuery()
        }

        App.triggerSync()
        // The sync adapter uploads for the signed-in user too, and keeps the user for the periodic syncs that follow.
        ContentResolver.requestSync(AuthenticationAccountService.GetAccount(), DataContentProvider.AUTHORITY,
            bundleOf(Constants.TOKEN to ParseUser.getCurrentUser()?.sessionToken, "selectedLanguage" to lang))
        // The page queries above fill these fields in asynchronous callbacks, so the extras carry
        // whatever values the fields hold when this line runs. `active` is cleared before leaving
        // for GroupsActivity.
        if (intent.getStringExtra("action") == "navigateToGroup") {
            active = false
            val intent = Intent(this, GroupsActivity::class.java)
            intent.putExtra("intent", "group")
            intent.putExtra("privacyPolicyData", privacyPolicyData)
            intent.putExtra("privacyPolicyTitle", privacyPolicyTitle)
            intent.putExtra("termsOfServiceUrl", termsOfServiceURL)
            intent.putExtra("termsOfServiceTitle", termofServiceTitle)
            startActivity(intent)
        }
    }

    /**
     * Ads are initialised only when Play services are present and the plan name is "trial" in any
     * letter case. Every other plan skips them.
     */
    override fun onPlanUpdatedFromServer(planName: String) {
        if (Utility.isGooglePlayServicesAvailable(this)) {
            if (planName.equals("trial", ignoreCase = true)) {
                MobileAds.initialize(this) { status ->
                    HyperLog.d("ReportSettingsActivity", "Ads initialization status: $status")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Stores the current time in epoch milliseconds on every return to the foreground.
        Prefs.putLong("lastworkeddate", Date().time)
    }

    override fun onStart() {
        super.onStart()
        active = true
    }

    override fun onStop() {
        super.onStop()
        active = false
    }

    /**
     * Back first closes an open drawer. On the home fragment it finishes the activity instead of
     * popping back to an empty container. Otherwise default handling applies.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            if (supportFragmentManager.findFragmentById(R.id.container) is HomeFragment) {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results change nothing. Only the fragment currently in the container
        // is refreshed.
        if (resultCode != Activity.RESULT_OK) return

        val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
        if (currentFragment is FavroutieFragment) {
            currentFragment.getFavouriteUsers()
        }

        if (currentFragment is HomeFragment) {
            // Refreshes the drawer header with the signed-in user's display name and email, for
            // example after a profile change returns RESULT_OK.
            val headerView = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
            val userNameText = headerView.findViewById<TextView>(R.id.userName)
            val userIdText = headerView.findViewById<TextView>(R.id.userEmail)
            val user = ParseUser.getCurrentUser()
            if (user != null) {
                userNameText.text = user["displayName"].toString()
                userIdText.text = user.email.toString()
            }
        }
    }

    companion object {
        var active = false
    }

    val one_gb = 1073741824

    init {
        lang =
            Gson().fromJson(Prefs.getString("selectedLanguage", ""), AppLanguage::class.java)?.code
                ?: "en"
    }
    val job: CompletableJob = Job()
    private fun getStaticData() {
        val query = ParseQuery.getQuery<ParseObject>("Information")
        query.orderByAscending("sortOrder")
        query.whereExists("title")
        query.include("language")
        query.whereEqualTo("type", "html")
        // On success the cached "Information" pins are removed before the new results are pinned,
        // so the cache holds only the latest fetch. The language filter runs on the fetched list
        // without waiting for that re-pinning.
        query.findInBackground { objects, error ->
            if (error == null) {
                // Replace the locally cached pages with the fetched ones
                ParseObject.unpinAllInBackground("Information") {
                    ParseObject.pinAllInBackground("Information", objects)
                }
                objects.filter {
                    // A page with no language, or no code, compares as an empty string.
                    val objectLang = (it["language"] as ParseObject?)?.get("code") ?: ""
                    objectLang == lang
                }.let { filtered ->
                    if (filtered.isNotEmpty()) {
                        termsOfServiceURL = filtered[0]["htmlContent"] as String?
                        termofServiceTitle = getString(R.string.terms_of_service)

                        // Example: if the filter leaves one page, terms gets its content and
                        // privacyPolicyData becomes null. If it leaves three, the third is
                        // ignored.
                        privacyPolicyData = filtered.getOrNull(1)?.get("htmlContent") as String?
                        privacyPolicyTitle = getString(R.string.privacy_policy)
                    }
                }
            } else {
                showToast(error.localizedMessage)
            }
        }
    }

    private fun requestStaticPageQuery() {
        val query = ParseQuery.getQuery<ParseObject>("Information")
        query.orderByAscending("sortOrder")
        query.whereExists("title")
        query.whereEqualTo("type", "html")
        query.include("language")

        // Reads only what getStaticData pinned earlier, so nothing is found until one online fetch
        // has succeeded. Errors are ignored here without a message.
        query.fromLocalDatastore()
        query.findInBackground { objects, error ->
            if (error == null) {
                if (objects.isNotEmpty()) {
                    val data = ArrayList<ParseObject>()
                    for (parseObject in objects) {
                        val `object` = parseObject["language"] as ParseObject?
                        if ((`object`?.get("code") ?: "") == lang) data.add(parseObject)
                    }
                    if (data.isNotEmpty()) {
                        termsOfServiceURL = data[0]["htmlContent"] as String?
                        termofServiceTitle = getString(R.string.terms_of_service)

                        privacyPolicyData = data.getOrNull(1)?.get("htmlContent") as String?
                        privacyPolicyTitle = getString(R.string.privacy_policy)
                    }
                }
            }
        }
    }
}
