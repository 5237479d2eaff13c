/*
 * Keeps a foreground service running while a list of received template objects is stored in the
 * local Room-style database and their four side images are downloaded into the app's files
 * directory. startAddingTemplates sends the list in an intent, and onStartCommand goes into the
 * foreground before passing it to insertTemplates. insertTemplates launches one coroutine per
 * complete item, and each coroutine runs saveTemplates and then saveParseFile, which writes
 * through saveFile. The pendingItems counter, a missing user and a 60-second timer started with
 * the notification can each stop the service.
 */
package co.jp.quarorix.idas.intentservices

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.datatables.TemplatesDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.utility.Utility

import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseUser

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Only this action reaches insertTemplates; any other action, or a null intent, makes
 * onStartCommand stop the service.
 */
private const val ACTION_TEMPLATES = "co.jp.quarorix.idas.intentservices.action.TEMPLATES"
/**
 * Extra key under which the ParseObject list travels as a parcelable array list.
 */
private const val EXTRA_PARAM1 = "co.jp.quarorix.idas.intentservices.extra.PARAM1"

/**
 * Foreground service that stores received templates in the local database
 * and saves their images into the app's files directory.
 */
class TemplateProcessingService : Service() {
    private val SERVICE_NOTIFICATION_ID = 102
    /**
     * The same id is used to create the channel and to build the notification, so both must keep
     * the same value.
     */
    private val CHANNEL_ID = "templateProcessingService"
    var appDataBase: AppDatabase? = null
    lateinit var timer: Timer
    /**
     * Counts items whose coroutine has been launched but has not yet finished its decrement;
     * reaching zero is the normal signal to stop the service.
     */
    private val pendingItems = AtomicInteger(0)

