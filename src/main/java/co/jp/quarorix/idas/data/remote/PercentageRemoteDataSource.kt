/*
 * Wraps a set of Parse Cloud Code functions behind the PercentageDefectDataSource interface:
 * defect categories, defect items, inspection saves, inspection reports, report history and
 * templates. Each method fires ParseCloud.callFunctionInBackground, converts the untyped HashMap
 * reply into app models inside the done callback, and reports through the OnPercentDefectCallback
 * it was given. An invalid-session error code is routed to BaseActivity.handleParseError and other
 * errors go to onApiError; deleting does both. Failures to add or delete a report are also sent to
 * Utility.addParseAnalytics with the serialized history. The class keeps no state besides the
 * shared instance returned by getInstance.
 */
package co.jp.quarorix.idas.data.remote

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.data.source.PercentageDefectDataSource
import co.jp.quarorix.idas.data.source.PercentageDefectDataSource.OnPercentDefectCallback
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.Translation
import co.jp.quarorix.idas.repositories.TemplateDataRepository
import co.jp.quarorix.idas.utility.Utility
import com.google.gson.Gson
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject

/**
 * The private constructor means the object can only be obtained through getInstance, so all
 * callers share one.
 */
class PercentageRemoteDataSource private constructor() : PercentageDefectDataSource {

    companion object {
        /**
         * Volatile makes a write by one thread visible to the others, which the unlocked first
         * null check in getInstance relies on.
         */
        @Volatile
        private var SINSTANCE: PercentageRemoteDataSource? = null
        /**
         * Double-checked locking: the outer check skips the lock once the instance exists, and the
         * inner check inside synchronized stops two threads that both saw null from each creating
         * one.
         */
        fun getInstance(): PercentageRemoteDataSource {
            if (SINSTANCE == null) {
                synchronized(PercentageRemoteDataSource::class.java) { if (SINSTANCE == null) SINSTANCE = PercentageRemoteDataSource() }
            }
            return SINSTANCE!!
        }
    }


    /**
     * Requests categories with the given parameters and rebuilds each one as a DefectCategory with
     * translations keyed by language code; on success the same parameter map is passed back along
     * with the list.
     */
    override fun getDefectCategory(hashMap: HashMap<String, String>, callback: OnPercentDefectCallback, isOnline: Boolean) {
        val defectCategoryList: ArrayList<DefectCategory> = arrayListOf()
        ParseCloud.callFunctionInBackground<List<HashMap<String, Any>>>("getDefectCategories", hashMap, object : FunctionCallback<List<HashMap<String, Any>>?> {
            override fun done(resultCategories: List<HashMap<String, Any>>?, parseError: ParseException?) {
                if (parseError == null) {
                    try {
                        for (category in resultCategories!!) {
                            val translations = category["translations"] as ArrayList<HashMap<String, Any>>
                            // Keys are the language object's code, so two translations with the
                            // same code, say "en" twice, leave only the later one.
                            val translMap = hashMapOf<String, Translation>()
                            for (translation in translations) {
                                // Each translation's "language" entry is cast to a ParseObject
                                // that must carry both "name" and "code".
                                val id = translation["language"] as ParseObject
                                val id1 = translation["id"] as String
                                val name = translation["name"] as String
                                val nameLang = id["name"] as String
                                val langCode = id["code"] as String
                                translMap[id["code"] as String] = Translation(id1, name, nameLang, langCode)
                            }
                            defectCategoryList.add(DefectCategory(category["id"] as String, category["name"] as String, translMap))
                        }
                        // Called only after every category has been parsed. A cast or null failure
                        // anywhere in the loop lands in the catch, which logs and never notifies
                        // the callback, so the caller gets neither success nor error.
                        callback.onGetDefectCategorySuccess(defectCategoryList, hashMap)
                    } catch (e: Exception) {
                        Utility.logError(e)
                        e.printStackTrace()
                    }
                } else {
                    // Session-expired errors go to the shared handler instead of the callback, so
                    // onApiError is not called for them.
                    if (parseError.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(parseError)
                    } else {
                        callback.onApiError(parseError.localizedMessage)
                    }
                }
            }
        })
    }

