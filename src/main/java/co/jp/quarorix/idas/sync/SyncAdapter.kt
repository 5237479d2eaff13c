/*
 * Pushes locally recorded inspection settings and their histories to the Parse backend through the
 * platform sync framework. onPerformSync signs in with a session token from the extras, loads
 * every setting with its histories from Room, drops histories that must not be sent, uploads their
 * local images as MediaInspection objects, and sends one JSON payload to the syncInspectionReport
 * cloud function. The response is matched to the sent settings by position, and server ids and
 * statuses are copied onto the in-memory rows, which coroutines then write back to Room.
 * inlineSaveCount is rebuilt on each run and must stay aligned, index for index, with the settings
 * list.
 */
package co.jp.quarorix.idas.sync

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.widget.Toast
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.datadaos.InlineInspectionSaveCountDataDao
import co.jp.quarorix.idas.datadaos.InspectionDataDao
import co.jp.quarorix.idas.datadaos.InspectionHistoryDataDao
import co.jp.quarorix.idas.datadaos.SKUDataDao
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
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject


/**
 * Action strings for the result broadcasts. Both sync classes send intents with these same values,
 * written as literals, after a successful upload or a ParseException.
 */
const val SYNC_ERROR_ACTION = "syncErrorBroadcastIntent"
const val SYNC_COMPLETE_ACTION = "syncCompleteBroadcastIntent"

/**
 * Sync adapter whose coroutines run under job on the main dispatcher unless given another.
 * onPerformSync runs on the framework's sync thread, so the writes launched from it proceed
 * alongside the sync loop rather than within it.
 */
@Suppress("DEPRECATION")
@Deprecated("Replaced with SyncDataService")
class SyncAdapter(context: Context?, autoInitialize: Boolean) : AbstractThreadedSyncAdapter(context, autoInitialize), CoroutineScope {
    /**
     * Set only when the extras carry a token, so a sync without a token keeps the user from the
     * previous run. saveBitmap and templateSaveBitmap require it to be non-null.
     */
    var currentUser: ParseUser? = null
    /**
     * Parent of every coroutine started with launch in this class, through coroutineContext.
     */
    val job: CompletableJob = Job()
    /**
     * Opened in the constructor, so a null context throws before the adapter exists.
     */
    var appDataBase: AppDatabase = AppDatabase.getAppDataBase(context!!)
    val settingsDao: InspectionDataDao = appDataBase.inspectionDataDao()
    val historyDao: InspectionHistoryDataDao = appDataBase.inspectionHistoryDataDao()
    val skuDao: SKUDataDao = appDataBase.skuDataDao()
    val inspectionSaveDao: InlineInspectionSaveCountDataDao = appDataBase.inlineInspectionSaveCountDao()
    /**
     * Holds one entry per setting in the list being synced and is rebuilt by
     * getInspectionWithHistory on every run.
     */
    var inlineSaveCount = arrayListOf<List<InlineInspectionSaveCountDataTable>>()
    /**
     * Locale for the AQL rejection toast. It defaults to en and keeps the last value passed in the
     * extras.
     */
    var selectedLanguage = "en"

    /**
     * Every plain launch here posts to the main thread; updateSettings overrides this with
     * Dispatchers.IO.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * The framework calls this on its own background thread, so the blocking Parse and Room calls
     * below are allowed. Any exception that escapes the steps is logged and ends the run; only the
     * ParseException paths send the error broadcast.
     */
    override fun onPerformSync(account: Account?, extras: Bundle?, authority: String?, provider: ContentProviderClient?, syncResult: SyncResult?) {
        HyperLog.d("SyncAdapter", "onPerformSync")
        try {
            // Thread.interrupted also clears the flag. Without extras there is neither a token nor
            // a language, so the run stops.
            if (Thread.interrupted() || extras == null) {
                return
            }
            if (extras.containsKey("selectedLanguage")) {
                // A non-String value makes this cast throw, which the outer catch turns into a
                // failed run.
                selectedLanguage = extras["selectedLanguage"] as String
            }
            // The safe cast turns a missing or non-String token into null, and currentUser is then
            // left as it was.
            val token = extras["token"] as? String
            token?.let {
                // become checks the session token with the server and blocks. On failure the error
                // broadcast carries the Parse error code and currentUser is set to null, so no
                // upload follows.
                currentUser = try {
                    ParseUser.become(it)
                } catch (e: ParseException) {
                    onSyncError(e, "Error while ParseUser.become(token)")
                    null
                }
            }
            HyperLog.d("SyncAdapter", "TOKEN - ${if (token != null) "NON NULL" else "NULL"}")
            if (currentUser != null) {
                getInspectionWithHistory()
                HyperLog.d("SyncAdapter", "User retrieved")
            } else {
                HyperLog.d("SyncAdapter", "Retrieval failed")
            }
        } catch (e: Exception) {
            Utility.logError(e)
            print(e)
            HyperLog.d("SyncAdapter", "sync failed with message : ${e.message}")
        }
    }

