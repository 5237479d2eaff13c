/*
 * A foreground service that downloads one page of groups from a Parse cloud function and writes
 * them into the local AppDatabase. startGroupSync passes the page, and onStartCommand posts a
 * progress notification, starts a one-second countdown timer and registers two receivers before
 * getGroups sends the request with that page's stored timestamp. The callback saves the new
 * timestamp, then inserts or deletes a GroupsDataTable row for each returned group. Every outcome
 * (success, error, lost network, dismiss or final timeout) ends in onSyncComplete, which cancels
 * the timer, unregisters both receivers, broadcasts "syncCompleted" and stops the service.
 */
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
import androidx.core.content.ContextCompat

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.datatables.GroupsDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.utility.NetworkUtil
import co.jp.quarorix.idas.utility.Utility

import com.hypertrack.hyperlog.HyperLog
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseObject
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class GroupsSyncService : Service(){
	/**
	 * The pending intents and the retry receiver's filter both use this action, and the receiver
	 * is registered as not exported, so only this app's buttons reach it.
	 */
	private val RETRY_SYNC_ACTION = "retrySyncAction"
	private val CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"

	// Handles the retry / dismiss buttons of the timeout notification
	private val retrySyncBroadcastReceiver = object: BroadcastReceiver() {
		// "retry" puts the progress notification back, restarts the countdown at 120 seconds and
		// sends the same page request again. Any other value, including "cancel" from the dismiss
		// button, ends the sync as a failure. retryCounter is not reset here, so the retries used
		// so far still count.
		override fun onReceive(context: Context?, intent: Intent?) {
			intent?.let {
				when(it.getStringExtra("action")){
					"retry" -> {
						HyperLog.d("Group Sync", "Retry sync: ${retryCounter}")
						notificationManager.notify(1001, getDefaultNotificationBuilder().build())
						startNotificationTimeoutTimer()

						getGroups()
					}
					else -> onSyncComplete(isSuccess = false)
				}
			}
		}
	}

	private val networkStatusChangeReceiver = object: BroadcastReceiver(){
		override fun onReceive(context: Context?,intent: Intent?) {
			context?.let {mContext->
				val status = NetworkUtil.getConnectivityStatusString(mContext)
				// The status is computed for every broadcast, but only the connectivity action is
				// acted on.
				if (CONNECTIVITY_CHANGE_ACTION == intent?.action) {
					if (status == NetworkUtil.NETWORK_STATUS_NOT_CONNECTED) {
						//No internet connection
						HyperLog.d("Group Sync", "Network unavailable")
						// Losing the network ends the sync at once as a failure with an error
						// notification. Getting the network back only logs it.
						onError(getLocaleStr(R.string.no_internet_msg))
					} else {// internet connection available.
						HyperLog.d("Group Sync", "Network available")
					}
				}
			}
		}
	}

	/**
	 * Each notification builder method replaces this field, so it holds whichever builder was made
	 * last.
	 */
	lateinit var builder: NotificationCompat.Builder
	/**
	 * Assigned in getForegroundNotification, which onStartCommand calls before anything else can
	 * notify.
	 */
	lateinit var notificationManager: NotificationManager
	var appDataBase: AppDatabase? = null

	/**
	 * Sent as the request's page and used in the per-page preference key for the last update time.
	 */
	var page: Int = 0

	lateinit var timer: Timer
	/**
	 * Counts down once per timer tick and is reset to 120 whenever the timer starts.
	 */
	var timerMaxDuration: Int = 2 * 60 //Duration of notification timer before button state (in Seconds)
	var retryCounter: Int = 3 //Number of times auto sync can be retried

	companion object {
		/**
		 * Set to true on each start command and to false in onSyncComplete.
		 */
		var isServiceRunning = false

		@JvmStatic
		fun startGroupSync(context: Context, page: Int = 0) {
			val intent = Intent(context, GroupsSyncService::class.java)
			intent.putExtra("page", page)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(intent)
			} else {
				context.startService(intent)
			}
		}
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		isServiceRunning = true
		// The progress and timeout notifications also use id 1001, so they replace this foreground
		// notification. Error notifications use 1000.
		startForeground(1001, getForegroundNotification())
		startNotificationTimeoutTimer()

		ContextCompat.registerReceiver(this, retrySyncBroadcastReceiver, IntentFilter(RETRY_SYNC_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED)
		registerReceiver(networkStatusChangeReceiver, IntentFilter(CONNECTIVITY_CHANGE_ACTION))
		appDataBase = AppDatabase.getAppDataBase(this)

		// A sticky restart delivers a null intent, which gives page 0.
		page = intent?.getIntExtra("page", 0) ?: 0
		getGroups()
		return START_STICKY
	}

	private fun getForegroundNotification(): Notification {
		notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Create the NotificationChannel
			val chan = NotificationChannel("GroupSync", "GroupsIntentService",
			                               NotificationManager.IMPORTANCE_HIGH)
			chan.lightColor = Color.BLUE
			chan.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

			notificationManager.createNotificationChannel(chan)
		}
		return getDefaultNotificationBuilder().build()
	}

	/**
	 * On the first call timer is not yet initialized, so cancel throws and the exception is only
	 * logged.
	 */
	private fun startNotificationTimeoutTimer() {
		try {
			timer.cancel()
		} catch (e: Exception) {
			Utility.logError(e)
			e.printStackTrace()
		}

		timerMaxDuration = 2 * 60
		timer = Timer()
		// Runs every 1000 ms on the Timer's own thread, starting immediately.
		timer.scheduleAtFixedRate(object : TimerTask() {
			override fun run() {
				// Example with retryCounter 3: after about 120 ticks the first timeout shows the
				// buttons and leaves 2. The third timeout leaves 0. After one more retry, the next
				// expiry takes this branch and ends the sync with showDlg true.
				if (retryCounter <= 0 && timerMaxDuration <= 0) {
					HyperLog.d("Group Sync", "Sync request timed out")
					onError(getLocaleStr(R.string.sync_issue_title), getLocaleStr(R.string.sync_internet_error), true)
					sendBroadcast(Intent("syncCompleted"))
				} else {
					if (timerMaxDuration <= 0) {
						// Stops the countdown so nothing more happens until the user presses retry
						// or dismiss.
						timer.cancel()
						notificationManager.notify(1001, getTimeoutNotificationBuilder().build())
						retryCounter--
					}
					timerMaxDuration--
				}
			}
		}, 0, 1000)
	}

	/**
	 * Request codes 0 and 1 keep the retry and cancel PendingIntents apart, because their intents
	 * differ only in extras, which PendingIntent matching ignores.
	 */
	private fun getRetryPendingIntent(): PendingIntent {
		val intent = Intent()
		intent.action = RETRY_SYNC_ACTION
		intent.setPackage(packageName)
		intent.putExtra("action", "retry")
		return PendingIntent.getBroadcast(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
	}

	private fun getCancelPendingIntent(): PendingIntent {
		val intent = Intent()
		intent.action = RETRY_SYNC_ACTION
		intent.setPackage(packageName)
		intent.putExtra("action", "cancel")
		return PendingIntent.getBroadcast(applicationContext, 1, intent, PendingIntent.FLAG_IMMUTABLE)
	}


	/**
	 * setProgress(0, 0, true) shows an indeterminate progress bar.
	 */
	fun getDefaultNotificationBuilder() : NotificationCompat.Builder {
		builder = NotificationCompat.Builder(baseContext, "GroupSync")

		return builder
			.setSmallIcon(R.drawable.ic_app_small_icon)
			.setProgress(0, 0, true)
			.setLargeIcon(BitmapFactory.decodeResource(this@GroupsSyncService.resources, R.mipmap.ic_launcher_round))
			.setContentTitle(getLocaleStr(R.string.group_list_sync_title))
			.setContentText(getLocaleStr(R.string.do_not_turn_internet_off))
			.setPriority(NotificationCompat.PRIORITY_MAX)
	}

	/**
	 * Resolves the string under the device's default locale, formatting it with params, for
	 * example the retry count.
	 */
	fun getLocaleStr(strId: Int,vararg params: Any) : String{
		val locale: Locale = Locale.getDefault() //Get phone locale
		return Utility.getStringByLocale(this,strId,locale,*params)
	}

	/**
	 * With showButtons false, only the icon, large icon and priority are set.
	 */
	fun getTimeoutNotificationBuilder(showButtons: Boolean = true) : NotificationCompat.Builder {
		builder = NotificationCompat.Builder(baseContext, "GroupSync")

		if(showButtons){
			builder.addAction(R.drawable.ic_icon_refresh, getLocaleStr(R.string.retry_with_count,retryCounter), getRetryPendingIntent())
				.setContentTitle(getLocaleStr(R.string.data_sync_not_complete))
				.setContentText(getLocaleStr(R.string.retry_sync_again))
				.addAction(R.drawable.ic_icon_cancel, getLocaleStr(R.string.dismiss), getCancelPendingIntent())
		}

		return builder
			.setSmallIcon(R.drawable.ic_app_small_icon)
			.setLargeIcon(BitmapFactory.decodeResource(this@GroupsSyncService.resources, R.mipmap.ic_launcher_round))
			.setPriority(NotificationCompat.PRIORITY_MAX)
	}

	/**
	 * The service is finished first and the notification posted after. showDlg is passed on only
	 * through the completion broadcast.
	 */
	private fun onError(contentTitle: String, contentText: String? = null, showDlg: Boolean = false) {
		onSyncComplete(isSuccess = false, showDlg = showDlg)
		showNotification(contentTitle, contentText)
	}

	/**
	 * Uses its own default-importance channel and id 1000, so this notification stays after
	 * stopForeground removes notification 1001.
	 */
	private fun showNotification(contentTitle: String, contentText: String? = null) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Create the NotificationChannel
			val CHANNEL_ID = "notfGroupSyncChannel"
			val chan = NotificationChannel(CHANNEL_ID, "NotfGroupsIntentService",
			                               NotificationManager.IMPORTANCE_DEFAULT)
			chan.lightColor = Color.BLUE
			chan.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

			notificationManager.createNotificationChannel(chan)
		}
		notificationManager.notify(1000, getNotificationBuilder(contentTitle, contentText).build())
	}

	private fun getNotificationBuilder(contentTitle: String, contentText: String? = null): NotificationCompat.Builder {
		builder = NotificationCompat.Builder(baseContext, "notfGroupSyncChannel")
		if (contentText != null) {
			builder.setContentText(contentText)
		}

		return builder
			.setSmallIcon(R.drawable.ic_app_small_icon)
			.setLargeIcon(BitmapFactory.decodeResource(this@GroupsSyncService.resources, R.mipmap.ic_launcher_round))
			.setContentTitle(contentTitle)
			.setPriority(NotificationCompat.PRIORITY_MAX)

	}

	override fun onBind(intent: Intent): IBinder? {
		// We don't provide binding, so return null
		return null
	}

	/**
	 * Each page has its own stored timestamp. When none is stored, lastUpdatedAt is left out of
	 * the request.
	 */
	fun getGroups(){
		val hashMap = HashMap<String, Any>()
		hashMap["page"] = page
		hashMap["pageSize"] = GROUP_SYNC_PAGE_SIZE

		val lastUpdatedAt: String? = Prefs.getString("groupSyncLastUpdated_$page", null)
		lastUpdatedAt?.let {
			hashMap["lastUpdatedAt"] = it
		}
		getGroups(hashMap)
	}

	fun getGroups(hashMap: HashMap<String, Any>) {
		HyperLog.d("Group Sync", "Requesting group sync")
		// Success needs both no exception and a logged-in Parse user. Otherwise the sync ends
		// through onError.
		ParseCloud.callFunctionInBackground("getMGroups", hashMap, FunctionCallback<HashMap<String, Any>> { responseMap, e ->
			try {
				val currentUser = ParseUser.getCurrentUser()
				if (e == null && currentUser != null) {
					if (responseMap.containsKey("message")) {
						HyperLog.d("SyncAdapter", "callSyncApi server response: " + responseMap["message"])
					}

					HyperLog.d("Group Sync", "Sync success, server response contain keys: ${responseMap.keys}")

					// The timestamp is stored as soon as the response succeeds, before any group
					// rows are written.
					val lastUpdatedAt = responseMap["lastUpdatedAt"] as? String

					lastUpdatedAt?.let {
						// The page is read back from the request map, so the key matches the one
						// read in getGroups().
						Prefs.putString("groupSyncLastUpdated_${hashMap["page"] as Int}", it)
					}

					// The outer try does not cover this coroutine body, so it has its own try that
					// reports a failed cast in here through onError.
					GlobalScope.launch(Dispatchers.Main) {
						try {
						@Suppress("UNCHECKED_CAST") val groupsArrayList: List<HashMap<String, Any>> = responseMap["groups"] as List<HashMap<String, Any>>

						// Only a positive total is saved. A missing or zero total leaves the
						// previous value.
						val totalGroups = responseMap["total"] as? Int
						if ((totalGroups ?: 0) > 0) {
							Prefs.putInt("totalGroupsForCurrentUser", totalGroups!!)
						}

						HyperLog.d("Group Sync", "Group list size: ${groupsArrayList.size}")

						// Database writes run on the IO dispatcher, and execution returns to Main
						// for onSyncComplete.
						withContext(Dispatchers.IO) {
							if (groupsArrayList.isNotEmpty()) {
								for (map in groupsArrayList) {
									// A missing required field or one of the wrong type throws
									// here, and the inner catch turns it into onError.
									@Suppress("UNCHECKED_CAST") val parseObjs = map["parseObjs"] as HashMap<String, ParseObject>
									val role = parseObjs["role"]
									val roleStr = role?.get("name") as String?
									val group = parseObjs["group"]

									val groupData = GroupsDataTable().apply {
										addedDate = map["addedDate"] as String
										defectFormats = map["defectFormats"] as Int
										id = map["id"] as String
										isSynced = true
										name = map["name"] as String
										// The role object's name wins. The plain "role" string
										// from the map is only the fallback.
										this.role = roleStr ?: (map["role"] as String)
										styles = map["styles"] as Int
										access = map["access"] as String
										ParseUser.getCurrentUser()?.let { userId = it.objectId }
										usersCount = map["usersCount"] as Int
										inspectionLevel = group?.get("inspectionLevel") as? String
										conversionValue = (group?.get("conversionValue") as? Number)?.toDouble()
										syncedAt = lastUpdatedAt
									}

									// The test uses roleStr, not the fallback, so a group without
									// a role object is always deleted locally by id.
									if(roleStr==null|| roleStr=="Not User"){
										groupData.id?.let {
											appDataBase?.groupDataDao()?.deleteGroupById(it)
										}
									}
									else {
										appDataBase?.groupDataDao()?.insertGroups(groupData)
									}
								}
							}
							// Runs even when the page returned no groups, as long as the server
							// sent a timestamp.
							lastUpdatedAt?.let {
								// These arguments are the page size and page times page size. For
								// example, page 2 gives 100 and 200.
								appDataBase?.groupDataDao()?.updateGroupSyncTime(it,GROUP_SYNC_PAGE_SIZE,GROUP_SYNC_PAGE_SIZE*(hashMap["page"] as Int))
							}
						}

						onSyncComplete(isSuccess = true)
						} catch (ex: Exception) {
							Utility.logError(ex)
							HyperLog.d("Group Sync", "Sync failed, with error: ${ex.message} & isServiceRunning: ${isServiceRunning}")
							onError(getLocaleStr(R.string.sync_issue_title))
						}
					}
				} else {
					HyperLog.d("Group Sync", "Sync failed, with error: ${e?.message} & isServiceRunning: ${isServiceRunning}")
					// The error notification is posted before the exception is handed to
					// Utility.handleError.
					try {
						onError(getLocaleStr(R.string.sync_issue_title))
						e?.let { Utility.handleError(it) }
					} catch (e: Exception) {
						Utility.logError(e)
					}

				}
			} catch (ex: Exception) {
				Utility.logError(ex)
				HyperLog.d("Group Sync", "Sync failed, with error: ${ex.message} & isServiceRunning: ${isServiceRunning}")
				onError(getLocaleStr(R.string.sync_issue_title))
				e?.let { Utility.handleError(it) }
			}
		})
	}

	/**
	 * Each cleanup step has its own try, so a timer never created or a receiver already
	 * unregistered does not skip the remaining steps or the broadcast.
	 */
	private fun onSyncComplete(isSuccess: Boolean, showDlg: Boolean = false) {
		try {
			timer.cancel()
		} catch (e: Exception) {
			Utility.logError(e)
			e.printStackTrace()
		}
		try {
			unregisterReceiver(networkStatusChangeReceiver)
		} catch (e: Exception) {
			Utility.logError(e)
			e.printStackTrace()
		}

		try {
			unregisterReceiver(retrySyncBroadcastReceiver)
		} catch (e: Exception) {
			Utility.logError(e)
			e.printStackTrace()
		}

		val i = Intent()
		i.action = "syncCompleted"
		i.putExtra("isSuccess", isSuccess)
		i.putExtra("showDlg", showDlg)
		sendBroadcast(i)
		isServiceRunning = false
		// Passing true removes the foreground notification 1001 but not the error notification
		// 1000.
		stopForeground(true)
		stopSelf()
	}

}