    /**
     * Follows the same request-and-convert flow as getDefectCategory for defect items, but with no
     * try block around parsing and with defaults for absent fields.
     */
    override fun getDefectItem(hashMap: HashMap<String, String>, callback: OnPercentDefectCallback, isOnline: Boolean) {
        ParseCloud.callFunctionInBackground<List<HashMap<String, Any>>>("getDefectItems", hashMap, object : FunctionCallback<List<HashMap<String, Any>>?> {
            override fun done(resultItems: List<HashMap<String, Any>>?, parseError: ParseException?) {
                val defectItemList: ArrayList<DefectItemModel> = arrayListOf()
                if (parseError == null) {
                    for (defectItemModel in resultItems!!) {
                        val translations = defectItemModel["translations"] as ArrayList<HashMap<String, Any>>
                        val translMap = hashMapOf<String, Translation>()
                        for (translation in translations) {
                            val id = translation["language"] as ParseObject
                            val id1 = translation["id"] as String
                            val name = translation["name"] as String
                            val nameLang = id["name"] as String
                            val langCode = id["code"] as String
                            translMap[id["code"] as String] = Translation(id1, name, nameLang, langCode)
                        }
                        // A missing id or name becomes an empty string and a missing
                        // defectItemNumber becomes 0. The category is kept only as the related
                        // ParseObject's objectId, and an item with no translations gets null
                        // rather than an empty map.
                        defectItemList.add(DefectItemModel(
                            defectItemModel["id"] as String? ?: "",
                            defectItemModel["name"] as String? ?: "",
                            defectItemModel["defectItemNumber"] as Int? ?: 0,
                            (defectItemModel["defectCategory"]as ParseObject).objectId,
                            translations = if (translMap.isEmpty()) null else translMap))
                    }
                    callback.onGetDefectItemSuccess(defectItemList, hashMap)
                } else {
                    if (parseError.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(parseError)
                    } else {
                        callback.onApiError(parseError.localizedMessage)
                    }
                }
            }
        })
    }

    /**
     * Posts the save payload unchanged; the reply body is ignored and success is reported with the
     * value 0.
     */
    override fun addInspectionSave(hashMap: HashMap<String, Any?>, callback: OnPercentDefectCallback) {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>("addInspectionSave", hashMap, object : FunctionCallback<HashMap<String, Any>?> {
            override fun done(result: HashMap<String, Any>?, parseError: ParseException?) {
                if (parseError == null){
                    callback.onAddInspectionSave(0)
                }else{
                    if (parseError.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(parseError)
                    } else {
                        callback.onApiError(parseError.localizedMessage)
                    }
                }
            }
        })
    }

