/*
 * Runs a foreground service whose only job is to show a high-priority notification warning that
 * sync is about to expire. Callers start it through showSyncExpiryNotf, and onStartCommand puts
 * the service in the foreground with that notification and registers a receiver for the stop
 * action. stopService sends that action as a broadcast, and the receiver then unregisters itself
 * and stops the service. Notification text comes from Utility using the device's default locale.
 */
package co.jp.quarorix.idas.intentservices

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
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
import co.jp.quarorix.idas.utility.Utility

import java.util.Locale

private const val SERVICE_NOTIFICATION_ID = 10
/**
 * Evaluates to 10 + 1 = 11, the id given to startForeground.
 */
private const val DEFAULT_SERVICE_NOTIFICATION_ID = SERVICE_NOTIFICATION_ID + 1

/**
 * The same string is the action of the broadcast sent by stopService and the filter of the
 * receiver, so the two must match.
 */
private const val STOP_SYNC_EXPIRY_ACTION = "stopSyncExpiryService"

private const val CHANNEL_ID = "SyncExpiry"

class SyncExpiryService: Service() {

    lateinit var notificationManager: NotificationManager
    lateinit var builder: NotificationCompat.Builder

    private val stopServiceBR: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Unregisters before stopping so that the receiver registered in onStartCommand does
            // not outlive the service.
            unregisterReceiver(this)
            stopSelf()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A service started with startForegroundService must call startForeground soon after, so
        // this comes first.
        startForeground(DEFAULT_SERVICE_NOTIFICATION_ID, getForegroundNotification())
        registerReceiver(stopServiceBR, IntentFilter(STOP_SYNC_EXPIRY_ACTION))
        // Asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    private fun getForegroundNotification(): Notification {
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from API 26, and NotificationCompat ignores the channel
        // id on older versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, "GroupsIntentService",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.lightColor = Color.BLUE
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
        }

        return getDefaultNotificationBuilder().build()
    }

    private fun getDefaultNotificationBuilder(): NotificationCompat.Builder {
        // The builder is stored before chaining because BigTextStyle is attached to it.
        builder = NotificationCompat.Builder(baseContext, CHANNEL_ID)

        // The maximum priority affects only versions before API 26, where the channel importance
        // does not apply.
        return builder
            .setStyle(NotificationCompat.BigTextStyle(builder)
                .bigText(getLocaleStr(R.string.sync_about_to_expire_warning)))
            .setSmallIcon(R.drawable.ic_app_small_icon)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round))
            .setContentTitle(getLocaleStr(R.string.sync))
            .setPriority(NotificationCompat.PRIORITY_MAX)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun getLocaleStr(strId: Int): String {
        return Utility.getStringByLocale(this, strId,  Locale.getDefault())
    }

    companion object {
        @JvmStatic
        fun showSyncExpiryNotf(context: Context) {
            val notfIntent = Intent(context, SyncExpiryService::class.java)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later, startService is limited for background apps, so the
                // foreground variant is used.
                context.startForegroundService(notfIntent)
            } else {
                context.startService(notfIntent)
            }
        }

        @JvmStatic
        fun stopService(context: Context) {
            val broadcastIntent = Intent(STOP_SYNC_EXPIRY_ACTION)
            context.sendBroadcast(broadcastIntent)
        }
    }
}