    override fun onSyncCanceled() {
        super.onSyncCanceled()
        HyperLog.d("SyncAdapter", "Sync was cancelled.")
    }

    override fun onSyncCanceled(thread: Thread?) {
        super.onSyncCanceled(thread)
        HyperLog.d("SyncAdapter", "Sync was cancelled.")
    }

    /**
     * Builds and sends one upload from the whole local table. Each setting first gets its
     * save-count entry, then its histories are filtered and their images uploaded; settings left
     * with no history are dropped together with their save-count entry. Example: with four
     * settings where the second and fourth end up empty, indexes 1 and 3 are removed as 3 then 1,
     * leaving settings 0 and 2 with their counts at positions 0 and 1.
     */
    private fun getInspectionWithHistory() {
        val emptyHistorySettingIndexes = arrayListOf<Int>()
        inlineSaveCount.clear()
        // Null when the query throws, and then nothing is sent.
        getInspectionWithHistoryData()?.let { settingWithHistoryTableData ->
            HyperLog.d("SyncAdapter", "historyTableData: ${settingWithHistoryTableData.size}")
            settingWithHistoryTableData.forEachIndexed { index, it ->
                addInspectionSaveCount(it)
                processHistoriesToBeSentToServer(it)
                if (it.historyList.isNullOrEmpty()) {
                    emptyHistorySettingIndexes.add(index)
                }
            }
            // Remove from the end so the remaining indexes stay valid
            emptyHistorySettingIndexes.reverse()
            // Removing the same index from inlineSaveCount keeps it parallel to the settings list
            // for prepareInspectionSaveArray. The cast needs the DAO's list to be mutable at
            // runtime.
            emptyHistorySettingIndexes.map { index ->
                (settingWithHistoryTableData as MutableList<InspectionAndHistoryList>).removeAt(index)
                inlineSaveCount.removeAt(index)
            }
            HyperLog.d("SyncAdapter", "getInspectionWithHistory data size: ${settingWithHistoryTableData.size}")
            // When every setting was dropped, no cloud call is made and no sync time is recorded.
            if (settingWithHistoryTableData.isNotEmpty()) {
                val syncData = getConstructedJson(settingWithHistoryTableData)
                callSyncApi(syncData, settingWithHistoryTableData)
            }
        }
    }

    /**
     * Filters one setting's histories in place and uploads images for the ones kept. A history is
     * held back when it is already synced, a draft, under a published setting, or marked with an
     * AQL type rejection. Example: histories [synced, new, draft] give indexes [0, 2], removed as
     * 2 then 0, leaving only the new one. Image ids are set only on the in-memory rows; they reach
     * Room when processHistoriesToBeSavedToDB writes each history back.
     */
    private fun processHistoriesToBeSentToServer(it: InspectionAndHistoryList) {
        val historiesToRemove = arrayListOf<Int>()
        it.historyList?.forEachIndexed { historyIndex, history ->
            if (history.isSynced || history.draft || history.inspectionSetting?.isPublished == true || history.aqlTypeRejection) {
                historiesToRemove.add(historyIndex)
            } else {
                // An existing imageId means the comment image was uploaded on an earlier run. A
                // failed upload stores an empty string, so the next run tries again.
                if (history.inspectionComment?.imageId.isNullOrEmpty()) {
                    history.inspectionComment?.imageId = history.inspectionComment?.mediaUrlLocal?.let { mediaUrlLocal -> saveBitmap(mediaUrlLocal) }
                }
                // Camera reports carry no defect image to upload. mediaInspection takes the new
                // object id, an empty string if the upload fails, or null when there is no local
                // defect image.
                if (!history.isSynced && (history.reportType != "CAMERA")) {
                    history.mediaInspection = history.defectImageLocalUrl?.let { defectImageLocalUrl -> templateSaveBitmap(defectImageLocalUrl, history.markerX, history.markerY) }
                }
            }
        }
        historiesToRemove.reverse()
        historiesToRemove.map { historyIndex -> (it.historyList as MutableList<InspectionHistoryDataTable>).removeAt(historyIndex) }
    }

