/*
 * Runs group data sync as a foreground service: requested group ids are queued, and for the group
 * at the head a Parse cloud call returns details, styles, defect categories, defect items and
 * SKUs, which repositories save before reporting back through onComponentSyncComplete. Two AQL
 * tables are fetched by separate queries, for the first group only. A mutex-guarded map of
 * component flags decides when a group is done; then the next group starts or the service stops
 * and broadcasts syncCompleted. A per-second timer limits each attempt, and a timeout offers retry
 * and dismiss buttons answered by a broadcast receiver.
 */
@file:JvmName("GroupsIntentServiceKt")
@file:JvmMultifileClass

package co.jp.quarorix.idas.intentservices

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.data.local.PercentageLocalDataSource
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectFormatPO
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.FactoryLinesModel
import co.jp.quarorix.idas.model.internal.GroupDetailResponse
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.model.internal.StyleSkuPO
import co.jp.quarorix.idas.model.internal.Translation
import co.jp.quarorix.idas.repositories.GroupDataRepository
import co.jp.quarorix.idas.repositories.SKUDataRepository
import co.jp.quarorix.idas.utility.NetworkUtil
import co.jp.quarorix.idas.utility.Utility

import com.hypertrack.hyperlog.HyperLog
import com.parse.FindCallback
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * This [GroupsIntentService] intent service is created
 * to sync the Groups data in background
 */
private const val ACTION_STYLES = "co.jp.quarorix.idas.intentservices.action.STYLES"
/**
 * Extra key for the group id; startActionStyles writes it and onStartCommand reads it.
 */
private const val EXTRA_PARAM1 = "co.jp.quarorix.idas.intentservices.extra.PARAM1"

/**
 * Acts as the callback that repositories and data sources call when a component is saved, and as a
 * coroutine scope whose launches end with the service's job.
 */
class GroupsIntentService : Service(), ComponentSyncCompleteCallback, CoroutineScope {

    /*** list of components [SyncComponents] require to sync in particular group */
    enum class SyncComponents{
        /**
         * The names of these entries are the keys of syncCompletionMap; the two AQL entries are
         * added only for the first group of a run, because later groups are started with
         * isAssembly false.
         */
        COMPONENT_STYLES, COMPONENT_SKU, COMPONENT_DEFECT_ITEM, COMPONENT_DEFECT_CATEGORY,
        COMPONENT_GROUP_DETAILS, COMPONENT_TEMPLATES, COMPONENT_AQL_TABLE1, COMPONENT_AQL_TABLE2
    }

    /**
     * Maps each component name of the current group to its done flag; addComponentsToSync replaces
     * it per group, and entry writes happen under mutex.
     */
    lateinit var syncCompletionMap: HashMap<String, Boolean>
    /**
     * Incremented once for each newly queued group and once for each retry tap.
     */
    var syncCount = 0

    /**
     * Every cancel is wrapped in try, because reading this lateinit field before the first Timer
     * is assigned throws.
     */
    lateinit var timer: Timer
    /**
     * Main dispatcher tied to job, so cancelling job in onDestroy ends coroutines launched through
     * this scope, such as StartSyncTask; GlobalScope launches are not tied to it.
     */
    override val coroutineContext: CoroutineContext
        get() = job.plus(Dispatchers.Main)

    val job: CompletableJob = Job()

    var timerMaxDuration = 120 /** max duration for the timer in seconds */
    private val RETRY_SYNC_ACTION = "retrySyncAction"
    private val CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
    /**
     * Counts the timeouts still allowed for the current group; reset to 3 for each group and
     * decremented by the timer on each timeout.
     */
    var retryCounter = 3 /** How many times retry nsync */
    var groupId: String = ""
    /**
     * FIFO queue of group ids; the head is the group being synced, and every access is inside
     * synchronized on this list because onStartCommand and completion callbacks can touch it from
     * different threads.
     */
    private val groupIdList: ArrayList<String> = ArrayList()
    /**
     * Keeps onStartCommand from registering the receivers again when the service gets more start
     * requests.
     */
    private var areReceiversRegistered = false

    /**
     * Shared by the completion-map writes and the AQL pinAll calls, so they never run at the same
     * time.
     */
    val mutex = Mutex()