    companion object {
        @JvmStatic
        fun startAddingTemplates(
            context: Context,
            listOfTemplateImages: java.util.ArrayList<ParseObject>
        ) {
            val intent = Intent(context, TemplateProcessingService::class.java).apply {
                action = ACTION_TEMPLATES
                putExtra(EXTRA_PARAM1, listOfTemplateImages)
            }
            // From API 26 a background start must use startForegroundService, and onStartCommand
            // meets the matching requirement by calling startForeground before anything else.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(intent)
            else
                context.startService(intent)

        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // This runs before the action check, so an unknown action still posts the notification
        // briefly and also restarts the timeout timer.
        startForeground(SERVICE_NOTIFICATION_ID, getForegroundNotification())
        appDataBase = AppDatabase.getAppDataBase(applicationContext)
        // A sticky restart can deliver a null intent, which falls into the else branch and stops
        // the service.
        when (intent?.action) {
            ACTION_TEMPLATES -> {
                val listOfTemplateImages =
                    intent.getParcelableArrayListExtra<ParseObject>(EXTRA_PARAM1)
                if (listOfTemplateImages != null)
                    insertTemplates(listOfTemplateImages)
            }
            else -> {
                stopForeground(true)
                stopSelf()
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; the restart
        // then takes the null-intent path above.
        return START_STICKY
    }


    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private fun insertTemplates(listOfTemplateImages: List<ParseObject>) {
        // Every item needs all four sides; if any side is missing, that item is neither stored nor
        // downloaded, and the service is stopped unless other items are still being stored.
        listOfTemplateImages.forEachIndexed { index, _ ->
            if (listOfTemplateImages[index].get("frontInside") as ParseObject? == null
                || listOfTemplateImages[index].get("frontOutside") as ParseObject? == null
                || listOfTemplateImages[index].get("backOutside") as ParseObject? == null
                || listOfTemplateImages[index].get("backInside") as ParseObject? == null
            ) {
                if (pendingItems.get() == 0) {
                    stopForeground(true)
                    stopSelf()
                }
            } else {
                pendingItems.incrementAndGet()
                // Each complete item gets its own GlobalScope coroutine, so items run concurrently
                // and a later stopSelf does not cancel coroutines already launched.
                GlobalScope.launch {
                    saveTemplates(listOfTemplateImages[index])
                    // These calls run after saveTemplates returns, even when it found no user and
                    // did not store the row.
                    saveParseFile(
                        (listOfTemplateImages[index].get("frontInside") as ParseObject?)?.getParseFile("file") as ParseFile
                    )
                    saveParseFile(
                        (listOfTemplateImages[index].get("frontOutside") as ParseObject?)?.getParseFile("file") as ParseFile
                    )
                    saveParseFile(
                        (listOfTemplateImages[index].get("backOutside") as ParseObject?)?.getParseFile("file") as ParseFile
                    )
                    saveParseFile(
                        (listOfTemplateImages[index].get("backInside") as ParseObject?)?.getParseFile("file") as ParseFile
                    )
                    // Example: with three complete items the counter climbs to 3, and only the
                    // coroutine whose decrement returns 0 stops the service, whatever order they
                    // finish in.
                    if (pendingItems.decrementAndGet() == 0) {
                        stopForeground(true)
                        stopSelf()
                    }
                }
            }
        }
    }

    /**
     * Builds one TemplatesDataTable row from the item and its four side objects, marks it as
     * already synced, and inserts it only when no row with the same objectId exists.
     */
    private fun saveTemplates(item: ParseObject) {
        val currentUser = ParseUser.getCurrentUser()
        if (currentUser != null) {
            val templateData = TemplatesDataTable()
            templateData.templateId = item.objectId
            templateData.userId = currentUser.objectId
            templateData.status = item.getString("status")
            templateData.idasTemplate = item.getBoolean("idasTemplate")
            templateData.name = item.getString("name")
            templateData.isSynced = true
            //front inside
            templateData.frontInsideName = "FrontInside"
            // For each side, the name and server URL come from the side's "file" ParseFile, and
            // the local path is built from that same name. For example, a file named a.png maps to
            // <filesDir>/IDAS/template/a.png, the path saveFile writes to.
            templateData.frontInsideImgName =
                ((item.get("frontInside") as ParseObject?)?.getParseFile("file") as ParseFile).name
            templateData.frontInsideImgServerUrl =
                ((item.get("frontInside") as ParseObject?)?.getParseFile("file") as ParseFile).url
            templateData.frontInsideImgUrl =
                (App.context.getFilesDir().path
                    .toString() + "/IDAS/template" + "/"
                        + ((item.get("frontInside") as ParseObject?)?.getParseFile("file") as ParseFile).name!!)
            //front outside
            templateData.frontOutsideName = "FrontOutside"
            templateData.frontOutsideImgName =
                ((item.get("frontOutside") as ParseObject?)?.getParseFile("file") as ParseFile).name
            templateData.frontOutsideImgServerUrl =
                ((item.get("frontOutside") as ParseObject?)?.getParseFile("file") as ParseFile).url
            templateData.frontOutsideImgUrl =
                (App.context.getFilesDir().path
                    .toString() + "/IDAS/template" + "/"
                        + ((item.get("frontOutside") as ParseObject?)?.getParseFile("file") as ParseFile).name!!)
            //back outside
            templateData.backOutsideName = "BackOutside"
            templateData.backOutsideImgName =
                ((item.get("backOutside") as ParseObject?)?.getParseFile("file") as ParseFile).name
            templateData.backOutsideImgServerUrl =
                ((item.get("backOutside") as ParseObject?)?.getParseFile("file") as ParseFile).url
            templateData.backOutsideImgUrl =
                (App.context.getFilesDir().path
                    .toString() + "/IDAS/template" + "/"
                        + ((item.get("backOutside") as ParseObject?)?.getParseFile("file") as ParseFile).name!!)
            //back inside
            templateData.backInsideName = "BackInside"
            templateData.backInsideImgName =
                ((item.get("backInside") as ParseObject?)?.getParseFile("file") as ParseFile).name
            templateData.backInsideImgServerUrl =
                ((item.get("backInside") as ParseObject?)?.getParseFile("file") as ParseFile).url
            templateData.backInsideImgUrl =
                (App.context.getFilesDir().path
                    .toString() + "/IDAS/template" + "/"
                        + ((item.get("backInside") as ParseObject?)?.getParseFile("file") as ParseFile).name!!)

            // An existing row is kept as it is rather than updated, so sending the same template
            // twice stores it once. If appDataBase is null, neither the lookup nor the insert
            // runs.
            var template: TemplatesDataTable? = null
            this@TemplateProcessingService.appDataBase?.templateDataDao()
                ?.getTemplateById(item.objectId)?.let {
                    template = it
                }
            if (template == null)
                this@TemplateProcessingService.appDataBase?.templateDataDao()
                    ?.insertTemplate(templateData)
        } else {
            // Without a logged-in user nothing is stored, and the whole service is stopped even if
            // other items are still pending.
            stopForeground(true)
            stopSelf()
        }
    }

    private fun saveParseFile(parseFile: ParseFile) {
        // The download starts only when Utility.isImageMissing returns true for this name.
        if (Utility.isImageMissing(parseFile.name!!))
            // The download is asynchronous, so saveParseFile returns before the bytes arrive. A
            // non-null exception in the callback means nothing is written.
            parseFile.getDataInBackground { data, e ->
                if (e == null) {
                    saveFile(data, parseFile.name)
                }
            }
    }

    /**
     * Writes downloaded bytes into the shared template folder, creating the folder on first use.
     */
    private fun saveFile(data: ByteArray, imageName: String) {
        val mediaStorage =
            File(App.context.getFilesDir().path.toString() + "/IDAS/template")
        if (!mediaStorage.exists()) {
            mediaStorage.mkdirs()
        }
        val file = File(mediaStorage, imageName)
        // An existing file with the same name is never overwritten.
        if (!file.exists()) {
            try {
                FileOutputStream(file.path).use { fos ->
                    fos.write(data)
                }
            } catch (e: IOException) {
                // Removes a partly written file, so a broken image does not remain under a name
                // that blocks a later write.
                file.delete()
                e.printStackTrace()
            }
        }
    }

    /**
     * On API 26 and above the channel is created with high importance before the notification is
     * built. The notification shows an indeterminate progress bar.
     */
    private fun getForegroundNotification(): Notification {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "TemplateProcessingService",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.lightColor = Color.BLUE
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            manager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(baseContext, CHANNEL_ID)
        val notification = builder
            .setSmallIcon(R.drawable.ic_app_small_icon)
            .setProgress(0, 0, true)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_launcher_round
                )
            )
            .setContentTitle(getString(R.string.template_update_internet_warning))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .build()

        // Every call restarts the 60-second timeout, so each new start command gives the service a
        // fresh minute.
        startNotificationTimoutTimer(builder, manager)

        return notification
    }

    private fun startNotificationTimoutTimer(
        builder: NotificationCompat.Builder,
        notificationManager: NotificationManager
    ) {
        var timerMaxDuration = 60
        // Cancels the countdown from an earlier start so that only one timer can stop the service.
        if (::timer.isInitialized) timer.cancel()
        timer = Timer()
        // The first run happens immediately and later runs follow every 1000 ms.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                        // Trace: the first run sees 60, and the run at about 60,000 ms sees 0,
                        // which cancels the timer and stops the service whether or not items are
                        // still pending.
                        if (timerMaxDuration == 0) { // Remove it after 1 min.
                            timer.cancel()
                            stopForeground(true)
                            stopSelf()
                        }
                        timerMaxDuration--

            }
        }, 0, 1000)
    }
}