    private fun addInspectionSaveCount(data: InspectionAndHistoryList) {
        val setting = data.inspectionData
        // inlineSaveCount gets one entry per setting, in list order, so prepareInspectionSaveArray
        // reads each setting's counts at its own position. A setting that is not inline, or whose
        // lookup fails, gets an empty entry.
        inlineSaveCount.add((if (setting?.inspectionType == "Inline Inspection") getInlineInspectionSaveCount(setting) else null) ?: emptyList())
    }

    /**
     * Uploads a local image file as a compressed ParseFile named with a random UUID, then saves a
     * MediaInspection object pointing at the file and currentUser. Both saves block until the
     * server answers. The returned objectId exists only after a successful save; any failure,
     * including an unreadable file, is logged and yields an empty string.
     */
    private fun saveBitmap(url: String): String {
        val mediaInspectionObject = ParseObject.create("MediaInspection")
        val file = File(url)
        try {
            val bytesArray = file.readBytes()
            val bytesArrayNew = BitmapUtils.GetCompressedImage(bytesArray, BackgroundType.BYTES, 100)

            val parseFile = ParseFile(UUID.randomUUID().toString() + ".jpg", bytesArrayNew)
            parseFile.save()
            mediaInspectionObject.put("user", currentUser!!)
            mediaInspectionObject.put("file", parseFile)
            mediaInspectionObject.save()
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
            HyperLog.d("SyncAdapter", "saveBitmap: ${e.message}")
        }
        return mediaInspectionObject?.objectId ?: ""
    }

    /**
     * Same upload as saveBitmap, but the bytes are sent without compression, and the marker
     * coordinates are stored on the MediaInspection object when present.
     */
    private fun templateSaveBitmap(url: String, markerX: Double?, markerY: Double?): String {
        val mediaInspectionObject = ParseObject.create("MediaInspection")
        val file = File(url)
        try {
            val bytesArray = file.readBytes()
            val parseFile = ParseFile(UUID.randomUUID().toString() + ".jpg", bytesArray)
            parseFile.save()
            mediaInspectionObject.put("user", currentUser!!)
            mediaInspectionObject.put("file", parseFile)
            markerX?.let { mediaInspectionObject.put("markerX", it) }
            markerY?.let { mediaInspectionObject.put("markerY", it) }
            mediaInspectionObject.save()
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
            HyperLog.d("SyncAdapter", "saveBitmap: ${e.message}")
        }
        return mediaInspectionObject?.objectId ?: ""
    }

    /**
     * Builds the request body {SyncData: [{inspectionSetting, inspectionHistories,
     * inspectionSave}, ...]}, one element per setting in list order. The index is passed to
     * prepareInspectionSaveArray because save counts are stored by position: the setting at index
     * 2 reads inlineSaveCount[2].
     */
    private fun getConstructedJson(settingWithHistoryTableData: List<InspectionAndHistoryList>): JSONObject {
        val mainData = JSONObject()
        val jsonArray = JSONArray()
        settingWithHistoryTableData.forEachIndexed { index, it ->
            val settingData: JSONObject = prepareSettingData(it)
            val historyArray: JSONArray = prepareInspectionHistories(it)
            val inspectionSaveArray: JSONArray = prepareInspectionSaveArray(index)
            val syncObj = JSONObject()
            syncObj.put("inspectionSetting", settingData)
            syncObj.put("inspectionHistories", historyArray)
            syncObj.put("inspectionSave", inspectionSaveArray)
            jsonArray.put(syncObj)
        }
        mainData.put("SyncData", jsonArray)
        return mainData
    }

