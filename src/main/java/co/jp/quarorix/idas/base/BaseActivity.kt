/*
 * Common base for the app's screens. It wraps each subclass layout in a navigation-drawer shell
 * and routes drawer menu choices to fragments or other activities. It also implements the
 * EventListener contract that fragments call for toolbar, progress, dialog, navigation and
 * keyboard actions. Subclasses call setContentView first, then initLayout, which finds the toolbar
 * and progress overlay and can unlock the drawer. While resumed, the activity listens for
 * connectivity changes and for an in-app sync-error broadcast that can force logout or plan-expiry
 * navigation. Cached or fetched Parse config is compared with a fixed build number to prompt
 * updates, and the companion's static logout clears session data while keeping the language
 * choice.
 */
package co.jp.quarorix.idas.base

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.app.AlertDialog

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.common.interfaces.EventListener
import co.jp.quarorix.idas.common.interfaces.FragmentListener
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.intentservices.GroupsIntentService
import co.jp.quarorix.idas.intentservices.GroupsSyncService
import co.jp.quarorix.idas.intentservices.SyncExpiryService
import co.jp.quarorix.idas.intentservices.TemplateProcessingService
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.sync.SyncService
import co.jp.quarorix.idas.ui.activity.AppLanguageActivity
import co.jp.quarorix.idas.ui.activity.DisplaySettingActivity
import co.jp.quarorix.idas.ui.activity.GroupsActivity
import co.jp.quarorix.idas.ui.activity.HomeActivity
import co.jp.quarorix.idas.ui.activity.InspectionActivity
import co.jp.quarorix.idas.ui.activity.LoginActivity
import co.jp.quarorix.idas.ui.activity.RecentHistoryActivity
import co.jp.quarorix.idas.ui.activity.SummaryListActivity
import co.jp.quarorix.idas.ui.favourites.FavroutieFragment
import co.jp.quarorix.idas.ui.fragment.HomeFragment
import co.jp.quarorix.idas.ui.fragment.InspectionHistoryFragment
import co.jp.quarorix.idas.ui.groups.GroupsFragment
import co.jp.quarorix.idas.ui.percentinspection.DefectInspectionFragment
import co.jp.quarorix.idas.ui.settings.WebViewFragment
import co.jp.quarorix.idas.utility.LocaleHelper
import co.jp.quarorix.idas.utility.NetworkReceiver
import co.jp.quarorix.idas.utility.Utility

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseConfig
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * These keys have the same string values that onCreate reads literally from the launching intent
 * and that the drawer handlers put into extras for the next screen.
 */
const val PRIVACY_POLICY_TITLE = "privacyPolicyTitle"
const val PRIVACY_POLICY_DATA = "privacyPolicyData"
const val TERMS_OF_SERVICE_TITLE = "termsOfServiceTitle"
const val TERMS_OF_SERVICE_URL = "termsOfServiceUrl"
const val SHOW_TOOLBAR_ON_NAVIGATION = "showToolbarOnNavigation"