    companion object {
        // Static flag set in onStartCommand and cleared in stopSyncService, readable without a
        // service instance.
        var isServiceRunning = false

        /**
         * Start this [GroupsIntentService] service with action [ACTION_STYLES] for the parameter groupId
         */
        @JvmStatic
        fun startActionStyles(context: Context, param1: String) {
            // Each call queues one group id; repeated calls while the service runs reach
            // onStartCommand of the same instance.
            val intent = Intent(context, GroupsIntentService::class.java).apply {
                action = ACTION_STYLES
                putExtra(EXTRA_PARAM1, param1)
            }
            // From API 26 a service started this way must call startForeground soon after
            // starting, which onStartCommand does before anything else.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(intent)
            else
                context.startService(intent)
        }
    }

    /**
     * Start-only service; binding is not supported.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Shared field overwritten by every builder method, so it holds whichever notification was
     * built last.
     */
    lateinit var builder: NotificationCompat.Builder

    /**
     * Assigned in getForegroundNotification, which onStartCommand calls first; receivers, the
     * timer and error paths all post through it.
     */
    lateinit var notificationManager:NotificationManager

    /**
     *  This receiver intercepts the events when user click on any one of the notifications action buttons in sync Data
     */
    private val retrySyncBroadcastReceiver = object : BroadcastReceiver() {
        // On retry the completion map and retryCounter are kept, so components already done stay
        // true; startSync runs with its default isAssembly true, so AQL tables are fetched again,
        // and for a later group whose map has no AQL keys their completion changes nothing.
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.apply {
                getStringExtra("action")?.let {
                    when (it) {
                        "retry" -> {
                            HyperLog.d("Group Sync", "Retry sync: $retryCounter")
                            notificationManager.notify(101, getDefaultNotificationBuilder().build())
                            startNotificationTimoutTimer()
                            startSync() /** Retry background data sync when user click on retry button in notification */
                            syncCount++
                        }
                        "cancel" -> stopSyncService(isSuccess = true) /** Dismiss the notification*/
                        else -> stopSyncService(isSuccess = true)
                    }
                } ?: stopSyncService(isSuccess = true)
            }
        }
    }

    /**
     *  This receiver intercepts the events when  device network is not available
     */
    private val networkStatusChangeReceiver = object : BroadcastReceiver() {
        // Reacts only to the connectivity-change action; a not-connected status ends the sync with
        // isSuccess false and an error notification.
        override fun onReceive(context: Context?, intent: Intent?) {
            context?.apply {
                val checkInternet = NetworkUtil.getConnectivityStatusString(context)
                if (CONNECTIVITY_CHANGE_ACTION == intent?.action) {
                    if (checkInternet == NetworkUtil.NETWORK_STATUS_NOT_CONNECTED)
                        onError(getLocaleStr(R.string.no_internet_msg))
                }
            }
        }
    }

    /**
     * Each start request runs here; the foreground notification and receivers are set up before
     * the group id is queued.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        isServiceRunning = true
        // Posts notification 101 as the foreground notification; later progress and timeout
        // notifications reuse id 101 to replace it.
        startForeground(101, getForegroundNotification())
        if (!areReceiversRegistered) {
            registerReceiver(retrySyncBroadcastReceiver, IntentFilter(RETRY_SYNC_ACTION)) /** register this [retrySyncBroadcastReceiver]*/
            registerReceiver(networkStatusChangeReceiver, IntentFilter(CONNECTIVITY_CHANGE_ACTION)) /** register this [networkStatusChangeReceiver]*/
            areReceiversRegistered = true
        }
        when (intent?.action) {
            ACTION_STYLES -> {
                val param1 = intent.getStringExtra(EXTRA_PARAM1)
                println("***Added to service : $param1")
                param1?.let {
                    // Duplicate ids already in the queue are ignored, so a group is synced at most
                    // once per queue pass.
                    synchronized(groupIdList) {
                        if (!groupIdList.contains(param1)) {
                            groupIdList.add(param1)
                            syncCount++
                            if (groupIdList.size == 1) {
                                // Only the first queued group starts a sync here; later ids wait
                                // until onComponentSyncComplete finishes the head group and takes
                                // the next.
                                groupId = param1
                                addComponentsToSync()
                                startNotificationTimoutTimer()
                                startSync()
                            }
                        }
                    }
                }
            }
            else -> {
                // Any other action, including the null intent the system delivers when restarting
                // a sticky service, stops the service with success.
                stopSyncService(true)
            }
        }
        return START_STICKY
    }

    /**
     *   add list of the component required to sync in a particular group
     */
    private fun addComponentsToSync(isAssembly: Boolean = true) {
        println("***GroupIntentService, Group added to sync queue : $groupId")
        // Each group gets a fresh allowance of three timeouts.
        retryCounter = 3
        // A new map drops the previous group's flags before the keys for this group are written
        // back as false.
        syncCompletionMap = hashMapOf()
        resetValueInSyncMap(SyncComponents.COMPONENT_GROUP_DETAILS.name)
        resetValueInSyncMap(SyncComponents.COMPONENT_SKU.name)
        resetValueInSyncMap(SyncComponents.COMPONENT_STYLES.name)
        resetValueInSyncMap(SyncComponents.COMPONENT_DEFECT_CATEGORY.name)
        resetValueInSyncMap(SyncComponents.COMPONENT_DEFECT_ITEM.name)
        resetValueInSyncMap(SyncComponents.COMPONENT_TEMPLATES.name)
        // When false, the AQL keys are left out, so completion waits only for the six per-group
        // components.
        if (isAssembly) {
            resetValueInSyncMap(SyncComponents.COMPONENT_AQL_TABLE1.name)
            resetValueInSyncMap(SyncComponents.COMPONENT_AQL_TABLE2.name)
            println("***GroupIntentService : Syncing aql tables")
        }
    }

    /**
     *   reset the given component value in map to false
     */
    private fun resetValueInSyncMap(key: String) {
        // The reset runs later on the main dispatcher under mutex, so the key appears in the map
        // asynchronously rather than before this method returns.
        GlobalScope.launch {
            ResetValueInSyncMapTask(this@GroupsIntentService, key)()
        }
    }

    /**
     *  return the default notification builder
     */
    private fun getForegroundNotification(): Notification {
        // Must run before any notify call, since every notification path goes through
        // notificationManager.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannelId = "groupIntentServiceChannel"
        // For API > = 26 , we need notification channel to display notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance channel used by the foreground, progress and timeout notifications;
            // errors use a separate channel.
            val channel = NotificationChannel(
                    notificationChannelId,
                    "GroupsIntentService",
                    NotificationManager.IMPORTANCE_HIGH
            )
            channel.lightColor = Color.BLUE
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
        }
        return getDefaultNotificationBuilder().build()
    }

    /**
     *   Timer to set max duration for the sync request, show appropriate error message on timeout
     */
    private fun startNotificationTimoutTimer() {
        // Per-attempt countdown in seconds; with ticks every second starting at once, it reaches 0
        // on the 121st tick, about 120 seconds after start.
        var timerCounter = 120
        try {
            // Stops any earlier timer so only one countdown runs; on the first call the field is
            // unset and the exception is caught.
            timer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        timer = Timer()
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Reached only when a countdown ends after the allowance is used up: timeouts show
                // retry counts 3, 2 and 1, and on the fourth timed-out attempt retryCounter is 0,
                // so the service stops with showDlg true.
                if (retryCounter <= 0 && timerCounter <= 0) {
                    HyperLog.d("Group Sync", "Sync request timed out")
                    onError(getLocaleStr(R.string.sync_issue_title), getLocaleStr(R.string.sync_internet_error), true)
                    return
                }
                // On a timeout with retries left, the timer ends, the timeout notification
                // replaces id 101, and the next attempt waits for the user's retry tap.
                if (timerCounter <= 0) {
                    timer.cancel()
                    notificationManager.notify(101, getTimeoutNotificationBuilder().build())
                    retryCounter--
                }
                --timerCounter
            }
        }, 0, 1000)

    }

    /**
     * retry notification pending intent
     */
    private fun getRetryPendingIntent(): PendingIntent {
        val intent = Intent()
        intent.action = RETRY_SYNC_ACTION
        intent.putExtra("action", "retry")
        // Request codes 0 and 1 keep the retry and cancel PendingIntents distinct, because
        // PendingIntent matching ignores extras and one would otherwise replace the other's.
        return PendingIntent.getBroadcast(applicationContext, 0, intent, 0)
    }

    /**
     *   cancel retry notification pending intent
     */
    private fun getCancelPendingIntent(): PendingIntent {
        val intent = Intent()
        intent.action = RETRY_SYNC_ACTION
        intent.putExtra("action", "cancel")
        return PendingIntent.getBroadcast(applicationContext, 1, intent, 0)
    }

    /**
     *   return the default notification builder
     */
    fun getDefaultNotificationBuilder(): NotificationCompat.Builder {
        // An indeterminate progress bar, since the sync reports no fraction done.
        builder = NotificationCompat.Builder(baseContext, "groupIntentServiceChannel")
                .setSmallIcon(R.drawable.ic_app_small_icon)
                .setProgress(0, 0, true)
                .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher_round))
                .setContentTitle(getLocaleStr(R.string.data_sync_title))
                .setContentText(getLocaleStr(R.string.do_not_turn_internet_off))
                .setPriority(NotificationCompat.PRIORITY_MAX)
        return builder
    }

    /**
     * Resolves a string resource with optional format arguments for the device's current default
     * locale via Utility.getStringByLocale.
     */
    fun getLocaleStr(strId: Int, vararg params: Any): String {
        // locale based content
        val locale = Locale.getDefault()
        return Utility.getStringByLocale(this, strId, locale, *params)
    }

    /**
     *  get notification builder for the sync request timeout
     */
    fun getTimeoutNotificationBuilder(showButtons: Boolean = true): NotificationCompat.Builder {
        // Without buttons only the icons and priority are set, so no title or text appear.
        builder = NotificationCompat.Builder(baseContext, "groupIntentServiceChannel")
        if (showButtons) {
            builder
                    .addAction(R.drawable.ic_icon_refresh, getLocaleStr(R.string.retry_with_count, retryCounter), getRetryPendingIntent())
                    .setContentTitle(getLocaleStr(R.string.data_sync_not_complete))
                    .setContentText(getLocaleStr(R.string.retry_sync_again))
                    .addAction(R.drawable.ic_icon_cancel, getLocaleStr(R.string.dismiss), getCancelPendingIntent())
        }
        builder
                .setSmallIcon(R.drawable.ic_app_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher_round))
                .setPriority(NotificationCompat.PRIORITY_MAX)
        return builder
    }

    /**
     *  show 'error' notification for the sync request timeout and stop the service after completion
     */
    private fun onError(contentTitle: String, contentText: String? = null, shouldShowLoginDialog: Boolean = false) {
        // The service stops first, and the error is then posted as notification 100, which
        // stopForeground does not remove because it removes only foreground notification 101.
        stopSyncService(false, shouldShowLoginDialog)
        showNotification(contentTitle, contentText)
    }

    /**
     *  show 'error' notification
     */
    private fun showNotification(contentTitle: String, contentText: String? = null) {
        // Default importance channel kept apart from the foreground channel for error messages.
        val notificationChannelId = "notfGroupIntentServiceChannel"
        // For API > = 26 , we need notification channel to display notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    notificationChannelId,
                    "NotfGroupsIntentService",
                    NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.lightColor = Color.BLUE
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
        }
        notificationManager.notify(100, getNotificationBuilder(contentTitle, contentText).build())
    }

    /**
     *  show 'error' notification builder
     */
    private fun getNotificationBuilder(contentTitle: String, contentText: String? = null): NotificationCompat.Builder {
        builder = NotificationCompat.Builder(baseContext, "notfGroupIntentServiceChannel")
        contentText?.let {
            builder.setContentText(contentText)
        }
        builder
                .setSmallIcon(R.drawable.ic_app_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher_round))
                .setContentTitle(contentTitle)
                .setPriority(NotificationCompat.PRIORITY_MAX)
        return builder
    }

    /**
     *  Stop and destroy the current running service
     */
    fun stopSyncService(isSuccess: Boolean, showDlg: Boolean = false) {
        // Each step has its own try, so a failure in one (an unset timer or a receiver not
        // registered) does not skip the later steps.
        try {
            timer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            unregisterReceiver(networkStatusChangeReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            unregisterReceiver(retrySyncBroadcastReceiver)
            // Cleared only when unregistering the retry receiver succeeds, so a later start
            // registers both receivers again.
            areReceiversRegistered = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Tells listeners the outcome: isSuccess false on errors, and showDlg true only when the
        // retry allowance ran out.
        val sendIntent = Intent()
        sendIntent.action = "syncCompleted"
        sendIntent.putExtra("isSuccess", isSuccess)
        sendIntent.putExtra("showDlg", showDlg)
        sendBroadcast(sendIntent)

        isServiceRunning = false

        stopForeground(true)
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels coroutines of this scope; the timer is cancelled again here in case
        // stopSyncService did not run.
        job.cancel()
        try {
            timer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     *  Start platform call
     *  @param isAssembly whether the AQL tables are synced as well
     */
    private fun startSync(isAssembly: Boolean = true) {
        // StartSyncTask runs on the main dispatcher and moves the database read to IO itself.
        launch {
            StartSyncTask(this@GroupsIntentService)()
        }
        // The AQL queries start at once, in parallel with the cloud call.
        if (isAssembly) syncAqlTables()
    }

    /**
     *  Call parse to sync AQL Tables
     */
    private fun syncAqlTables() {
        /*-------- FETCH AQL INSPECTION RESULT MASTER table---------------------*/
        val query1 = ParseQuery.getQuery<ParseObject>("AqlInspectionResultMaster")
        // Each query returns at most this many rows; rows beyond the limit are not fetched.
        query1.limit = 2000
        query1.findInBackground(SyncAqlTable1Callback<ParseObject>(this))
        /*-------- FETCH AQL Sample Character table---------------------*/
        val query2 = ParseQuery.getQuery<ParseObject>("AqlSampleCharacter")
        query2.limit = 200
        query2.findInBackground(SyncAqlTable2Callback<ParseObject>(this))
    }

    /**
     * fetch the list of defect format ids from styles table
     * @param groupId to fetch styles from
     * @return list of defect format ids
     */
    fun getDefectFormatIds(groupId: String): List<String> {
        // Returns an empty list when the database instance, the dao or the styles are null, and
        // skips styles without a defect format id.
        val defectFormatIds = arrayListOf<String>()
        // Called from StartSyncTask on the IO dispatcher, since this reads the local database.
        AppDatabase.getINSTANCE()?.groupStylesDao()?.getStylesByGroupId(groupId)?.let { stylesList ->
            for (styleTable in stylesList) {
                styleTable.defectFormat?.id?.let { id ->
                    defectFormatIds.add(id)
                }
            }
        }
        return defectFormatIds
    }

    /**
     *  Call parse sync style request and handle response.
     */
    fun syncStyles(params: HashMap<String, Any>) {
        HyperLog.d("Group Sync", System.currentTimeMillis().toString())
        // The callback runs after the cloud function returns; a result counts only when there is
        // no error and a user is logged in, otherwise the service stops with an error
        // notification.
        ParseCloud.callFunctionInBackground("syncStyles", params, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(result: HashMap<String, Any>?, e: ParseException?) {
                HyperLog.d("Group Sync", System.currentTimeMillis().toString())
                // Successfully invoke parse api
                val currentUser = ParseUser.getCurrentUser()
                if (e == null && currentUser != null) {
                    run {
                        if (result!!.containsKey("message")) {
                            val message = result["message"].toString()
                            HyperLog.d("Group Sync", "callSyncApi server response: $message")

                        }
                        HyperLog.d("Group Sync", System.currentTimeMillis().toString())
                        if (result != null) {
                            // Saved under the group id as the pref key; StartSyncTask sends it
                            // back next time so the server can limit the result to later changes.
                            val lastUpdatedAt = result["lastUpdatedAt"] as String
                            // Save to pref
                            Prefs.putString(params["group"] as String, lastUpdatedAt)
                            addGroupDetails(result)
                            addStyles(result)
                            // The same defect format ids the request sent are passed on as the ids
                            // whose local categories and items are deleted before saving.
                            @Suppress("UNCHECKED_CAST") val defectFormatIds = params["defectformats"] as? List<String>
                            addDefectCategories(result, defectFormatIds)
                            @Suppress("UNCHECKED_CAST") val defectFormats = params["defectformats"] as? List<String>
                            addDefectItem(result, defectFormats)
                            addSkuItems(result)
                        }
                    }
                } else {
                    // An error reaches Utility.handleError before the service stops; a missing
                    // user without an error skips that call.
                    if (e != null) {
                        Utility.handleError(e)
                    }
                    onError(getLocaleStr(R.string.sync_issue_title))
                }
            }
        })
    }

    /**
     * add list of sku items into the database from a particular group
     * @param result to fetch data from
     */
    private fun addSkuItems(result: HashMap<String, Any>) {
        // An absent or mistyped styleSkus entry becomes an empty list through the safe cast.
        val styleSkus: List<HashMap<String, Any>>? = result["styleSkus"] as? List<HashMap<String, Any>>
        val list = arrayListOf<SKUItem>()
        if (styleSkus != null) {
            for (style in styleSkus) {
                list.add(SKUItem.createFromParseObject(style["parseObj"] as StyleSkuPO, style["access"] as? String))
            }
        }
        // With nothing to insert, the SKU component is reported done at once so the group can
        // still complete.
        if (list.isEmpty()) {
            GlobalScope.launch(Dispatchers.Main) {
                onComponentSyncComplete(SyncComponents.COMPONENT_SKU.name)
            }
        } else {
            // The repository receives the component name and this service, so it can report SKU
            // completion when its inserts finish.
            GlobalScope.launch {
                SKUDataRepository(applicationContext).insertSkuListSequentially(list, SyncComponents.COMPONENT_SKU.name, this@GroupsIntentService)
            }
        }
    }

    /**
     * add defect item into the database from a particular group
     * @param result to fetch data from
     * @param staleStyles defect format ids of the group's local styles, whose defect items are deleted before saving
     * @NOTE [getDefectFormatIds] fetches defect format ids only of the group for which sync is being made
     */
    private fun addDefectItem(result: HashMap<String, Any>, staleStyles: List<String>?) {
        val defectItemList = arrayListOf<DefectItemModel>()
        // Maps each category object id to its defect format object id, built from all categories
        // in the response.
        val defectItems: List<HashMap<String, Any>> = result["defectItems"] as List<HashMap<String, Any>>
        val defectCategoriesRemoteIdsMap: HashMap<String, String> = hashMapOf()
        defectItems.let {
            for (defectItem in defectItems) {
                val item = defectItem["parseObj"] as? ParseObject
                item?.let {
                    // Same source list as addDefectCategories, so the map holds the same entries
                    // for every defect item.
                    val defectCategories: List<HashMap<String, Any>> = result["defectCategories"] as List<HashMap<String, Any>>
                    for (category: HashMap<String, Any> in defectCategories) {
                        val categoryPO = category["parseObj"] as ParseObject
                        val defectFormatPO = categoryPO.get("defectFormat") as DefectFormatPO
                        val categoryId = categoryPO.objectId
                        val defectFormatId = defectFormatPO.objectId
                        defectCategoriesRemoteIdsMap[categoryId] = defectFormatId
                    }
                    // Translations are keyed by language code; a second translation with the same
                    // code replaces the first.
                    val translationPOs = defectItem["translation"] as? ArrayList<ParseObject>
                    val translations = hashMapOf<String, Translation>()
                    translationPOs?.apply {
                        for (translationPO in translationPOs) {
                            val language = (translationPO.get("language") as ParseObject)

                            val translationId = translationPO.objectId
                            val name = translationPO.get("name") as String
                            val languageName = (language.get("name") as String)
                            val languageCode = (language.get("code") as String)

                            val translation = Translation(translationId, name, languageName, languageCode)
                            translations[language.get("code") as String] = translation
                        }
                    }

                    val defectItemId = item.objectId
                    // A missing name becomes an empty string and a missing item number becomes 0.
                    val name = item.get("name") as String?
                            ?: ""
                    val itemNumber = item.get("defectItemNumber") as Int?
                            ?: 0
                    val defectCategoryId = (item.get("defectCategory") as ParseObject).objectId
                    // Items with no translations store null rather than an empty map.
                    defectItemList.add(DefectItemModel(defectItemId, name, itemNumber, defectCategoryId,
                            translations = if (translations.isEmpty()) null else translations))
                }
            }
        }

        // The empty check runs before deletion, so a response with no defect items reports done
        // and leaves existing local items untouched.
        GlobalScope.launch {
            if (defectItemList.isEmpty()) {
                onComponentSyncComplete(SyncComponents.COMPONENT_DEFECT_ITEM.name)
                return@launch
            }

            // The ids are defect format ids from getDefectFormatIds, and each is passed to
            // deleteDefectItems before the new items are saved.
            if (!staleStyles.isNullOrEmpty()) {
                for (styleId: String in staleStyles) {
                    val percentageLocalDataSource = PercentageLocalDataSource(applicationContext)
                    percentageLocalDataSource.deleteDefectItems(styleId)
                }
            }

            val percentageLocalDataSource = PercentageLocalDataSource(applicationContext)
            percentageLocalDataSource.saveDefectsSequentially(defectItemList, defectCategoriesRemoteIdsMap, SyncComponents.COMPONENT_DEFECT_ITEM.name, this@GroupsIntentService)
        }
    }

    /**
     * add defect category into the database from a particular group
     * @param result to fetch data from
     * @param staleStyles defect format ids of the group's local styles, whose defect categories are deleted before saving
     * @NOTE [getDefectFormatIds] fetches defect format ids only of the group for which sync is being made
     */
    private fun addDefectCategories(result: HashMap<String, Any>, staleStyles: List<String>?) {
        val defectCategoryList = arrayListOf<DefectCategory>()
        // A missing or mistyped parseObj entry skips that category; its translations follow the
        // same language-code keying as defect items.
        val defectCategories: List<HashMap<String, Any>> = result["defectCategories"] as List<HashMap<String, Any>>
        for (defectCategory: HashMap<String, Any> in defectCategories) {
            val category = defectCategory["parseObj"] as? ParseObject
            val translationPOs = defectCategory["translation"] as? ArrayList<ParseObject>
            category?.let {
                val translations = hashMapOf<String, Translation>()
                translationPOs?.apply {
                    for (translationPO in translationPOs) {
                        val language = (translationPO.get("language") as ParseObject)

                        val translationId = translationPO.objectId as String
                        val name = translationPO.get("name") as String
                        val languageName = (language.get("name") as String)
                        val languageCode = (language.get("code") as String)

                        val translation = Translation(translationId, name, languageName, languageCode)
                        translations[language.get("code") as String] = translation
                    }
                }
                val defectFormatPO = category.get("defectFormat") as DefectFormatPO
                // Unlike defect items, categories keep an empty translation map instead of null.
                defectCategoryList.add(DefectCategory(category.objectId, category.get("name") as String,
                        translations, defectFormatPO.objectId))
            }
        }

        // As with defect items, an empty list reports done without deleting, and otherwise
        // deletion by each format id precedes the sequential save.
        GlobalScope.launch {
            if (defectCategoryList.isEmpty()) {
                onComponentSyncComplete(SyncComponents.COMPONENT_DEFECT_CATEGORY.name)
                return@launch
            }

            if (!staleStyles.isNullOrEmpty()) {
                for (styleId: String in staleStyles) {
                    val percentageLocalDataSource = PercentageLocalDataSource(applicationContext)
                    percentageLocalDataSource.deleteDefectCategories(styleId)
                }
            }

            val percentageLocalDataSource = PercentageLocalDataSource(applicationContext)
            percentageLocalDataSource.saveDefectCategoriesSequentially(defectCategoryList, SyncComponents.COMPONENT_DEFECT_CATEGORY.name, this@GroupsIntentService)
        }
    }

    /**
     * add style category into the database from a particular group
     * @param result to fetch data from
     */
    private fun addStyles(result: HashMap<String, Any>) {
        val styles: List<HashMap<String, Any>> = result["styles"] as List<HashMap<String, Any>>
        // Both the styles and templates component names are passed, so the repository reports
        // both; this method itself marks neither done.
        GroupDataRepository(this).insertStyles(styles, groupId, SyncComponents.COMPONENT_STYLES.name, SyncComponents.COMPONENT_TEMPLATES.name, this)
    }

    /**
     * add group into the database
     * @param result to fetch data from
     */
    private fun addGroupDetails(result: HashMap<String, Any>) {
        // The group entry is cast without a null check, so the response must contain group,
        // parseObj, role and access.
        val groups = result["group"] as HashMap<String, Any>
        val parseGroup = groups["parseObj"] as ParseObject
        val role = groups["role"] as ParseObject
        val factoryLinesArray = result["factorylines"] as? List<HashMap<String, Any>>
        val factoryLines = arrayListOf<FactoryLinesModel>()
        factoryLinesArray?.let {
            for (factoryLinePO: HashMap<String, Any> in factoryLinesArray) {
                // Factory lines without an access value default to r, and lines whose model
                // creation returns null are dropped.
                val access = factoryLinePO["access"] as? String ?: "r"
                FactoryLinesModel.createFromParseObject(factoryLinePO["parseObj"] as ParseObject, access)?.let {
                    factoryLines.add(it)
                }
            }
        }

        val groupDetailResponse = GroupDetailResponse.createFromParseObject(parseGroup, groups["access"] as String, factoryLines, role)
        // When createFromParseObject returns null, no insert runs and the group-details entry
        // stays false until the timer runs out.
        groupDetailResponse?.let {
            GroupDataRepository(this).insertGroupDetails(it, groupId, SyncComponents.COMPONENT_GROUP_DETAILS.name, this)
        }
    }

    /**
     *  Called after completion of the each component
     */
    override suspend fun onComponentSyncComplete(component: String) {
        // Stays true unless some entry is false, so an empty map also counts as complete.
        var syncCompleted = true
        mutex.withLock {
            // Only keys already in the map are set; a name the map lacks, such as an AQL component
            // for a later group, changes nothing.
            syncCompletionMap.entries.forEach {
                if (it.key == component) it.setValue(true)
            }
            syncCompletionMap.forEach {
                if (!it.value) syncCompleted = false
            }
        }

        // With queue [A, B], once all of A's flags are true, A is removed, B becomes groupId, and
        // B is synced with six components and no AQL tables.
        if (syncCompleted) {
            HyperLog.d("Group Sync", "All components synced, total groups to sync: ${groupIdList.size}")
            synchronized(groupIdList) {
                // The head is the group just finished, since the current group is always the first
                // entry.
                if (groupIdList.size > 0)
                    groupIdList.removeAt(0)

                if (groupIdList.isEmpty()) {
                    stopSyncService(true)
                } else {
                    groupId = groupIdList.first()
                    addComponentsToSync(false)
                    startNotificationTimoutTimer()
                    startSync(false)
                }
            }
        }
    }

}

/**
 * Writes one false flag on the main dispatcher under the service's mutex, so it cannot interleave
 * with onComponentSyncComplete reading the map.
 */
private class ResetValueInSyncMapTask(private val service: GroupsIntentService, private val key: String) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            service.mutex.withLock {
                service.syncCompletionMap[key] = false
            }
        }
    }
}