    /**
     * Flattens one setting into JSON. A null value passed to JSONObject.put removes the key, so
     * missing fields are left out of the request rather than sent as null. A null inspectionDate
     * throws here and ends the run through onPerformSync's catch.
     */
    private fun prepareSettingData(it: InspectionAndHistoryList): JSONObject {
        val setting = JSONObject()
        setting.put("checkType", it.inspectionData?.checkType)
        setting.put("reportTag", it.inspectionData?.reportTag)
        setting.put("numberOfInspector", it.inspectionData?.numOfInspector)
        setting.put("inspectionDate", Utility.formatDate(Date(it.inspectionData?.inspectionDate!!), "yyyy-MM-dd"))
        setting.put("startTime", it.inspectionData?.startTime)
        setting.put("endTime", it.inspectionData?.endTime)
        setting.put("style", it.inspectionData?.inspectionStyle?.id)
        setting.put("inspectionType", it.inspectionData?.inspectionTypeId)
        setting.put("sku", it.inspectionData?.sku)
        setting.put("tempId", it.inspectionData?.tempId)
        setting.put("id", it.inspectionData?.id)
        setting.put("acceptableLevel", it.inspectionData?.acceptableLevel)
        setting.put("extractionRate", it.inspectionData?.extractionRate)

        // AQL fields are sent only for AQL Inspection settings, and the table fields only when the
        // AQL type is Table Inspection; other settings send just the common fields.
        if (it.inspectionData?.inspectionType == "AQL Inspection") {
            setting.put("aqlType", it.inspectionData?.aqlType)
            setting.put("conversionValue", it.inspectionData?.conversionValue)
            if (it.inspectionData?.aqlType == "Table Inspection") {
                setting.put("inspectionLevel", it.inspectionData?.inspectionLevel)
                setting.put("shipmentQty", it.inspectionData?.shipmentQty)
                setting.put("acceptanceLevel", it.inspectionData?.acceptanceLevel)
                setting.put("aqlRate", it.inspectionData?.aqlRate)
                setting.put("aqlAc", it.inspectionData?.aqlAc)
                setting.put("aqlRe", it.inspectionData?.aqlRe)
                setting.put("sampleSize", it.inspectionData?.sampleSize)
            }
        }
        return setting
    }

    /**
     * Serialises each history that survived filtering. inspectionReportSetting carries the
     * history's server id, which stays null, and so absent from the JSON, until a sync has
     * assigned one. status is the inverse of deleted.
     */
    private fun prepareInspectionHistories(it: InspectionAndHistoryList): JSONArray {

        val array = JSONArray()
        it.historyList?.forEach { historyTable ->
            val historyObj = JSONObject()
            historyObj.put("inspectionReportSetting", historyTable.id)
            historyObj.put("tempId", historyTable.tempId)
            historyObj.put("checkType", historyTable.inspectionSetting?.checkType)
            historyObj.put("reportType", historyTable.reportType)
            historyObj.put("defectItem", historyTable.defectItem?.id)
            historyObj.put("quantity", historyTable.quantity?.toInt())
            historyObj.put("inspectionDate", Utility.formatDate(Date(historyTable.createdAt), "yyyy-MM-dd"))
            historyObj.put("mediaInspection", historyTable.mediaInspection)
            historyObj.put("sku", historyTable.skuItemId)
            historyObj.put("status", !historyTable.deleted)
            historyObj.put("factoryLine", historyTable.factoryLinesId)
            historyObj.put("defectType", historyTable.defectType)
            historyObj.put("defectSide", historyTable.defectSide)
            historyObj.put("inspectionSettingId", historyTable.inspectionSettingId)
            historyTable.mediaInspection?.let { media ->
                historyObj.put("mediaInspection", media)
            }

            // inspectionComment is added only when the history has a comment; its media is the
            // imageId set during the image upload step.
            val jsonObjectReason = JSONObject()
            if (historyTable.inspectionComment != null) {
                jsonObjectReason.put("media", historyTable.inspectionComment?.imageId)
                jsonObjectReason.put("comment", historyTable.inspectionComment?.commentTxt)
                historyObj.put("inspectionComment", jsonObjectReason)
            }
            array.put(historyObj)
        }
        return array
    }

    /**
     * Lists the inline save counts stored for the setting at this position. Non-inline settings
     * hold an empty entry and produce an empty array. reportIds is sent as its string form, not as
     * a JSON array.
     */
    private fun prepareInspectionSaveArray(index: Int): JSONArray {
        val array = JSONArray()
        // The size check keeps a position past the end of inlineSaveCount from throwing.
        if (inlineSaveCount.size > index) {
            inlineSaveCount[index].forEach { saveArrayTable ->
                val saveObj = JSONObject()
                saveObj.put("tempId", saveArrayTable.tempId)
                saveObj.put("insepctionCount", saveArrayTable.saveCount)
                saveObj.put("factoryLine", saveArrayTable.factoryLinesId)
                saveObj.put("styleSku", saveArrayTable.skuId)
                saveObj.put("checkType", saveArrayTable.checkType)
                saveArrayTable.reportIds?.let {
                    saveObj.put("inspectionReports", "$it")
                }
                array.put(saveObj)
            }
        }
        return array
    }

