/*
 * Foreground IntentService that uploads local inspection settings and their histories to the
 * syncInspectionReport cloud function like SyncAdapter. The companion's syncData is the entry
 * point: it refuses to start while isSyncActive is set or the network is down, pre-filters the
 * data on the IO dispatcher with SyncUtils, and starts the service only if some history remains.
 * onHandleIntent then runs on the service's worker thread: it posts the foreground notification,
 * filters histories, uploads their images, sends the payload and writes the results back to Room
 * with blocking calls. Save counts are matched to settings by tempId.
 */
package co.jp.quarorix.idas.sync

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.widget.Toast

import androidx.core.app.NotificationCompat

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.datadaos.InlineInspectionSaveCountDataDao
import co.jp.quarorix.idas.datadaos.InspectionDataDao
import co.jp.quarorix.idas.datadaos.InspectionHistoryDataDao
import co.jp.quarorix.idas.datatables.InlineInspectionSaveCountDataTable
import co.jp.quarorix.idas.datatables.InspectionDataTable
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.InspectionSettingPO
import co.jp.quarorix.idas.model.relationdata.InspectionAndHistoryList
import co.jp.quarorix.idas.utility.Utility

import com.byox.drawview.enums.BackgroundType
import com.byox.drawview.utils.BitmapUtils
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

import java.io.File
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlin.io.readBytes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject


private const val ACTION_SYNC = "co.jp.quarorix.idas.intentservices.action.SYNC"
/**
 * Channel for the foreground notification; foregroundNotification registers it under this same
 * string on API 26 and later.
 */
private const val CHANNEL_ID = "GlobalSyncChannel"
/**
 * Id passed to startForeground, which must not be zero.
 */
private const val DEFAULT_SERVICE_NOTIFICATION_ID = 101
/**
 * Package-level constant. Inside SyncService, references to TAG resolve to that class's own
 * companion constant instead.
 */
const val TAG = "SyncService"

/**
 * IntentService handles one intent at a time on a single worker thread and stops itself when the
 * queue is empty, so the blocking calls in onHandleIntent stay off the main thread.
 */
class SyncDataService : IntentService("SyncService") {
    /**
     * Lists of save-count rows, one for each inline setting whose lookup succeeded.
     * prepareInspectionSaveArray finds a setting's list by its tempId, not by position.
     */
    private val inlineSaveCount = ArrayList<List<InlineInspectionSaveCountDataTable>>()
    /**
     * Read from ParseUser.getCurrentUser at the start of each intent; the upload methods ask again
     * if it is null.
     */
    private var currentUser: ParseUser? = null
    /**
     * Nothing in this class changes it, so the AQL rejection toast is built with the en locale.
     */
    private var selectedLanguage: String = "en"

    /**
     * Set at the start of onHandleIntent, together with the DAO fields below, so any method that
     * uses them must run only after that.
     */
    lateinit var appDataBase: AppDatabase
    private lateinit var notificationManager: NotificationManager
    lateinit var builder: NotificationCompat.Builder

    private lateinit var settingsDao: InspectionDataDao
    private lateinit var historyDao: InspectionHistoryDataDao
    private lateinit var inspectionSaveDao: InlineInspectionSaveCountDataDao

    /**
     * Runs the whole sync for one start request. The DAOs are initialised before anything reads
     * them. startForeground comes before the long work, because a service started with
     * startForegroundService must call it promptly. isSyncActive was already set by syncData and
     * is cleared at the end.
     */
    override fun onHandleIntent(intent: Intent?) {
        isSyncActive = true

        currentUser = ParseUser.getCurrentUser()

        appDataBase = AppDatabase.getAppDataBase(this)

        settingsDao = appDataBase.inspectionDataDao()

        historyDao = appDataBase.inspectionHistoryDataDao()
        inspectionSaveDao = appDataBase.inlineInspectionSaveCountDao()

        startForeground(DEFAULT_SERVICE_NOTIFICATION_ID, foregroundNotification)
        syncInspectionWithHistory()

        isSyncActive = false
        // Example: syncData(context, 0) leads here to App.triggerSync(1) after the run; any other
        // count ends with no further call.
        if (syncCount == 0) {
            App.triggerSync(1)
        }
    }

