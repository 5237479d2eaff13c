/*
 * Bootstraps process-wide services before any screen runs. attachBaseContext runs first: it builds
 * the preferences store, makes sure a language choice is stored, and wraps the base context in
 * that locale. onCreate then sets up analytics, file logging, the Parse client with its local
 * datastore and typed subclasses, crash handling and the sync account. The companion keeps a
 * static reference to the running instance so code without a Context can reach one. It also reads
 * and writes the language choice as Gson-serialized AppLanguage JSON under the "selectedLanguage"
 * preference key.
 */
package co.jp.quarorix.idas.base

import android.accounts.AccountManager
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.WebView

import cat.ereza.customactivityoncrash.config.CaocConfig

import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.DefectFormatPO
import co.jp.quarorix.idas.model.internal.DefectItemPO
import co.jp.quarorix.idas.model.internal.InspectionSettingPO
import co.jp.quarorix.idas.model.internal.InspectionStylePO
import co.jp.quarorix.idas.model.internal.InspectionTypePO
import co.jp.quarorix.idas.model.internal.ReportLanguagePO
import co.jp.quarorix.idas.model.internal.StyleSkuPO
import co.jp.quarorix.idas.sync.AuthenticationAccountService
import co.jp.quarorix.idas.sync.SyncDataService
import co.jp.quarorix.idas.utility.InspectionCommentPO
import co.jp.quarorix.idas.utility.InspectionReportPO
import co.jp.quarorix.idas.utility.LocaleHelper
import co.jp.quarorix.idas.utility.MediaPO

import com.akexorcist.localizationactivity.ui.LocalizationApplication
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryPerformance
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.Parse
import com.parse.ParseObject
import com.pixplicity.easyprefs.library.Prefs

import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

import co.jp.quarorix.idas.network.NetworkClient
import okhttp3.OkHttpClient

const val ERROR_TAG = "App error"
class App : LocalizationApplication() {

    /**
     * Sets the static reference when the instance is constructed, before attachBaseContext or
     * onCreate, so companion helpers work from the earliest callbacks.
     */
    init {
        context = this
    }

    /**
     * Default locale for the LocalizationApplication base; the stored user choice is applied
     * separately in attachBaseContext.
     */
    override fun getDefaultLanguage(): Locale {
        return Locale.ENGLISH
    }

    companion object {

        /**
         * Reading this before the instance is constructed throws
         * UninitializedPropertyAccessException. It is assigned in init and again at the end of
         * attachBaseContext.
         */
        lateinit var context: App
        /**
         * 60 * 60 * 3 = 10800 seconds, passed unchanged to addPeriodicSync, which takes its poll
         * interval in seconds.
         */
        var SYNC_FREQUENCY: Long = 60 * 60 * 3 // 3 hours (in seconds)
        /**
         * Seconds, used for the connect, read and write timeouts of the HTTP client that Parse is
         * built with.
         */
        var TIMEOUT_DURATION: Long = 120
        /**
         * Generated once when the companion is first loaded, so each process start gets a new
         * value.
         */
        val AppUUID = UUID.randomUUID().toString()

        val appContext: Context get() {
            return context
        }
        /**
         * Stores the choice before applying it, because attachBaseContext reads only the stored
         * JSON on the next process start.
         */
        fun setLocale(context: Context, locale: AppLanguage) {
            Prefs.putString("selectedLanguage", Gson().toJson(locale))
            LocaleHelper.setLocale(context, locale.code)
        }

        fun triggerSync(syncCount: Int = 0) {
            SyncDataService.syncData(appContext, syncCount)
        }

        /**
         * Writes the same JSON shape that attachBaseContext parses, so a first launch always has a
         * parsable language.
         */
        fun setDefaultLanguage(){
            Prefs.putString("selectedLanguage", Gson().toJson(AppLanguage("en", "flag_england", "English", false)))
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Give each non-main process its own WebView data directory
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // getProcessName needs API 28, hence the version guard. The main process is named
                // after the package, so only other processes get a suffix. The suffix must be set
                // before that process creates any WebView.
                val processName = getProcessName()
                if (packageName != processName) WebView.setDataDirectorySuffix(processName)
            }
            catch (e: Exception){
                e.printStackTrace()
            }
        }

        FlurryAgent.Builder()
            .withDataSaleOptOut(false)
            .withCaptureUncaughtExceptions(true)
            .withIncludeBackgroundSessionsInMetrics(true)
            .withLogEnabled(true)
            .withPerformanceMetrics(FlurryPerformance.ALL)
            .build(this, "YOUR_FLURRY_API_KEY")