    /**
     * Sends the payload and applies the answer. Gson reads the JSON text back into a HashMap so
     * ParseCloud can send it; in that map numbers become Double and nested objects become maps.
     * callFunction blocks and throws ParseException on a server or network error, which becomes
     * the error broadcast.
     */
    private fun callSyncApi(syncData: JSONObject, settingWithHistoryTableData: List<InspectionAndHistoryList>) {
        HyperLog.d("###syncins api", "${System.currentTimeMillis()}")

        val map : Map<String, Any?> = Gson().fromJson(syncData.toString(),HashMap::class.java) as MutableMap<String, Any?>
        try {
            val response = ParseCloud.callFunction<HashMap<String, Any?>>("syncInspectionReport", map)
            response?.let { res ->
                HyperLog.d("SyncAdapter", "callSyncApi server response: ${res.keys}")
                if (res.containsKey("message")) {
                    HyperLog.d("SyncAdapter", "callSyncApi server response: ${res["message"]}")
                }
                // Recorded as soon as any response arrives, before the report entries are read, so
                // a response that later fails to parse still counts as a sync time.
                Prefs.putString("DataLastSyncedAt", Utility.formatDate(Date(), "yyyy-MM-dd'T'HH:mm:ss"))
                updateSyncTimeInDB()
                checkIfPlanExpired(res)
                // The server must return one entry per sent setting in the same order, because the
                // entry index picks the local setting. A missing key, or more entries than local
                // settings, throws a non-Parse exception that only onPerformSync catches.
                val syncedReports = res["syncedInspectionReport"] as ArrayList<HashMap<String, Any?>>
                syncedReports.forEachIndexed { index, setting ->
                    val settingPO = setting["inspectionSetting"] as HashMap<String, Any?>
                    val history = setting["inspectionHistories"] as ArrayList<HashMap<String, Any?>>
                    val settingPO1 = settingPO["parseObj"] as? InspectionSettingPO
                    val settingWithHistory = settingWithHistoryTableData[index]
                    settingWithHistory.inspectionData?.isSynced = true
                    // A reason map means the server did not accept the setting as sent. let
                    // returns Unit, never null, so saveAcceptedSetting runs only when there is no
                    // reason map.
                    val reasonObj = settingPO["reason"] as? HashMap<String, Boolean>
                    var isAqlTypeRejected = false
                    reasonObj?.let { aqlTypeRejection ->
                        isAqlTypeRejected = aqlTypeRejection["aqlTypeRejection"] ?: false
                        saveRejectedSetting(aqlTypeRejection, settingWithHistory, settingPO1, isAqlTypeRejected)
                    } ?: saveAcceptedSetting(settingWithHistory, settingPO1)
                    // Written on the IO dispatcher while this loop continues to use the same
                    // object.
                    updateSettings(settingWithHistory.inspectionData!!)
                    // Histories are updated after the setting so they can take settingPO's id and
                    // the setting's new flags.
                    processHistoriesToBeSavedToDB(isAqlTypeRejected, history, settingPO1, settingWithHistory)
                    // The updated setting is copied into every history that refers to it by
                    // tempId.
                    val readyToUpdate = settingWithHistory.inspectionData?.toSettingModel()!!
                    val tempId = settingWithHistory.inspectionData!!.tempId!!
                    updateSettingInHistories(readyToUpdate, tempId)
                }
                // Sent once, after all entries, and only when a response arrived.
                context.sendBroadcast(Intent("syncCompleteBroadcastIntent"))
            }
        } catch (e: ParseException) {
            print(e)
            onSyncError(e, "callSyncApi error:  ${e.message}")
        }
    }

    /**
     * Broadcasts the failure with the ParseException code under the extra Response Code; receivers
     * get no message text.
     */
    private fun onSyncError(e: ParseException, msg: String) {
        HyperLog.d("SyncAdapter", msg)
        val intent = Intent("syncErrorBroadcastIntent")
        intent.putExtra("Response Code", e.code)
        context.sendBroadcast(intent)
    }