    /**
     * Builds the notification for startForeground, first registering the channel on API 26 and
     * later. The channel object is lowered to IMPORTANCE_MIN before createNotificationChannel, so
     * it is registered at minimum importance. Once a channel exists, the system keeps its
     * importance on later registrations, and registering again on each access only refreshes its
     * name.
     */
    private val foregroundNotification: Notification
        get() {
            notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the NotificationChannel
                val name = "SyncDataService"
                val notificationChannel =
                    NotificationChannel(
                        "GlobalSyncChannel",
                        name,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                notificationChannel.importance = NotificationManager.IMPORTANCE_MIN
                notificationChannel.lightColor = Color.BLUE
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationManager.createNotificationChannel(notificationChannel)
            }

            return defaultNotificationBuilder.build()
        }

    /**
     * Creates a new builder on every access and stores it in builder. PRIORITY_MIN applies on
     * devices below API 26, where channels do not exist; the texts are resolved in the device's
     * default locale.
     */
    private val defaultNotificationBuilder: NotificationCompat.Builder
        get() {
            builder = NotificationCompat.Builder(baseContext, "GlobalSyncChannel")

            return builder
                .setSmallIcon(R.drawable.ic_app_small_icon)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        resources,
                        R.mipmap.ic_launcher_round
                    )
                )
                .setContentTitle(getLocaleStr(R.string.syncing_reports))
                .setContentText(getLocaleStr(R.string.do_not_turn_internet_off))
                .setPriority(Notification.PRIORITY_MIN)
        }


    /**
     * Resolves a string resource through Utility.getStringByLocale with the device's default
     * locale, not selectedLanguage.
     */
    private fun getLocaleStr(strId: Int, vararg args: Any): String {
        val currentLocale = Locale.getDefault()
        return Utility.getStringByLocale(this, strId, currentLocale, *args)
    }

    /**
     * Loads every setting with its histories, records save counts, filters histories and uploads
     * images, drops settings left empty, then sends the rest. Unlike in SyncAdapter,
     * inlineSaveCount is not trimmed here, because prepareInspectionSaveArray looks lists up by
     * tempId. An empty result stops the service, and a failed query (null) just returns. Example:
     * empty settings at 0 and 2 are removed as 2 then 0, so the second removal still points at the
     * right row.
     */
    private fun syncInspectionWithHistory() {
        val indexes = ArrayList<Int>()
        inlineSaveCount.clear()
        val historyTableData = SyncUtils.getInspectionWithHistoryData(settingsDao)

        if (historyTableData != null) {
            HyperLog.d(
                "SyncService",
                "historyTableData: " + historyTableData.size
            )
            for (i in historyTableData.indices) {
                val historyTable = historyTableData[i]
                val saveCount = addInspectionSaveCount(historyTable)

                processHistoriesToBeSentToServer(historyTable, saveCount)
                if (historyTable.historyList == null || historyTable.historyList!!.isEmpty()) {
                    indexes.add(i)
                }
            }

            indexes.reverse()
            for (i in indexes) {
                (historyTableData as MutableList<InspectionAndHistoryList>).removeAt(i)
            }

            HyperLog.d(
                "SyncService",
                "getInspectionWithHistory data size: " + historyTableData.size
            )

            if (historyTableData.isNotEmpty()) {
                callSyncApi(
                    getConstructedJson(historyTableData),
                    historyTableData
                )
            } else {
                stopSelf()
            }
        }
    }

    /**
     * Filters one setting's histories in place and uploads images for those kept. Besides the
     * rules SyncAdapter applies, a history whose defectFormatStatus is false is held back.
     * historyTempIds runs parallel to the histories and loses the same indexes, so after filtering
     * it names exactly the histories that will be sent. It and the flattened report ids of the
     * save counts are only logged, and only for inline settings.
     */
    private fun processHistoriesToBeSentToServer(
        historyTable: InspectionAndHistoryList,
        inspectionSaveCounts: List<InlineInspectionSaveCountDataTable>?
    ) {
        val indexes = ArrayList<Int>()
        val historyTempIds = ArrayList<String>()

        if (historyTable.historyList != null) {
            for (index in historyTable.historyList!!.indices) {
                val history = historyTable.historyList!![index]
                // Every history must have a tempId; a null one throws out of onHandleIntent.
                historyTempIds.add(history.tempId!!)
                if (history.isSynced || history.draft || (history.inspectionSetting != null && history.inspectionSetting!!.isPublished) ||
                    history.aqlTypeRejection || !history.defectFormatStatus
                ) {
                    indexes.add(index)
                } else {
                    // A non-empty imageId marks a comment image uploaded earlier. A failed upload
                    // leaves an empty string, so the upload is tried again on the next run.
                    if (history.inspectionComment?.imageId.isNullOrEmpty()) {
                        // Upload image to Parse and assign its reference to imageId
                        history.inspectionComment?.imageId =
                            history.inspectionComment?.mediaUrlLocal?.let { saveBitmap(it) }
                    }
                    // Camera reports have no defect image to upload. mediaInspection takes the new
                    // object id, an empty string on failure, or null when there is no local file.
                    if (!history.isSynced && history.reportType != "CAMERA") {
                        history.mediaInspection =
                            history.defectImageLocalUrl?.let {
                                templateSaveBitmap(
                                    it,
                                    history.markerX,
                                    history.markerY
                                )
                            }
                    }
                }
            }
        }

        indexes.reverse()

        for (i in indexes) {
            (historyTable.historyList as MutableList<InspectionHistoryDataTable>).removeAt(i)
            // Removing the same indexes keeps the logged tempIds in step with the history list.
            historyTempIds.removeAt(i)
        }

        // Create list of inspection inline report ids.
        val inspectionSaveIds = ArrayList<String>()
        if (inspectionSaveCounts != null) {
            for (saveCount in inspectionSaveCounts) {
                if (saveCount.reportIds != null) {
                    inspectionSaveIds.addAll(saveCount.reportIds!!)
                }
            }
        }

        if (historyTable.inspectionData?.inspectionType == "Inline Inspection") {
            HyperLog.d(
                "Syncing Data",
                "History reportIds : $historyTempIds, with settingId: ${historyTable.inspectionData?.tempId}"
            )
            HyperLog.d(
                "Syncing Data",
                "inlineSaveCount list size : ${inspectionSaveCounts?.size}, with settingId: ${historyTable.inspectionData?.tempId}"
            )
            HyperLog.d(
                "Syncing Data",
                "inspectionSaveIds : $inspectionSaveIds, with settingId: ${historyTable.inspectionData?.tempId}"
            )
        }
    }

    /**
     * Compresses the file and saves it as a ParseFile named by a random UUID, then saves a
     * MediaInspection object linking the file and the user; both saves block. objectId is filled
     * only by a successful save, so any failure is logged and returns an empty string.
     */
    private fun saveBitmap(url: String): String {
        var mediaObject: ParseObject? = null
        val parseClassName = "MediaInspection"
        mediaObject = ParseObject.create(parseClassName)
        val file = File(url)
        try {
            val mBitmap = BitmapUtils.GetCompressedImage(
                file.readBytes(),
                BackgroundType.BYTES,
                100
            )
            val photoFile = ParseFile("${UUID.randomUUID()}.jpg", mBitmap)
            photoFile.save()
            mediaObject.put("user", currentUser ?: ParseUser.getCurrentUser())
            mediaObject.put("file", photoFile)
            mediaObject.save()
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
            HyperLog.d("SyncService", "saveBitmap: " + e.message)
        }
        return mediaObject?.objectId ?: ""
    }

    /**
     * Works like saveBitmap, but without compression, and stores markerX and markerY when they are
     * given.
     */
    private fun templateSaveBitmap(url: String, x: Double?, y: Double?): String {
        var mediaObject: ParseObject? = null
        val parseClassName = "MediaInspection"
        mediaObject = ParseObject.create(parseClassName)
        val file = File(url)
        try {
            val mBitmap = file.readBytes()
            val photoFile = ParseFile("${UUID.randomUUID()}.jpg", mBitmap)
            photoFile.save()
            mediaObject.put("user", currentUser ?: ParseUser.getCurrentUser())
            mediaObject.put("file", photoFile)
            if (x != null) {
                mediaObject.put("markerX", x)
            }
            if (y != null) {
                mediaObject.put("markerY", y)
            }
            mediaObject.save()
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
            HyperLog.d("SyncService", "saveBitmap: ${e.message}")
        }
        return mediaObject?.objectId ?: ""
    }

    /**
     * Produces {SyncData: [...]} with one object per setting in list order. The response is later
     * matched to settingWithHistory in that same order.
     */
    private fun getConstructedJson(settingWithHistory: List<InspectionAndHistoryList>): JSONObject {
        val settingsJson = JSONObject()
        val syncData = JSONArray()

        for (setting in settingWithHistory) {
            val settingJson = prepareSettingData(setting)
            val historiesArray = prepareInspectionHistories(setting)
            val saveCountArray = prepareInspectionSaveArray(setting)

            val data = JSONObject()
            data.put("inspectionSetting", settingJson)
            data.put("inspectionHistories", historiesArray)
            data.put("inspectionSave", saveCountArray)
            syncData.put(data)
        }

        settingsJson.put("SyncData", syncData)
        return settingsJson
    }

    /**
     * A null inspectionData or inspectionDate throws here, before any request is made. id is sent
     * only once the server has assigned one, and a null field passed to put leaves its key out.
     */
    private fun prepareSettingData(settingWithHistory: InspectionAndHistoryList): JSONObject {
        val data = JSONObject()
        val inspectionData = settingWithHistory.inspectionData
        data.put("checkType", inspectionData!!.checkType)
        data.put("reportTag", inspectionData.reportTag)
        data.put("numberOfInspector", inspectionData.numOfInspector)
        data.put(
            "inspectionDate",
            Utility.formatDate(Date(inspectionData.inspectionDate!!), "yyyy-MM-dd")
        )
        data.put("startTime", inspectionData.startTime)
        data.put("endTime", inspectionData.endTime)
        data.put("style", inspectionData.inspectionStyle?.id)
        data.put("inspectionType", inspectionData.inspectionTypeId)
        data.put("sku", inspectionData.sku)
        data.put("tempId", inspectionData.tempId)
        if (inspectionData.id != null) {
            data.put("id", inspectionData.id)
        }
        data.put("acceptableLevel", inspectionData.acceptableLevel)
        data.put("extractionRate", inspectionData.extractionRate)

        // AQL fields are sent only for AQL Inspection, and the table fields only for the Table
        // Inspection AQL type.
        if (inspectionData.inspectionType == "AQL Inspection") {
            val aqlType = inspectionData.aqlType
            data.put("aqlType", aqlType)
            data.put("conversionValue", inspectionData.conversionValue)
            if (aqlType == "Table Inspection") {
                data.put("inspectionLevel", inspectionData.inspectionLevel)
                data.put("shipmentQty", inspectionData.shipmentQty)
                data.put("acceptanceLevel", inspectionData.acceptanceLevel)
                data.put("aqlRate", inspectionData.aqlRate)
                data.put("aqlAc", inspectionData.aqlAc)
                data.put("aqlRe", inspectionData.aqlRe)
                data.put("sampleSize", inspectionData.sampleSize)
            }
        }
        return data
    }

    /**
     * Builds one JSON object per history kept after filtering. status is the inverse of deleted,
     * and inspectionComment is included only when a comment exists.
     */
    private fun prepareInspectionHistories(settingWithHistory: InspectionAndHistoryList): JSONArray {
        val inspectionHistoryArray = JSONArray()
        if (settingWithHistory.historyList != null) {
            for (history in settingWithHistory.historyList!!) {
                val historyJson = JSONObject()
                historyJson.put("inspectionReportSetting", history.id)
                historyJson.put("tempId", history.tempId)
                historyJson.put("checkType", history.inspectionSetting?.checkType)
                historyJson.put("reportType", history.reportType)
                val defect = history.defectItem
                historyJson.put("defectItem", defect?.id)
                historyJson.put("quantity", history.quantity?.toInt())
                historyJson.put(
                    "inspectionDate",
                    Utility.formatDate(Date(history.createdAt), "yyyy-MM-dd")
                )
                historyJson.put("mediaInspection", history.mediaInspection)
                historyJson.put("sku", history.skuItemId)
                historyJson.put("status", !history.deleted)
                historyJson.put("factoryLine", history.factoryLinesId)
                historyJson.put("defectType", history.defectType)
                historyJson.put("defectSide", history.defectSide)
                historyJson.put("inspectionSettingId", history.inspectionSettingId)

                history.mediaInspection?.let {
                    historyJson.put("mediaInspection", it)
                }
                val comment = JSONObject()
                if (history.inspectionComment != null) {
                    val inspectionComment = history.inspectionComment
                    comment.put("media", inspectionComment!!.imageId)
                    comment.put("comment", inspectionComment.commentTxt)
                    historyJson.put("inspectionComment", comment)
                }
                inspectionHistoryArray.put(historyJson)
            }
        }

        return inspectionHistoryArray
    }

    /**
     * Finds an inline setting's save counts by scanning inlineSaveCount for the first non-empty
     * list whose first row has the setting's tempId, then stops. Each list comes from one query by
     * tempId and checkType, and its first row is taken as the key for the whole list. Example:
     * with lists [[A rows], [B rows]] and setting B, index 0 does not match, index 1 does, and B's
     * rows are written. Non-inline settings, and inline ones with no rows, get an empty array.
     */
    private fun prepareInspectionSaveArray(settingWithHistory: InspectionAndHistoryList): JSONArray {
        val inspectionSaveArray = JSONArray()

        // Is setting an inline inspection type
        if (settingWithHistory.inspectionData?.inspectionType == "Inline Inspection") {
            val saveCountListSize = inlineSaveCount.size
            for (i in 0 until saveCountListSize) {
                val saveCountList = inlineSaveCount[i]
                if (saveCountList.isNotEmpty() && saveCountList[0].settingTempId == settingWithHistory.inspectionData?.tempId) {
                    for (saveCount in saveCountList) {
                        val saveObj = JSONObject()
                        saveObj.put("tempId", saveCount.tempId)
                        saveObj.put("inspectionCount", saveCount.saveCount)
                        saveObj.put("factoryLine", saveCount.factoryLinesId)
                        saveObj.put("styleSku", saveCount.skuId)
                        saveObj.put("checkType", saveCount.checkType)

                        if (saveCount.reportIds != null) {
                            // reportIds is sent as its toString text, not as a JSON array.
                            saveObj.put("inspectionReports", saveCount.reportIds.toString())
                        }
                        inspectionSaveArray.put(saveObj)
                    }
                    break
                }
            }
        }

        return inspectionSaveArray
    }

    /**
     * Sends the payload and applies the answer. Gson reads the JSON text back into a HashMap for
     * ParseCloud, so numbers go over as Double. callFunction blocks; a ParseException becomes the
     * error broadcast. A null response returns with nothing recorded or broadcast.
     */
    private fun callSyncApi(
        requestJson: JSONObject,
        settingWithHistoryTableData: List<InspectionAndHistoryList>
    ) {
        HyperLog.d("###syncins api", "" + System.currentTimeMillis())
        val reqParams =
            Gson().fromJson(requestJson.toString(), HashMap::class.java) as MutableMap<String, *>
        try {
            val response =
                ParseCloud.callFunction<HashMap<String, Any?>>(
                    "syncInspectionReport",
                    reqParams
                ) ?: return
            HyperLog.d("SyncService", "callSyncApi server response: " + response.keys)
            if (response.containsKey("message")) {
                HyperLog.d(
                    "SyncService",
                    "callSyncApi server response: " + response["message"]
                )
            }
            // The sync time is stored for any non-null response, before the response is checked
            // for report entries.
            Prefs.putString("DataLastSyncedAt", Utility.formatDate(Date(), "yyyy-MM-dd'T'HH:mm:ss"))
            updateSyncTimeInDB()
            checkIfPlanExpired(response)
            // Without a report list, the server's message, if it is a String, is shown as a toast
            // and no completion broadcast is sent.
            if (response["syncedInspectionReport"] is ArrayList<*>) {
                val settingWithHistoryReportRespList =
                    response["syncedInspectionReport"] as ArrayList<HashMap<String, Any?>>

                for (j in settingWithHistoryReportRespList.indices) {
                    val settingWithHistoryReportResp = settingWithHistoryReportRespList[j]

                    val settingPOResp =
                        settingWithHistoryReportResp["inspectionSetting"] as HashMap<String, Any?>
                    val historyList =
                        settingWithHistoryReportResp["inspectionHistories"] as ArrayList<HashMap<String, Any?>>
                    var aqlTypeRejected = false
                    val settingPO =
                        settingPOResp["parseObj"] as? InspectionSettingPO
                    // Entry j belongs to the j-th setting sent. The server must answer in request
                    // order with no more entries than were sent, or this index throws.
                    val settingWithHistory = settingWithHistoryTableData[j]
                    settingWithHistory.inspectionData?.isSynced = true
                    val reasonObj =
                        settingPOResp["reason"] as? HashMap<String, Boolean>
                    // A reason map means the setting was refused as sent. aqlTypeRejection counts
                    // only when present, and otherwise aqlTypeRejected stays false.
                    if (reasonObj != null) {
                        if (reasonObj["aqlTypeRejection"] != null) {
                            aqlTypeRejected = reasonObj["aqlTypeRejection"]!!
                        }

                        saveRejectedSetting(
                            reasonObj,
                            settingWithHistory,
                            settingPO,
                            aqlTypeRejected
                        )
                    } else {
                        saveAcceptedSetting(settingWithHistory, settingPO)
                    }

                    // Update setting in DB
                    updateSettings(settingWithHistory.inspectionData!!)

                    // Runs after the setting is updated, so the histories can take settingPO's id
                    // and the setting's new flags.
                    processHistoriesToBeSavedToDB(
                        aqlTypeRejected, historyList, settingPO, settingWithHistory
                    )

                    // toSettingModel converts the updated row. It and tempId must be non-null, or
                    // this throws out of onHandleIntent.
                    val inspectionSetting =
                        settingWithHistory.inspectionData?.toSettingModel()!!
                    val settingTempId = settingWithHistory.inspectionData!!.tempId!!
                    updateSettingInHistories(inspectionSetting, settingTempId)
                }
                // Sends one completion broadcast after every entry has been applied.
                sendBroadcast(Intent("syncCompleteBroadcastIntent"))
            } else {
                HyperLog.d(
                    "SyncService",
                    "'syncedInspectionReport' key is not valid in response"
                )
                HyperLog.d("SyncService", "message: " + response["message"])
                if (response.containsKey("message") && response["message"] is String) {
                    Toast.makeText(
                        this,
                        "Sync Error: " + response["message"] as String,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: ParseException) {
            System.out.print(e)
            onSyncError(e, "callSyncApi error:  " + e.message)
        }
    }

    /**
     * Broadcasts the failure with the ParseException code under the extra Response Code.
     */
    private fun onSyncError(e: ParseException, msg: String) {
        HyperLog.d("SyncService", msg)
        val intent = Intent("syncErrorBroadcastIntent")
        intent.putExtra("Response Code", e.code)
        sendBroadcast(intent)
    }

    /**
     * Applies the per-history results by position: entry j updates the j-th history that was sent,
     * and each matched history is written back at the end. A parseObj means the history was
     * stored, so it takes the server ids, active flags, deleted from the server status, and
     * isSynced. Otherwise the reason map supplies each refusal flag. The setting-derived fields
     * are copied first, so if a flag is missing and its cast throws, those fields stay set.
     * defectFormat, when present, sets defectFormatStatus; when false, that keeps the history out
     * of the next upload.
     */
    private fun processHistoriesToBeSavedToDB(
        aqlTypeRejected: Boolean, historyList: ArrayList<HashMap<String, Any?>>,
        settingPO: InspectionSettingPO?, settingWithHistory: InspectionAndHistoryList
    ) {
        for (j in historyList.indices) {
            val historyTable = settingWithHistory.historyList?.get(j)
            if (historyTable != null) {
                // An AQL type rejection marks each history, so later runs hold it back.
                if (aqlTypeRejected) {
                    historyTable.aqlTypeRejection = aqlTypeRejected
                }

                val historyPO = historyList[j]["parseObj"] as ParseObject?
                if (historyPO != null) {
                    historyTable.id = historyPO.objectId
                    if (settingPO != null) {
                        historyTable.inspectionSettingId = settingPO.objectId
                        historyTable.inspectionSetting?.id = settingPO.objectId
                    }
                    historyTable.defectItem?.status = true
                    historyTable.skuItem?.status = true
                    historyTable.factoryLines?.status = true
                    historyTable.inspectionSetting?.isPublished = false
                    historyTable.inspectionSetting?.isLocked = false
                    historyTable.inspectionSetting?.inspectionStyle?.status = "active"
                    historyTable.deleted = historyPO.getString("status") != "active"
                    historyTable.isSynced = true
                } else {
                    try {
                        val reason =
                            historyList[j]["reason"] as HashMap<String, Any?>?
                        HyperLog.d("SyncService", "callSyncApi historyPO is null")
                        HyperLog.d("SyncService", "reason keys: " + reason?.keys)
                        if (reason != null) {
                            historyTable.inspectionSetting?.isPublished =
                                settingWithHistory.inspectionData?.isPublished ?: false
                            historyTable.inspectionSetting?.isLocked =
                                settingWithHistory.inspectionData?.isLocked ?: false
                            // Style status follows the setting, as set by saveRejectedSetting or
                            // saveAcceptedSetting, and falls back to active.
                            historyTable.inspectionSetting?.inspectionStyle?.status =
                                settingWithHistory.inspectionData?.inspectionStyle?.status
                                    ?: "active"
                            historyTable.defectItem?.status = reason["defectItem"] as Boolean
                            historyTable.skuItem?.status = reason["sku"] as Boolean
                            historyTable.factoryLines?.status = reason["factoryLine"] as Boolean

                            if (reason.containsKey("inspectionReportStatus")) {
                                historyTable.deleted =
                                    reason["inspectionReportStatus"] != "active"
                            }

                            if (reason.containsKey("defectFormat")) {
                                historyTable.defectFormatStatus =
                                    reason["defectFormat"] as Boolean
                            }
                        }
                    } catch (e: Exception) {
                        Utility.logError(e)
                        if (e is ParseException) {
                            Utility.handleError(e)
                        }
                        e.printStackTrace()
                        HyperLog.d("SyncService", "callSyncApi exception: " + e.message)
                    }
                }
                updateHistory(historyTable)
            }
        }
    }

    /**
     * Applies an accepted setting. The server objectId replaces the local id when both exist, and
     * the style, publish and lock flags are reset to active, unpublished and unlocked.
     */
    fun saveAcceptedSetting(
        settingWithHistory: InspectionAndHistoryList,
        settingPO: InspectionSettingPO?
    ) {
        if (settingPO != null && settingPO.objectId != null) {
            settingWithHistory.inspectionData?.id = settingPO.objectId!!
        }
        settingWithHistory.inspectionData?.inspectionStyle?.status = "active"
        settingWithHistory.inspectionData?.isPublished = false
        settingWithHistory.inspectionData?.isLocked = false
    }

    /**
     * Copies a refused setting's reason flags onto it. style is required, and the publish and lock
     * flags default to false. Only when the refusal is an AQL type rejection and the server sent
     * the setting are the server's AQL values copied: percent inspections take just
     * acceptableLevel, and other types take the table fields. A toast then names the AQL type, tag
     * and inspection date.
     */
    private fun saveRejectedSetting(
        reasonObj: HashMap<String, Boolean>,
        settingWithHistory: InspectionAndHistoryList,
        settingPO: InspectionSettingPO?,
        aqlTypeRejected: Boolean
    ) {
        settingWithHistory.inspectionData?.inspectionStyle?.status =
            if (reasonObj["style"]!!) "active" else "inactive"
        settingWithHistory.inspectionData?.isPublished =
            reasonObj["inspectionSettingPublished"] ?: false
        settingWithHistory.inspectionData?.isLocked =
            reasonObj["inspectionSettingLocked"] ?: false

        if (aqlTypeRejected && settingPO != null) {
            settingWithHistory.inspectionData?.aqlType = settingPO.aqlType
            settingWithHistory.inspectionData?.conversionValue = settingPO.conversionValue

            if (settingPO.aqlType == "AQL Percent Inspection") {
                settingWithHistory.inspectionData?.acceptableLevel =
                    settingPO.acceptableLevel
            } else {
                settingWithHistory.inspectionData?.inspectionLevel =
                    settingPO.inspectionLevel
                settingWithHistory.inspectionData?.acceptanceLevel =
                    settingPO.acceptanceLevel
                settingWithHistory.inspectionData?.shipmentQty = settingPO.shipmentQty
                // A null aqlRate from the server throws here.
                settingWithHistory.inspectionData?.aqlRate =
                    settingPO.aqlRate!!.toDouble()
                settingWithHistory.inspectionData?.aqlAc = settingPO.aqlAc
                settingWithHistory.inspectionData?.aqlRe = settingPO.aqlRe
            }

            val date = Date(settingWithHistory.inspectionData?.inspectionDate!!)
            // Errors while building or showing the toast are only logged.
            try {
                val locale = Locale(selectedLanguage)
                val aqlTypeRejectedMsg =
                    Utility.getStringByLocale(
                        this,
                        R.string.aql_type_rejected_msg,
                        locale,
                        settingWithHistory.inspectionData?.aqlType!!,
                        settingWithHistory.inspectionData?.reportTag!!,
                        Utility.formatDate(date, "yyyy-MM-dd")
                    )
                Toast.makeText(
                    this,
                    aqlTypeRejectedMsg,
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: Exception) {
                Utility.logError(e)
                HyperLog.d("SyncService", "error while showing aql setting reject toast")
            }
        }
    }

    /**
     * A null tempId or checkType throws inside the try, so the lookup returns null rather than
     * failing the run.
     */
    private fun getInlineInspectionSaveCount(inspectionData: InspectionDataTable): List<InlineInspectionSaveCountDataTable>? {
        try {
            return inspectionSaveDao.getInlineInspectionSaveCount(
                inspectionData.tempId!!,
                inspectionData.checkType!!
            )
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
            HyperLog.d(
                "SyncService",
                "getInlineInspectionSaveCount crash with message: " + e.message
            )
        }
        return null
    }

    /**
     * Keeps one last-sync row. It inserts a row with a random tempId when the table is empty, and
     * otherwise updates the first row's time.
     */
    private fun updateSyncTimeInDB() {
        val reportSyncDao = appDataBase.inspectionReportSyncDao()
        val historyToBeSynced = reportSyncDao.getData()

        if (historyToBeSynced.isEmpty()) {
            reportSyncDao.insertData(Date().time, UUID.randomUUID().toString())
        } else {
            reportSyncDao.updateData(Date().time, historyToBeSynced.first().tempId)
        }
    }

    /**
     * Looks up save counts for inline settings only and appends a non-null result to
     * inlineSaveCount. The result is also returned so processHistoriesToBeSentToServer can log it.
     * Non-inline settings and failed lookups add nothing, which is why lists are later matched by
     * tempId rather than by position.
     */
    private fun addInspectionSaveCount(settingHistory: InspectionAndHistoryList): List<InlineInspectionSaveCountDataTable>? {
        val settingTable = settingHistory.inspectionData
        //Is setting an inline inspection type
        if (settingTable != null && settingTable.inspectionType == "Inline Inspection") {
            val result = getInlineInspectionSaveCount(settingTable)
            if (result != null) {
                inlineSaveCount.add(result)
            }
            return result
        }
        return null
    }

    /**
     * Calls BaseActivity.planExpired when the response code equals the Int 1029; a boxed number of
     * another type is not equal.
     */
    private fun checkIfPlanExpired(response: HashMap<String, Any?>) {
        val code = response["code"]
        if (code != null && code == 1029) {
            try {
                BaseActivity.planExpired()
            } catch (e: Exception) {
                Utility.logError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Stamps the tempId on the model and copies the model into the histories that reference it.
     * This is a blocking call on the worker thread, so it completes before the next setting.
     */
    private fun updateSettingInHistories(
        inspectionData: InspectionSetting,
        settingTempId: String
    ) {
        inspectionData.tempId = settingTempId
        historyDao.updateSettingInHistoryWithoutSuspend(inspectionData, settingTempId)
    }

    /**
     * Blocking write on the worker thread; it finishes before the next history is handled.
     */
    private fun updateHistory(inspectionHistory: InspectionHistoryDataTable) {
        // Update history in DB
        historyDao.updateHistoryWithoutSuspend(inspectionHistory)
    }

    /**
     * Blocking write on the worker thread, finished before this setting's histories are processed.
     */
    private fun updateSettings(inspectionData: InspectionDataTable) {
        settingsDao.updateInspectionData(inspectionData)
    }

    /**
     * State shared by syncData's caller, its IO coroutine and the service thread. isSyncActive
     * refuses overlapping starts, and syncCount carries the last count passed to syncData to the
     * end of onHandleIntent.
     */
    companion object {
        var isSyncActive = false
        var syncCount = 0

        /**
         * Starts a sync when none is active and the network is up; syncCount is stored even when
         * the call is refused. The flag is set before the coroutine starts, so a second call in
         * the meantime is refused, and the coroutine clears it if nothing is to be sent. The
         * pre-check runs the same query with SyncUtils' filter, which also holds back histories of
         * inactive styles. The service then repeats the query and filtering itself.
         */
        @JvmStatic
        fun syncData(context: Context, syncCount: Int) {
            this.syncCount = syncCount
            if (!isSyncActive && Utility.isNetworkAvailable(context)) {
                isSyncActive = true

                GlobalScope.launch(Dispatchers.IO) {
                    val settingDao =
                        AppDatabase.getAppDataBase(context).inspectionDataDao()

                    val indexes = ArrayList<Int>()
                    val settingWithHistory =
                        SyncUtils.getInspectionWithHistoryData(settingDao)
                    if (settingWithHistory != null) {
                        for (i in settingWithHistory.indices) {
                            val historyTable = settingWithHistory[i]
                            SyncUtils.processHistoriesToBeSentToServer(historyTable)

                            if (historyTable.historyList == null || historyTable.historyList!!.isEmpty()) {
                                indexes.add(i)
                            }
                        }
                        indexes.reverse()
                        for (i in indexes) {
                            (settingWithHistory as MutableList<InspectionAndHistoryList>).removeAt(i)
                        }

                        if (settingWithHistory.isNotEmpty()) {
                            val intent = Intent(context, SyncDataService::class.java)
                            intent.action = "co.jp.quarorix.idas.intentservices.action.SYNC"
                            // From API 26 the start must go through startForegroundService, which
                            // onHandleIntent answers with startForeground.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.startForegroundService(intent)
                            } else {
                                context.startService(intent)
                            }
                        } else {
                            isSyncActive = false
                        }
                    } else {
                        isSyncActive = false
                    }
                }
            } else {
                // Logged when the call is refused. The message shows only the network state, even
                // when the refusal came from an active sync.
                HyperLog.d(
                    "Trigger Sync",
                    "Network available: " + Utility.isNetworkAvailable(
                        context
                    )
                )
            }
        }
    }
}