/**
 * Builds the syncStyles parameters for the current groupId and then calls the cloud function.
 */
private class StartSyncTask(private val service: GroupsIntentService) {
    suspend operator fun invoke() {
        val params: HashMap<String, Any> = HashMap()
        params["group"] = service.groupId
        // A missing pref means no lastUpdatedAt is sent, as on a group's first sync.
        val lastUpdatedAt = Prefs.getString(service.groupId, null)

        if (lastUpdatedAt != null) {
            params["lastUpdatedAt"] = lastUpdatedAt
        }

        // The database read runs on IO; the rest of the task stays on the caller's main
        // dispatcher.
        val formatIds = withContext(Dispatchers.IO) {
            service.getDefectFormatIds(service.groupId)
        }

        if (formatIds.isNotEmpty()) {
            params["defectformats"] = formatIds
        }

        // groupId is read again at each use, so it must not change while the task runs; it changes
        // only after the current group completes.
        service.syncStyles(params)
    }
}

/**
 * Handles the AqlInspectionResultMaster query; it moves to the IO dispatcher because pinAll blocks
 * while writing to the Parse local datastore.
 */
private class SyncAqlTable1Callback<T : ParseObject>(private val service: GroupsIntentService) : FindCallback<ParseObject> {
    override fun done(list: List<ParseObject>?, e: ParseException?) {
        GlobalScope.launch(Dispatchers.IO) {
            if (e == null) {
                service.mutex.withLock { ParseObject.pinAll(list) } // both AQL tables pin to the same default pin
            } else {
                print("***SyncError***")
                return@launch
            }

            // This is reported only after a successful fetch; a failure leaves the component
            // pending so the timeout offers a retry.
            service.onComponentSyncComplete(GroupsIntentService.SyncComponents.COMPONENT_AQL_TABLE1.name)
        }
    }
}

/**
 * Handles the AqlSampleCharacter query, capped at 200 rows, in the same way as the first AQL
 * callback, reporting the second AQL component.
 */
private class SyncAqlTable2Callback<T : ParseObject>(private val service: GroupsIntentService) : FindCallback<ParseObject> {
    override fun done(list: List<ParseObject>?, e: ParseException?) {
        GlobalScope.launch(Dispatchers.IO) {
            if (e == null) {
                service.mutex.withLock { ParseObject.pinAll(list) } // both AQL tables pin to the same default pin
            } else {
                print("***SyncError***")
                return@launch
            }

            // Completion is reported only when the fetch succeeded; a failure leaves the wait to
            // the timeout and its retry.
            service.onComponentSyncComplete(GroupsIntentService.SyncComponents.COMPONENT_AQL_TABLE2.name)
        }
    }
}