    /**
     * Applies the server's per-history results to the local histories by position: entry j updates
     * the j-th history that was sent. A history with a parseObj was stored, so it takes the server
     * id, the setting's id, active flags and isSynced. A history without one copies each refusal
     * flag from the reason map. Every matched history is then written back through updateHistory,
     * whatever the outcome.
     */
    private fun processHistoriesToBeSavedToDB(isAqlTypeRejected: Boolean, history: ArrayList<HashMap<String, Any?>>, settingPO: InspectionSettingPO?, settingWithHistory: InspectionAndHistoryList) {
        history.indices.forEach { index ->
            val historyTable = settingWithHistory.historyList?.get(index)
            if (historyTable != null) {
                // An AQL type rejection on the setting marks each history, which keeps it out of
                // later uploads.
                if (isAqlTypeRejected) {
                    historyTable.aqlTypeRejection = isAqlTypeRejected
                }
                val historyPO = history[index]["parseObj"] as ParseObject?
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
                    // The server's status field decides deleted: any value other than active marks
                    // the history deleted.
                    historyTable.deleted = historyPO.getString("status") != "active"
                    historyTable.isSynced = true
                } else {
                    // A missing flag in reason makes its Boolean cast throw. The catch logs it,
                    // and flags already copied stay set.
                    try {
                        val reason = history[index]["reason"] as HashMap<String, Any?>?
                        HyperLog.d("SyncAdapter", "callSyncApi historyPO is null")
                        HyperLog.d("SyncAdapter", "reason keys: ${reason?.keys}")
                        if (reason != null) {
                            historyTable.defectItem?.status = reason["defectItem"] as Boolean
                            historyTable.skuItem?.status = reason["sku"] as Boolean
                            historyTable.factoryLines?.status = reason["factoryLine"] as Boolean
                            // Published and locked come from the setting, which
                            // saveRejectedSetting or saveAcceptedSetting updated before this runs.
                            historyTable.inspectionSetting?.isPublished = settingWithHistory.inspectionData?.isPublished ?: false
                            historyTable.inspectionSetting?.isLocked = settingWithHistory.inspectionData?.isLocked ?: false
                            historyTable.inspectionSetting?.inspectionStyle?.status = if (reason["style"] as Boolean) "active" else "inactive"
                            if (reason.containsKey("inspectionReportStatus")) {
                                historyTable.deleted = reason["inspectionReportStatus"] != "active"
                            }
                        }
                    } catch (e: Exception) {
                        Utility.logError(e)
                        if (e is ParseException) {
                            Utility.handleError(e)
                        }
                        e.printStackTrace()
                        HyperLog.d("SyncAdapter", "callSyncApi exception: ${e.message}")
                    }
                }
                updateHistory(historyTable)
            }
        }
    }

    /**
     * Applies an accepted setting. The server id replaces the local id when present, and the
     * style, publish and lock flags are reset to active, unpublished and unlocked.
     */
    private fun saveAcceptedSetting(settingWithHistory: InspectionAndHistoryList, settingPO: InspectionSettingPO?) {
        settingPO?.objectId?.let { settingWithHistory.inspectionData?.id = it }
        settingWithHistory.inspectionData?.inspectionStyle?.status = "active"
        settingWithHistory.inspectionData?.isPublished = false
        settingWithHistory.inspectionData?.isLocked = false
    }

    /**
     * Applies a refused setting's reason flags. The style flag must be present, because its !!
     * throws otherwise; the publish and lock flags default to false. On an AQL type rejection the
     * server's AQL settings replace the local ones: AQL Percent Inspection copies only
     * acceptableLevel, and other types copy the table fields. A toast in selectedLanguage then
     * names the AQL type, report tag and inspection date.
     */
    private fun saveRejectedSetting(reasonObj: HashMap<String, Boolean>, settingWithHistory: InspectionAndHistoryList, settingPO: InspectionSettingPO?, isAqlTypeRejected: Boolean) {
        settingWithHistory.inspectionData?.inspectionStyle?.status = if (reasonObj["style"]!!) "active" else "inactive"
        settingWithHistory.inspectionData?.isPublished = reasonObj["inspectionSettingPublished"] ?: false
        settingWithHistory.inspectionData?.isLocked = reasonObj["inspectionSettingLocked"] ?: false
        if (isAqlTypeRejected) {
            settingPO?.let { setting ->
                settingWithHistory.inspectionData?.aqlType = setting.aqlType
                settingWithHistory.inspectionData?.conversionValue = setting.conversionValue
                if (setting.aqlType == "AQL Percent Inspection") {
                    settingWithHistory.inspectionData?.acceptableLevel = setting.acceptableLevel
                } else {
                    settingWithHistory.inspectionData?.inspectionLevel = setting.inspectionLevel
                    settingWithHistory.inspectionData?.acceptanceLevel = setting.acceptanceLevel
                    settingWithHistory.inspectionData?.shipmentQty = setting.shipmentQty
                    settingWithHistory.inspectionData?.aqlRate = setting.aqlRate.toDouble()
                    settingWithHistory.inspectionData?.aqlAc = setting.aqlAc
                    settingWithHistory.inspectionData?.aqlRe = setting.aqlRe
                }
                val date = Date(settingWithHistory.inspectionData?.inspectionDate!!)
                try {
                    val locale = Locale(selectedLanguage)
                    // A failure to build or show the message, including a null aqlType or
                    // reportTag, is only logged.
                    val message = Utility.getStringByLocale(context, R.string.aql_type_rejected_msg, locale, settingWithHistory.inspectionData?.aqlType!!, settingWithHistory.inspectionData?.reportTag!!, Utility.formatDate(date, "yyyy-MM-dd"))
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Utility.logError(e)
                    HyperLog.d("SyncAdapter", "error while showing aql setting reject toast")
                }
            }
        }
    }

    /**
     * Calls BaseActivity.planExpired when the response code equals the Int 1029; a boxed number of
     * another type does not compare equal.
     */
    private fun checkIfPlanExpired(response: HashMap<String, Any?>) {
        if (response["code"] != null && response["code"] == 1029) {
            try {
                BaseActivity.planExpired()
            } catch (e: Exception) {
                Utility.logError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Keeps a single last-sync row. It inserts one with a random tempId when the table is empty,
     * and otherwise updates the first row's time.
     */
    private fun updateSyncTimeInDB() {
        val dao = appDataBase.inspectionReportSyncDao()
        val allRows = dao.getData()
        if (allRows.isEmpty()) {
            val currentTime = Date().time
            dao.insertData(currentTime, UUID.randomUUID().toString())
        } else {
            dao.updateData(Date().time, allRows.first().tempId)
        }
    }

    /**
     * Stamps the setting's tempId on the model and copies the model into the histories that
     * reference that tempId. The write runs later on the main thread, not in step with the loop.
     */
    private fun updateSettingInHistories(inspectionData: InspectionSetting, settingTempId: String) {
        launch {
            inspectionData.tempId = settingTempId
            historyDao.updateSettingInHistory(inspectionData, settingTempId)
        }
    }

    /**
     * Returns null instead of throwing, so a failed query ends the run quietly.
     */
    private fun getInspectionWithHistoryData(): List<InspectionAndHistoryList>? {
        return try {
            settingsDao.getInspectionWithHistoryData()
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
            HyperLog.d("SyncAdapter", "getInspectionWithHistoryData crash with message: ${e.message}")
            null
        }
    }

    private fun getInlineInspectionSaveCount(inspectionData: InspectionDataTable): List<InlineInspectionSaveCountDataTable>? {
        return try {
            // A null tempId or checkType throws. The throw is caught here and returns null, so the
            // setting's count entry is empty.
            inspectionSaveDao.getInlineInspectionSaveCount(inspectionData.tempId!!, inspectionData.checkType!!)
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
            HyperLog.d("SyncAdapter", "getInlineInspectionSaveCount crash with message: ${e.message}")
            null
        }
    }

    /**
     * Writes one history in a main-thread coroutine. A failure is only logged, and the in-memory
     * row keeps its changes.
     */
    private fun updateHistory(inspectionHistory: InspectionHistoryDataTable) {
        launch {
            try {
                historyDao.updateHistory(inspectionHistory)
            } catch (e: Exception) {
                Utility.logError(e)
                HyperLog.d("SyncAdapter", "updateHistory crash with message: ${e.message}")
            }
        }
    }

    /**
     * A failed write is only logged; callSyncApi carries on with the in-memory values.
     */
    private fun updateSettings(inspectionData: InspectionDataTable) {
        // updateInspectionData blocks, and Room refuses blocking calls on the main dispatcher.
        launch(Dispatchers.IO) {
            try {
                settingsDao.updateInspectionData(inspectionData)
            } catch (e: Exception) {
                Utility.logError(e)
                HyperLog.d("SyncAdapter", "updateSettings crash with message: ${e.message}")
            }
        }
    }
}