    /**
     * Uploads one inspection history built by toHashMap for its report type. The server replies
     * either with the saved parseObject or with a message and a reason map. The history object
     * itself is updated in place before it is handed to the callback.
     */
    override fun addInspectionReport(inspectionHistory: InspectionHistory, callback: OnPercentDefectCallback?, isOnline: Boolean) {
        // reportType must be set before this is called; a null value throws here, before any
        // request is sent.
        val reportType = inspectionHistory.reportType!!
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>("addInspectionReport", inspectionHistory.toHashMap(reportType), object: FunctionCallback<HashMap<String, Any>?> {
            override fun done(hashMap: HashMap<String, Any>?, parseError: ParseException?) {
                if(parseError == null){
                    val parseObj = hashMap!!["parseObject"] as ParseObject?
                    val message = hashMap["message"] as String?
                    if (null != parseObj) {
                        // The server's objectId becomes the local id, and the record is flagged as
                        // synced.
                        inspectionHistory.id = parseObj.objectId
                        inspectionHistory.isSynced = true
                        if (callback !=null){
                            // Returning here is what skips the rejection branch below.
                            callback.onAddInspectionReportSuccess(R.string.add_success, inspectionHistory)
                            return
                        }
                    }

                    // Report was rejected: apply the server's reason flags to the related models
                    val reason = hashMap["reason"] as HashMap<String, Any>?
                    if (reason != null) {
                        // Each flag is cast straight to Boolean, so the reason map has to contain
                        // the key for every model that is present. The related models keep these
                        // statuses for the caller to read.
                        inspectionHistory.skuItem?.let {
                            it.status = reason["sku"] as Boolean
                        }
                        inspectionHistory.defectItem?.let {
                            it.status = reason["defectItem"] as Boolean
                        }
                        inspectionHistory.inspectionSetting?.let {
                            // The style stores its status as text, so true maps to "active" and
                            // false to "inactive".
                            it.inspectionStyle?.status = if (reason["style"] as Boolean) "active" else "inactive"
                        }
                        inspectionHistory.factoryLines?.let {
                            it.status = reason["factoryLine"] as Boolean
                        }
                        inspectionHistory.inspectionSetting?.let {
                            it.isPublished = reason["inspectionSettingPublished"] as Boolean
                        }
                        inspectionHistory.inspectionSetting?.let {
                            it.isLocked = reason["inspectionSettingLocked"] as Boolean
                        }
                    }

                    // Reached whenever no success return happened, with an empty string when the
                    // server sent no message.
                    callback?.onInspectionHistoryRejected(message ?: "", inspectionHistory)
                }else{
                    if (parseError.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(parseError)
                    } else {
                        callback?.onApiError(parseError.localizedMessage)
                    }
                    // Whatever the error code, an analytics record is built after the callback or
                    // session handler has run.
                    val contentMap = hashMapOf<String, String>()
                    contentMap["action"] = "addInspectionReport"
                    contentMap["label"] = "Update Inspection Settings"
                    contentMap["page"] = "Add Inspection Report"
                    val payload = mapOf("code" to parseError.code, "message" to parseError.message)
                    val payloadString = mapOf("payLoad" to Gson().toJson(inspectionHistory), "error" to Gson().toJson(payload))
                    // The value is nested JSON: a map whose payLoad is the Gson form of the
                    // history and whose error is the JSON of the code and message, each already a
                    // JSON string. Reading it back therefore takes two decoding steps.
                    contentMap["value"] = Gson().toJson(payloadString)
                    Utility.addParseAnalytics("AddInspectionReport", contentMap)
                }
            }
        })
    }