open class BaseActivity : LocalizationActivity(), NavigationView.OnNavigationItemSelectedListener,
    EventListener {
    /**
     * Found under the toolbar in initLayout; setActionTitle writes here and hides mToolbarImage.
     */
    protected var mToolbarTitle: TextView? = null
    protected var mToolbarImage: ImageView? = null
    protected var mToolbar: Toolbar? = null
    private var buildVersion: Int = 0
    /**
     * Fragment registered through setFragment that gets the first chance to handle back presses.
     */
    protected var mFragment: FragmentListener? = null
    /**
     * Created fresh in each onResume and unregistered in onPause, so registrations stay paired
     * with the resumed state.
     */
    private var receiver: NetworkReceiver? = null

    /* Fragment instance for current screen in stack */
    var currentFragment: Fragment? = null

    /**
     * Overlay that showProgressDialog and hideProgressDialog toggle; initLayout makes it swallow
     * taps.
     */
    protected var progressLayout: RelativeLayout? = null
    protected var noInternetLayout: RelativeLayout? = null
    protected var noDataLayout: RelativeLayout? = null

    protected var nav_title: TextView? = null

    /**
     * Read from the launching intent in onCreate and passed on to every screen opened from the
     * drawer, so the privacy and terms entries keep working deeper in the navigation.
     */
    var privacyPolicyData: String? = null
    var privacyPolicyTitle: String? = null
    var termsOfServiceURL: String? = null
    var termofServiceTitle: String? = null
    /**
     * The single dialog this activity tracks; every show call dismisses the previous one first, so
     * at most one of these dialogs is open.
     */
    private var alertDialog: AlertDialog? = null
    var userName: TextView? = null
    var userEmail: TextView? = null

    var showToolbarOnNavigation = false
    /**
     * Stays -1 until a config value for "expNotify" arrives as an Int.
     */
    var expNotify = -1
    /**
     * Set by initLayout; lockActionBarDrawer does nothing while it is false.
     */
    private var isDrawerActive: Boolean = true

    /**
     * Created only when initLayout asks for the hamburger icon.
     */
    var toggle: ActionBarDrawerToggle? = null

    companion object {
        /**
         * Last context assigned by an activity's init or by handleParseError; onDestroy resets it
         * to null.
         */
        private var context: Context? = null
        /**
         * Compared both with ParseException codes and with the response code carried by the
         * sync-error broadcast.
         */
        val INVALIDSESSIONTOKEN = 209
        /**
         * A null ctx falls back to the application instance, so a toast can still be shown from
         * non-UI code. An invalid session token forces a full logout; every other code only shows
         * a generic message.
         */
        fun handleParseError(e: ParseException, ctx: Context? = null) {
            context = ctx ?: App.context
            val currentContext = context
            if (currentContext != null) {
                if (e.code == INVALIDSESSIONTOKEN) {
                    Toast.makeText(currentContext, R.string.session_expiry_message, Toast.LENGTH_LONG).show()
                    logoutUserStatic()
                } else Toast.makeText(currentContext, R.string.something_went_wrong, Toast.LENGTH_LONG).show()
            }
        }

        /**
         * Services are stopped first so they cannot write data during cleanup. The logout
         * callback's exception is not checked, so cleanup runs whatever the outcome. The language
         * JSON is read before Prefs.clear and written back afterwards, so the choice survives
         * logout. If it is missing, the locale becomes "en". LoginActivity is started as a new,
         * cleared task, which removes every screen behind it.
         */
        fun logoutUserStatic() {
            stopAllRunningServices(App.context)
            ParseUser.logOutInBackground({
                GlobalScope.launch(Dispatchers.Main) {
                    ParseObject.unpinAll("Contract")
                    val tag = Prefs.getString("selectedLanguage", "")
                    withContext(Dispatchers.IO) {
                        Prefs.clear()
                        AppDatabase.getAppDataBase(App.context).clearAllTables()
                    }
                    Prefs.putString("selectedLanguage", tag)
                    val selectedLang = Gson().fromJson(tag, AppLanguage::class.java)
                    val locale = selectedLang?.code?:"en"
                    LocaleHelper.setLocale(App.context, locale)
                    val i = Intent(App.context, LoginActivity::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    App.context.startActivity(i)
                }
            })
        }

        /**
         * Each group service also has its static running flag reset before it is stopped.
         */
        private fun stopAllRunningServices(context: Context) {
            GroupsIntentService.isServiceRunning = false
            context.stopService(Intent(context, GroupsIntentService::class.java))
            GroupsSyncService.isServiceRunning = false
            context.stopService(Intent(context, GroupsSyncService::class.java))
            context.stopService(Intent(context, SyncService::class.java))
            context.stopService(Intent(context, SyncExpiryService::class.java))
            context.stopService(Intent(context, TemplateProcessingService::class.java))
        }

        /**
         * Opens HomeActivity as a new, cleared task only when neither HomeActivity nor
         * DisplaySettingActivity reports itself active; otherwise nothing happens.
         */
        fun planExpired() {
            HyperLog.d("Which","${HomeActivity.active}:${DisplaySettingActivity.active}")
            if (!HomeActivity.active && !DisplaySettingActivity.active) {
                val i = Intent(App.context, HomeActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                App.context.startActivity(i)
            }
        }
    }


    /**
     * Publishes this activity as the companion context; onDestroy clears it.
     */
    init {
        context = this
        isDrawerActive = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fixed build number that processConfig compares with "latestVersion" and
        // "forceVersions".
        buildVersion = 33
        privacyPolicyData = intent.getStringExtra("privacyPolicyData")
        privacyPolicyTitle = intent.getStringExtra("privacyPolicyTitle")
        termsOfServiceURL = intent.getStringExtra("termsOfServiceUrl")
        termofServiceTitle = intent.getStringExtra("termsOfServiceTitle")
        // After every back-stack change, the last fragment in the manager's list picks the toolbar
        // title. HomeFragment gets an empty title, and fragment types not matched here keep the
        // current title.
        supportFragmentManager.addOnBackStackChangedListener(
            FragmentManager.OnBackStackChangedListener {
                val fragments = supportFragmentManager.fragments
                if (fragments != null && fragments.size > 0) {
                    val fragment = fragments.get(fragments.size - 1)
                    if (fragment is FavroutieFragment) {
                        setActionTitle(getString(R.string.favourite_user))
                    } else if (fragment is InspectionHistoryFragment) {
                        setActionTitle(getString(R.string.menu_history))
                    } else if (fragment is GroupsFragment) {
                        setActionTitle(getString(R.string.groups_title))
                    } else if (fragment is HomeFragment) {
                        setActionTitle("")
                    } else if (fragment is DefectInspectionFragment) {
                        // DefectInspectionFragment uses its static title only when hosted by
                        // InspectionActivity.
                        if (this@BaseActivity is InspectionActivity) {
                            setActionTitle(DefectInspectionFragment.titleText)
                        }
                    }
                }
            })
    }

    /**
     * Every branch first checks what the container already shows, so choosing the current screen
     * adds nothing. The drawer closes and true is returned for every item, including ids not
     * handled here.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        hideSoftKeyBoard()
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        when (item.itemId) {
            R.id.nav_favuser -> {
                if (fragment !is FavroutieFragment)
                    addFragment(FavroutieFragment(), FavroutieFragment::class.java.name)
            }
            R.id.nav_groups -> {
                if (fragment !is GroupsFragment) {
                    // A plain Intent carries the extras here; "whereFrom" is added only when
                    // launched from HomeActivity.
                    val bundle = Intent(this, GroupsActivity::class.java)
                    bundle.putExtra("privacyPolicyData", privacyPolicyData)
                    bundle.putExtra("privacyPolicyTitle", privacyPolicyTitle)
                    bundle.putExtra("termsOfServiceUrl", termsOfServiceURL)
                    bundle.putExtra("termsOfServiceTitle", termofServiceTitle)
                    if (this is HomeActivity) {
                        bundle.putExtra("whereFrom", HomeActivity::class.java.name)
                    }
                    startActivity(bundle)
                }
            }
            R.id.nav_history -> {
                if (fragment !is InspectionHistoryFragment) {
                    // Marks Home inactive before the fragment covers it, which changes what
                    // planExpired decides.
                    HomeActivity.active = false
                    addFragment(
                        InspectionHistoryFragment(),
                        InspectionHistoryFragment::class.java.name
                    )
                }
            }
            R.id.nav_home -> {
                if (fragment !is HomeFragment) {
                    // finishAffinity after the launch removes this activity and the ones below it
                    // in the task, leaving the new Home screen.
                    launchActivity(HomeActivity::class.java)
                    finishAffinity()
                }
            }
            R.id.nav_language -> {
                if (this !is AppLanguageActivity) {
                    val bundle = Bundle()
                    bundle.putString("privacyPolicyData", privacyPolicyData)
                    bundle.putString("privacyPolicyTitle", privacyPolicyTitle)
                    bundle.putString("termsOfServiceUrl", termsOfServiceURL)
                    bundle.putString("termsOfServiceTitle", termofServiceTitle)
                    if (this is HomeActivity) {
                        bundle.putString("whereFrom", HomeActivity::class.java.name)
                    } else {
                        // Records the concrete calling class so the language screen knows where it
                        // was opened from.
                        bundle.putString("whereFrom", this.javaClass.name)
                    }
                    launchActivity(bundle, AppLanguageActivity::class.java)
                }
            }
            R.id.nav_logout -> {
                GlobalScope.launch(Dispatchers.Main) {
                    // A null count is treated as 0. With any unsynced inspection history, the user
                    // must confirm before logging out; otherwise logout starts at once.
                    val dao = AppDatabase.getAppDataBase(this@BaseActivity).inspectionHistoryDataDao()
                    val unsyncedRecords = dao.getInspectionNotSyncedHistory()
                    if ((unsyncedRecords ?: 0) > 0){
                        showConfirmationAlert("", getString(R.string.uncsynced_data_warning),
                            getString(R.string.btn_logout), getString(R.string.cancel), { dialog, which ->
                                logoutUser()
                                dialog.dismiss()
                            }, { dialog, which ->
                                dialog.dismiss()
                            })
                    }
                    else logoutUser()
                }
            }
            R.id.nav_privacy -> {
                // Entries open only when the launching intent carried the page data or URL.
                if (privacyPolicyData != null)
                    addFragment(WebViewFragment.newInstance(privacyPolicyData!!, privacyPolicyTitle),
                        WebViewFragment::class.java.name)
            }
            R.id.nav_recent_history -> {
                HomeActivity.active = false
                val bundle = Bundle()
                bundle.putString("privacyPolicyData", privacyPolicyData)
                bundle.putString("privacyPolicyTitle", privacyPolicyTitle)
                bundle.putString("termsOfServiceUrl", termsOfServiceURL)
                bundle.putString("termsOfServiceTitle", termofServiceTitle)
                // Both branches start the same activity; only the Home branch adds "whereFrom".
                if (this is HomeActivity) {
                    bundle.putString("whereFrom", HomeActivity::class.java.name)
                    launchActivity(bundle, RecentHistoryActivity::class.java)
                } else {
                    launchActivity(bundle, RecentHistoryActivity::class.java)
                }
            }
            R.id.nav_share_logs -> {
                // Writes the collected HyperLog entries to a file and hands that file name to the
                // share helper.
                val fileName = HyperLog.getDeviceLogsInFile(this, false)
                Utility.shareLogs(this, fileName)
            }
            R.id.nav_summary_list -> {
                HomeActivity.active = false
                val bundle = Bundle()
                bundle.putString("privacyPolicyData", privacyPolicyData)
                bundle.putString("privacyPolicyTitle", privacyPolicyTitle)
                bundle.putString("termsOfServiceUrl", termsOfServiceURL)
                bundle.putString("termsOfServiceTitle", termofServiceTitle)
                if (this is HomeActivity) {
                    bundle.putString("whereFrom", HomeActivity::class.java.name)
                    launchActivity(bundle, SummaryListActivity::class.java)
                } else {
                    launchActivity(bundle, SummaryListActivity::class.java)
                }
            }
            R.id.nav_terms -> {
                if (termsOfServiceURL != null)
                    addFragment(WebViewFragment.newInstance(termsOfServiceURL!!, termofServiceTitle),
                        WebViewFragment::class.java.name)
            }
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Shows the progress overlay before the asynchronous logout, then leaves the rest to the
     * static path.
     */
    internal fun logoutUser(){
        showProgressDialog()
        logoutUserStatic()
    }

    /**
     * The subclass layout is inflated into the activity_content frame of the shared drawer shell.
     * The drawer starts locked closed; only setActionBarDrawer, through initLayout, unlocks it.
     */
    override fun setContentView(layoutResID: Int) {
        val fullView = layoutInflater.inflate(R.layout.activity_base, null) as DrawerLayout
        val activityContainer = fullView.findViewById<View>(R.id.activity_content) as FrameLayout
        layoutInflater.inflate(layoutResID, activityContainer, true)
        super.setContentView(fullView)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Unlocks the drawer and binds the header views. With showToggleIcon, a toolbar hamburger
     * toggle is attached; without it, a plain listener hides the keyboard on every drawer event.
     * Both variants refresh the user info when the drawer opens.
     */
    private fun setActionBarDrawer(showToggleIcon: Boolean = false) {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        val headerView = navigationView.getHeaderView(0)
        userName = headerView.findViewById(R.id.userName)
        userEmail = headerView.findViewById(R.id.userEmail)
        if (showToggleIcon){
            toggle = object : ActionBarDrawerToggle(this, drawer, findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close){
                override fun onDrawerClosed(drawerView: View) {
                    super.onDrawerClosed(drawerView)
                    hideSoftKeyBoard()
                }

                override fun onDrawerOpened(drawerView: View) {
                    super.onDrawerOpened(drawerView)
                    hideSoftKeyBoard()
                    updateSideMenu()
                }
            }
            drawer.addDrawerListener(toggle!!)
            toggle?.syncState()
        }
        else drawer.addDrawerListener(object : DrawerLayout.DrawerListener{
            override fun onDrawerStateChanged(newState: Int) {
                hideSoftKeyBoard()
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                hideSoftKeyBoard()
            }

            override fun onDrawerClosed(drawerView: View) {
                hideSoftKeyBoard()
            }

            override fun onDrawerOpened(drawerView: View) {
                hideSoftKeyBoard()
                updateSideMenu()
            }
        })

        val parseUser = ParseUser.getCurrentUser()
        if (parseUser != null) {
            // A missing displayName shows as an empty string rather than "null".
            userName?.text = parseUser.get("displayName")?.toString() ?: ""
            userEmail?.text = parseUser.email.toString()
        }

        val nav_Menu = navigationView.menu
        val nav_versionName = nav_Menu.findItem(R.id.nav_version)
        // The version label is a fixed string added to the localized prefix.
        nav_versionName.title = getString(R.string.version_text) + "0.0.31"
        // Tapping the header opens DisplaySettingActivity for result with request code 123 and
        // closes the drawer.
        headerView.setOnClickListener { view ->
            val bundle = Bundle()
            bundle.putString("intent", "basic")
            launchActivityForResult(bundle, DisplaySettingActivity::class.java, 123)
            drawer.closeDrawers()
        }
        navigationView.setNavigationItemSelectedListener(this)

    }

    override fun attachBaseContext(base: Context) {
        // Unlike App.attachBaseContext, no language code is passed; LocaleHelper decides the
        // locale from base.
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    fun updateSideMenu() {
        val parseUser = ParseUser.getCurrentUser()
        if (parseUser != null) {
            userName?.text = parseUser.get("displayName")?.toString() ?: ""
            userEmail?.text = parseUser.email.toString()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume and removed in onPause, so broadcasts are received only while
        // this screen is in front.
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        receiver = NetworkReceiver()
        // RECEIVER_NOT_EXPORTED lets only this app deliver the sync-error broadcast.
        ContextCompat.registerReceiver(
            this,
            syncErrorBroadcastReceiver,
            IntentFilter("syncErrorBroadcastIntent"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        registerReceiver(receiver, intentFilter)
        // A missing setting reads as 0, so the warning also shows when it is absent. The alert
        // cannot be cancelled, and OK opens the date settings. Returning from settings resumes the
        // activity and repeats this check until automatic time is on.
        if (Settings.Global.getInt(contentResolver, Settings.Global.AUTO_TIME, 0) != 1) {
            showAlert(getString(R.string.auto_time_warning)) { dialog, which
                ->
                startActivityForResult(Intent(Settings.ACTION_DATE_SETTINGS), 0)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregister failures are logged and swallowed, so pausing never crashes.
        try {
            unregisterReceiver(receiver)
            unregisterReceiver(syncErrorBroadcastReceiver)
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        context = null
    }

     /**
      * Must run after setContentView because it looks up views in the inflated shell.
      * showBackButton is called only after the toolbar becomes the support action bar, since it
      * acts on supportActionBar.
      */
     protected fun initLayout(isDrawerActive: Boolean = true, showHamburger: Boolean = false) {
        this.isDrawerActive = isDrawerActive


        progressLayout = findViewById(R.id.progressLayout)
        mToolbar = findViewById(R.id.toolbar)
        if (mToolbar != null) {
            mToolbarTitle = mToolbar!!.findViewById(R.id.tool_title)
            mToolbarImage = mToolbar!!.findViewById(R.id.tool_logo)
            setSupportActionBar(mToolbar)
            showBackButton(true)
        }

        if (progressLayout != null) {
            // Setting even a null listener marks the view clickable, so the visible overlay
            // consumes taps instead of passing them to views behind it.
            progressLayout!!.setOnClickListener(null)
        }
        if (isDrawerActive) setActionBarDrawer(showHamburger)

    }

    override fun setFragment(listener: FragmentListener) {
        mFragment = listener
    }

    /**
     * A text title always hides the logo image.
     */
    override fun setActionTitle(title: String?) {
        if (mToolbar != null) {
            mToolbarTitle?.text = title
            mToolbarImage?.visibility = View.GONE
        }
    }

    /**
     * A registered fragment that returns false falls through to handleBackPressed. With no
     * registered fragment, the default back handling runs directly.
     */
    override fun onBackPressed() {
        if (mFragment != null) {
            val isBackHandled = mFragment!!.onBackPressed()
            if (!isBackHandled) {
                handleBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow behaves like the back key; the superclass result is still
            // returned.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With clearTop, entries are popped down to and including the one named by tag, and the new
     * fragment replaces the container content without a new back-stack entry. Example: stack A, B,
     * C with tag "B" leaves A, and then the replacement runs. Without clearTop, the replacement is
     * recorded under tag.
     */
    override fun navigateToFragment(fragment: Fragment, tag: String?, clearTop: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (clearTop) supportFragmentManager.popBackStack(tag,
            FragmentManager.POP_BACK_STACK_INCLUSIVE)
        else transaction.addToBackStack(tag)
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    override fun navigateToFragment(fragment: Fragment, tag: String?) {
        navigateToFragment(fragment, tag, false)
    }

    /**
     * Adds on top of what the container shows instead of replacing it, with an unnamed back-stack
     * entry; tag is not used.
     */
    override fun addFragment(fragment: Fragment, tag: String?) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        transaction.add(R.id.container, fragment)
        transaction.commit()
    }

    /**
     * No back-stack entry, so back does not remove this fragment.
     */
    protected fun addFragmentToContainer(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container, fragment)
        transaction.commit()
    }


    override fun showProgressDialog() {
        if (progressLayout != null) {
            // The keyboard is hidden so it does not cover the overlay.
            progressLayout!!.visibility = View.VISIBLE
            hideSoftKeyBoard()
        }
    }

    override fun hideProgressDialog() {
        if (progressLayout != null) progressLayout!!.visibility =
            View.GONE
    }


    protected fun callRemoteConfig() {
        // Fetch failures are ignored, so no update check runs when offline; callLocalConfig covers
        // that case with the last cached config.
        ParseConfig.getInBackground { config, e ->
            if (e == null) {
                // Config was fetched from the cloud.
                processConfig(config)
            }
        }
    }

    protected fun callLocalConfig(){
        val config = ParseConfig.getCurrentConfig()
        if (config != null){
            processConfig(config)
        }
    }

    /**
     * "expNotify" is read before the possible early return, so it updates even when
     * "latestVersion" is absent or not an Int. Example with build 33 and latestVersion 35:
     * forceVersions [33, 34] gives the force dialog, [30] or an empty or missing list gives the
     * update screen. With latestVersion 33 or lower, nothing is shown.
     */
    private fun processConfig(config: ParseConfig) {
        val expNotifyValue = config.get("expNotify")
        if (expNotifyValue is Int) expNotify = expNotifyValue
        val latestVersion = config.get("latestVersion") as? Int ?: return
        if (buildVersion < latestVersion) {
            val forceVersions = config.get("forceVersions") as? List<Number>
            if (forceVersions == null || forceVersions.isEmpty()) {
                showUpdateAvailableDialog()
            } else {
                var forceUpdate = false
                for (version in forceVersions) {
                    if (version.toInt() == buildVersion) {
                        forceUpdate = true
                    }
                }
                if (forceUpdate) {
                    showForceUpdateDialog()
                } else if (buildVersion < latestVersion) {
                    showUpdateAvailableDialog()
                }
            }
        }
    }

    private fun showForceUpdateDialog(){
        // Captured when the dialog is built; the OK handler reads "downloadApk" from this
        // snapshot.
        val config = ParseConfig.getCurrentConfig()
        showAlertWithTitle(getString(
            R.string.dialog_version_upgrade_title),
            getString(R.string.dialog_version_available_message),
            getString(R.string.respond_ok),
            DialogInterface.OnClickListener { dialog, which ->
                val downloadApk = config["downloadApk"] as? String
                // With a direct link present, a second dialog offers the store or the link.
                // Without one, the store opens straight away.
                if (downloadApk != null){
                    showConfirmationAlert(
                        getString(R.string.dialog_version_upgrade_title),
                        getString(R.string.dialog_version_available_message),
                        getString(R.string.google_play_store),
                        getString(R.string.application_link),  {dialog, which ->
                            updateApp()
                            dialog.dismiss()
                        }, { dialog, which ->
                            val result = Utility.openUrlInBrowser(this, downloadApk)
                            // The activity finishes only when the link was opened. Otherwise the
                            // force-update dialog is shown again.
                            if (result) {
                                dialog.dismiss()
                                finish()
                            } else showForceUpdateDialog()
                        }
                    )
                }else updateApp()
                dialog.dismiss()
            })
    }

    /**
     * Opens FullscreenActivity; no dialog is built here.
     */
    private fun showUpdateAvailableDialog(){
        launchActivity(FullscreenActivity::class.java)
    }

    override fun showDowngradeGroupSelection() {
        showGroupSelection()
    }

    // Opens the store page, falling back to the web store when no market app is installed
    private fun updateApp() {
        // Either branch finishes this activity once the store intent starts.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))
            finish()
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)))
            finish()
        }
    }

    private fun showGroupSelection() {

    }


    override fun showConfirmationAlert(
        title: String?,
        message: String?,
        positiveButton: String?,
        negativeButton: String?,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ) {
        // Any tracked dialog is dismissed first, so a new confirmation replaces it instead of
        // stacking.
        alertDialog?.dismiss()
        alertDialog = null
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        builder.setTitle(title)
        // Server texts may contain the two characters backslash and n; they become real line
        // breaks, so "A\\nB" shows on two lines.
        builder.setMessage(message?.replace("\\n","\n"))
        builder.setCancelable(false)
        builder.setPositiveButton(positiveButton) { dialog, which ->
            alertDialog?.dismiss()
            alertDialog = null
            positiveListener.onClick(dialog, which)
        }
        builder.setNegativeButton(negativeButton) { dialog, which ->
            alertDialog?.dismiss()
            alertDialog = null
            negativeListener?.onClick(dialog, which)
        }

        alertDialog = builder.show()

    }

    /**
     * Untitled alert with the localized OK button, delegating through the three-argument overload.
     */
    override fun showAlert(message: String?, listener: DialogInterface.OnClickListener) {
        showAlertWithTitle(null, message, listener)
    }

    override fun showAlertWithTitle(title: String?, message: String?, listener: DialogInterface.OnClickListener?) {
        val buttonTitle = getString(R.string.respond_ok)
        showAlertWithTitle(title, message, buttonTitle, listener)
    }

    /**
     * Shares the single-dialog rule and newline conversion with showConfirmationAlert. A null
     * title leaves the dialog without a title row, and a null listener just closes the dialog.
     */
    fun showAlertWithTitle(
        title: String?, message: String?,
        buttonTitle: String,
        listener: DialogInterface.OnClickListener?
    ) {
        alertDialog?.dismiss()
        alertDialog = null
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        if (title != null) builder.setTitle(title)
        builder.setMessage(message?.replace("\\n","\n"))
        builder.setCancelable(false)
        builder.setPositiveButton(buttonTitle, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                alertDialog?.dismiss()
                alertDialog = null
                listener?.onClick(dialog, which)
            }
        })
        alertDialog = builder.show()
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    protected fun showToast(resource: Int) {
        val message = getString(resource)
        showToast(message)
    }

    /**
     * The bundle's extras are copied into the launch intent.
     */
    override fun launchActivity(bundle: Bundle, className: Class<*>) {
        val launchIntent = Intent(this, className)
        if (bundle != null) {
            launchIntent.putExtras(bundle)
        }
        startActivity(launchIntent)
    }

    override fun launchActivityWithFlags(bundle: Bundle, className: Class<*>, flags: Int) {
        val launchIntent = Intent(this, className)
        // Assignment replaces any flags on the intent instead of adding to them.
        launchIntent.flags = flags
        if (bundle != null) {
            launchIntent.putExtras(bundle)
        }
        startActivity(launchIntent)
    }

    override fun launchActivity(className: Class<*>) {
        launchActivity(Bundle(), className)
    }

    override fun launchActivityForResult(bundle: Bundle, className: Class<*>, requestCode: Int) {
        val launchIntent = Intent(this, className)
        if (bundle != null) {
            launchIntent.putExtras(bundle)
        }
        // Results come back to this activity's onActivityResult with requestCode.
        startActivityForResult(launchIntent, requestCode)
    }

    override fun launchActivityForResult(className: Class<*>, requestCode: Int) {
        launchActivityForResult(Bundle(), className, requestCode)
    }

    private fun handleBackPressed() {
        val fragmentManager = supportFragmentManager
        // Pops only while more than one entry remains; with one or none, the superclass back
        // handling runs.
        if (fragmentManager.backStackEntryCount > 1) {
            fragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun showSoftKeyBoard(editText: EditText) {
        // Focus is requested first so the input method attaches to this field.
        editText.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
    }

    override fun hideSoftKeyBoard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    override fun showBackButton(visible: Boolean) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            // Shows or hides the up arrow and the home affordance together.
            actionBar.setDisplayHomeAsUpEnabled(visible)
            actionBar.setDisplayShowHomeEnabled(visible)
        }
    }

    override fun setToolBarLogo(url: String?) {
    }

    override fun setDrawerIndicatorEnabled(indicatorEnabled: Boolean) {
    }

    override fun showToolBar(visible: Boolean) {
        if (mToolbar != null) {
            if (!visible) {
                mToolbar!!.visibility = View.GONE
            } else {
                mToolbar!!.visibility = View.VISIBLE
            }
        }
    }


    override fun lockActionBarDrawer(lock: Boolean) {
        // Has no effect on screens whose initLayout disabled the drawer, so those stay locked
        // closed as setContentView left them.
        if (isDrawerActive) {
            if (lock) {
                findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                )
            } else {
                findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_UNLOCKED
                )
            }
        }
    }
    override fun setNoDataViewText(string_id: Int?) {
        //Do Nothing
    }

    override fun showNoDataView(isVisible: Boolean) {

        //Do Nothing
    }


    override fun showNoInternetView(isVisible: Boolean, onRetry: View.OnClickListener?) {
       //Do Nothing
    }




    override fun hideNoInternetView() {
        if (noInternetLayout != null) noInternetLayout!!.visibility =
            View.GONE
    }

    override fun hideNoDataView() {
        //Do Nothing
    }

    /**
     * Created with the activity, so it exists before the first onResume registers it. It runs only
     * while resumed, ignores a null context, and reads the response code with 0 as the default.
     */
    private val syncErrorBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context?.let {
                val responseCode = intent?.getIntExtra("Response Code",0)
                when(responseCode){
                    // Same handling as handleParseError for an expired session: a toast, then a
                    // full logout.
                    INVALIDSESSIONTOKEN -> {
                        try {
                            Toast.makeText(
                                context, R.string.session_expiry_message,
                                Toast.LENGTH_LONG
                            ).show()
                            logoutUserStatic()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // This code leads to planExpired; codes other than the two handled here are
                    // ignored, and errors from either action are only printed.
                    1029 -> {
                        try {
                            planExpired()
                        }catch (e : Exception){
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