        HyperLog.initialize(this)
        HyperLog.setLogLevel(Log.VERBOSE)

        // Only the builder is kept; Parse builds its own client from it through clientBuilder
        // below, so these timeouts apply to every Parse request.
        val builder = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)

        // Subclasses are registered before Parse.initialize so that query results and pinned
        // objects are materialised as the typed PO classes.
        Parse.setLogLevel(Parse.LOG_LEVEL_VERBOSE)

        // Initialize Classes
        ParseObject.registerSubclass(InspectionSettingPO::class.java)
        ParseObject.registerSubclass(InspectionTypePO::class.java)
        ParseObject.registerSubclass(InspectionStylePO::class.java)
        ParseObject.registerSubclass(StyleSkuPO::class.java)
        ParseObject.registerSubclass(InspectionCommentPO::class.java)
        ParseObject.registerSubclass(MediaPO::class.java)
        ParseObject.registerSubclass(InspectionReportPO::class.java)
        ParseObject.registerSubclass(DefectItemPO::class.java)
        ParseObject.registerSubclass(DefectFormatPO::class.java)
        ParseObject.registerSubclass(ReportLanguagePO::class.java)

        // Turns the local datastore on only if it is not already on, and before initialize; the
        // configuration below also requests it.
        if(!Parse.isLocalDatastoreEnabled()) {
         Parse.enableLocalDatastore(this)
        }

        // Both the application ID and the server depend on the same null check. With no
        // NetworkClient.backendUrl, the literal ID and the fallback URL are used. Otherwise
        // BACKEND_APP_ID and backendUrl are used together.
        Parse.initialize(
            Parse.Configuration.Builder(this)
                .applicationId(if (NetworkClient.backendUrl == null) "YOUR_PARSE_APP_ID" else NetworkClient.BACKEND_APP_ID)
                .clientKey("YOUR_PARSE_CLIENT_KEY")
                .enableLocalDataStore()
                .server(NetworkClient.backendUrl ?: "https://api.example/api/v1/")
                .clientBuilder(builder)
                .build()
        )

        // Same settings as in attachBaseContext, but built with the application instance instead
        // of the raw base context.
        Prefs.Builder()
            .setContext(this)
            .setMode(MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()
        // Set Error handling handler
        val config = CaocConfig.Builder.create()
        // In silent mode, a crash while the app is in the background does not bring up the error
        // screen. showErrorDetails(false) keeps the stack trace off the error screen that is
        // shown.
        config.backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT)
        config.showErrorDetails(false)
        config.apply()
        // Runs last, after Parse and Prefs are ready.
        setupSyncAccount()
    }

    /**
     * Runs before onCreate, so Prefs must be built here before any preference is read.
     */
    override fun attachBaseContext(base: Context) {
        Prefs.Builder()
            .setContext(base)
            .setMode(MODE_PRIVATE)
            .setPrefsName(base.packageName)
            .setUseDefaultSharedPreference(true)
            .build()

        // Set default language if app language hasn't been set before
        if(Prefs.getString("selectedLanguage", "").isNullOrEmpty()){
            setDefaultLanguage()
        }

        // Cannot be empty here, because the default was written just above when nothing was
        // stored.
        val selectedLanguage = Gson().fromJson(Prefs.getString("selectedLanguage", ""), AppLanguage::class.java)

        // The locale-wrapped context becomes this Application's base, so resources resolve in the
        // stored language from the start.
        super.attachBaseContext(LocaleHelper.onAttach(base, selectedLanguage.code))
        context = this
    }

    /**
     * addAccountExplicitly returns false when the account already exists, so the syncable flag,
     * automatic sync and periodic sync are configured only when the account is first created. The
     * authority string must match the one the sync adapter declares.
     */
    private fun setupSyncAccount() {
        val newAccount = AuthenticationAccountService.GetAccount()
        val am = (applicationContext.getSystemService(ACCOUNT_SERVICE) as AccountManager)
        if (am.addAccountExplicitly(newAccount, null, null)) {
            ContentResolver.setIsSyncable(
                newAccount,
                "co.jp.quarorix.itohen.idas",
                1
            )
            ContentResolver.setSyncAutomatically(
                newAccount,
                "co.jp.quarorix.itohen.idas",
                true
            )
            // Empty extras, with SYNC_FREQUENCY (10800 seconds) as the period.
            ContentResolver.addPeriodicSync(
                newAccount,
                "co.jp.quarorix.itohen.idas",
                Bundle(),
                SYNC_FREQUENCY
            )
            ContentResolver.setSyncAutomatically(
                newAccount,
                "co.jp.quarorix.itohen.idas",
                true
            )
        }
    }
}