    /**
     * Fetches report history and builds each entry with InspectionHistory.createFromHashMap,
     * passing true. The reply must contain an "inspectionReportHistory" list, since both the
     * result and that key are asserted non-null.
     */
    override fun getInspectionReportHistory(hashMap: java.util.HashMap<String, Any?>, callback: OnPercentDefectCallback?, isOnline: Boolean) {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>("getInspectionReportHistory", hashMap, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(result: HashMap<String, Any>?, exception: ParseException?) {
                if(exception == null){
                    val resultList = result!!["inspectionReportHistory"]!! as ArrayList<HashMap<String, Any>>
                    val inspectionHistoryList: MutableList<InspectionHistory> = arrayListOf()

                    resultList.forEach {
                        inspectionHistoryList.add(InspectionHistory.createFromHashMap(it, true))
                    }

                    callback?.onInspectionHistorySuccess(inspectionHistoryList)
                }else{
                    if (exception.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(exception)
                    } else {
                        callback?.onApiError(exception.localizedMessage)
                    }
                }
            }
        })
    }

    /**
     * Sends only the identifying fields from toIdMap. A call without an error can still be a
     * rejection, which is told apart by whether the reply has a "reason" key.
     */
    override fun deleteInspectionHistoryReport(inspectionHistory: InspectionHistory, callback: OnPercentDefectCallback?, isOnline: Boolean) {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>("delInspectionReport", inspectionHistory.toIdMap(), object : FunctionCallback<HashMap<String, Any>> {
            override fun done(result: HashMap<String, Any>?, exception: ParseException?) {
                if(exception == null){
                    val message = result!!["message"] as String?
                    // A reason map means the deletion was rejected
                    if(result.containsKey("reason")){
                        // Unlike addInspectionReport, each flag here is applied only when present,
                        // so a partial reason map leaves the other models unchanged.
                        val reason = result["reason"] as HashMap<String, Boolean>?
                        if (reason != null) {
                            reason["sku"]?.let { inspectionHistory.skuItem?.status = it }
                            reason["defectItem"]?.let { inspectionHistory.defectItem?.status = it }
                            reason["style"]?.let { inspectionHistory.inspectionSetting?.inspectionStyle?.status = if(it) "active" else "inactive"}
                            reason["factoryLine"]?.let { inspectionHistory.factoryLines?.status = it }
                            reason["inspectionSettingPublished"]?.let { inspectionHistory.inspectionSetting?.isPublished = it }
                            reason["inspectionSettingLocked"]?.let { inspectionHistory.inspectionSetting?.isLocked = it }
                        }
                        // Rejection is reported whenever the key existed, even if its value was
                        // null.
                        callback?.onInspectionHistoryRejected(message?: "", inspectionHistory)
                    }else{
                        callback?.onDeleteInspectionHistorySuccess(R.string.delete_success, inspectionHistory)
                    }
                }else{
                    // Every error goes to the session handler and also to onApiError, whatever its
                    // code, and is then logged to analytics like a failed add.
                    BaseActivity.handleParseError(exception)
                    callback?.onApiError(exception.localizedMessage)
                    val contentMap = hashMapOf<String, String>()
                    contentMap["action"] = "deleteInspectionHistory"
                    contentMap["label"] = "Delete Inspection History"
                    contentMap["page"] = "deleteInspectionHistory"
                    val payload = mapOf("code" to exception.code, "message" to exception.message)
                    val payloadString = mapOf("payLoad" to Gson().toJson(inspectionHistory), "error" to Gson().toJson(payload))
                    contentMap["value"] = Gson().toJson(payloadString)
                    Utility.addParseAnalytics("DeleteInspectionHistory", contentMap)
                }
            }
        })
    }

    /**
     * Sums the quantity field over the returned history entries. With entries of 3 and 5 the
     * callback gets "8", and an empty list gives "0".
     */
    override fun getAGradeQuantity(hashMap: java.util.HashMap<String, Any?>, callback: OnPercentDefectCallback) {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>("getInspectionReportHistory", hashMap, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(result: HashMap<String, Any>?, exception: ParseException?) {
                if(exception == null){
                    var quantity = 0
                    val resultList = result!!["inspectionReportHistory"]!! as ArrayList<HashMap<String, Any>>
                    resultList.forEach {
                        // Going through toString accepts a boxed number of any type or a numeric
                        // string. A missing quantity becomes "null" and throws
                        // NumberFormatException.
                        quantity += it["quantity"].toString().toInt()
                    }
                    callback.onAGradeQuantity(quantity.toString())
                }else{
                    if (exception.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(exception)
                    } else {
                        callback.onApiError(exception.localizedMessage)
                    }
                }
            }
        })
    }

    /**
     * Uses the same cloud function and summing as getAGradeQuantity and differs only in which
     * callback receives the total. Which reports are counted depends on the parameters passed in.
     */
    override fun getProductionQuantity(hashMap: java.util.HashMap<String, Any?>, callback: OnPercentDefectCallback) {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>("getInspectionReportHistory", hashMap, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(result: HashMap<String, Any>?, exception: ParseException?) {
                if(exception == null){
                    var quantity = 0
                    val resultList = result!!["inspectionReportHistory"]!! as ArrayList<HashMap<String, Any>>
                    resultList.forEach {
                        quantity += it["quantity"].toString().toInt()
                    }
                    callback.onProductionQuantity(quantity.toString())
                }else{
                    if (exception.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(exception)
                    } else {
                        callback.onApiError(exception.localizedMessage)
                    }
                }
            }
        })
    }

    /**
     * Fetches one template. A ParseObject under "parseObj" is stored locally through
     * TemplateDataRepository and then passed to onTemplateById. A missing or non-ParseObject value
     * ends in onApiError with the generic string resource.
     */
    override fun getTemplateById(hashMap: HashMap<String, Any>, callback: OnPercentDefectCallback) {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>("getTemplate", hashMap, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(result: HashMap<String, Any>?, exception: ParseException?) {
                if(exception == null){
                    (result!!["parseObj"] as? ParseObject)?.let {
                        TemplateDataRepository(App.appContext).insertTemplates(arrayListOf(it))
                        callback.onTemplateById(it)
                    } ?: callback.onApiError(R.string.something_went_wrong)
                }else{
                    if (exception.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(exception)
                    } else {
                        callback.onApiError(exception.localizedMessage)
                    }
                }
            }
        })
    }
}
