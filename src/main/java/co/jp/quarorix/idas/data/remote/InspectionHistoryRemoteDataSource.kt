/*
 * Backs the inspection history data source with Parse Cloud functions, delivering every result
 * asynchronously through the supplied OnHistoryApiCallback. A fetch turns the server's report list
 * into InspectionHistory objects, and a delete either confirms removal or reports a rejection with
 * updated model states. Errors with the invalid-session code go to BaseActivity.handleParseError
 * instead of the callback. A single shared instance is obtained through getInstance.
 */
package co.jp.quarorix.idas.data.remote

import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.data.source.InspectionHistoryDataSource
import co.jp.quarorix.idas.data.source.InspectionHistoryDataSource.OnHistoryApiCallback
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.utility.Utility
import com.google.gson.Gson
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException

class InspectionHistoryRemoteDataSource private constructor() : InspectionHistoryDataSource {
    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it in
         * the unlocked first check.
         */
        @Volatile
        private var sInstance : InspectionHistoryRemoteDataSource? = null

        fun getInstance(): InspectionHistoryRemoteDataSource {
            // Double-checked locking: the outer check skips locking once the instance exists, and
            // the inner check stops two threads that both saw null from each creating one.
            if(sInstance == null) {
                synchronized(InspectionHistoryRemoteDataSource::class.java) {
                    if(sInstance == null) {
                        sInstance = InspectionHistoryRemoteDataSource()
                    }
                }
            }
            // sInstance is private and only ever assigned a new instance above, so the non-null
            // assertion holds.
            return sInstance!!
        }
    }

    /**
     * hashMap is sent as the cloud function's parameters, and loadOnScroll only chooses which
     * success callback receives the list.
     */
    override fun getInspectionHistory(hashMap: HashMap<String, Any>, callback: OnHistoryApiCallback?, loadOnScroll: Boolean, isOnline: Boolean) {
        ParseCloud.callFunctionInBackground("getInspectionReportHistory",
                hashMap.toMap(),object: FunctionCallback<HashMap<String?, Any>> {
            override fun done(`object`: HashMap<String?, Any>?, e: ParseException?) {
                if(e == null){
                    // The result must contain an "inspectionReportHistory" list, or the non-null
                    // assertions throw inside this callback.
                    val response = `object`!!["inspectionReportHistory"]!! as java.util.ArrayList<HashMap<String, Any>>
                    val inspectionHistoriesList = ArrayList<InspectionHistory>()
                    for(map in response){
                        // Entries without an inspectionSetting are skipped with only a console
                        // message, so the list can be shorter than the server's response.
                        if(map["inspectionSetting"] == null){
                            println("Inspection setting for history is null")
                        }
                        else{
                            inspectionHistoriesList.add(InspectionHistory.createFromHashMap(map,true))
                        }
                    }
                    if(loadOnScroll){
                        callback?.onLoadMoreSuccess(inspectionHistoriesList)
                    } else{
                        callback?.onHistoryListSuccess(inspectionHistoriesList)
                    }
                } else{
                    // For an expired session the callback gets no error call, so callers waiting
                    // on it are not notified.
                    if(e.code == BaseActivity.INVALIDSESSIONTOKEN){
                        BaseActivity.handleParseError(e)
                    }else{
                        callback?.onApiError(e.localizedMessage)
                    }
                }
            }
        })
    }

    override fun deleteInspectionHistory(inspectionHistory: InspectionHistory, callback: OnHistoryApiCallback?, isOnline: Boolean) {
        ParseCloud.callFunctionInBackground("delInspectionReport",
                inspectionHistory.toIdMap(),object: FunctionCallback<HashMap<String?, Any>> {
            override fun done(`object`: HashMap<String?, Any>?, e: ParseException?) {
                if(e == null){
                    val statusMessage = `object`!!["message"] as String
                    // The presence of the "reason" key, even with a null value, marks the delete
                    // as rejected rather than successful.
                    if (`object`.containsKey("reason")) {
                        // The deletion was rejected; apply the reported states to the linked models
                        val rejectedModels = `object`["reason"] as HashMap<String?, Any>?
                        if (rejectedModels != null) {
                            (rejectedModels["sku"] as Boolean?)?.let {
                                // Each flag is applied only when it is a Boolean and the linked
                                // model exists, and missing flags leave the models unchanged.
                                inspectionHistory.skuItem?.let {it1 ->
                                    it1.status = it
                                }
                            }
                            (rejectedModels["defectItem"] as Boolean?)?.let {
                                inspectionHistory.defectItem?.let {it1 ->
                                    it1.status = it
                                }
                            }
                            (rejectedModels["style"] as Boolean?)?.let {
                                // The style flag is stored as text, so true becomes "active" and
                                // false becomes "inactive".
                                inspectionHistory.inspectionSetting?.let { it1 ->
                                    it1.inspectionStyle?.status = if(it) "active" else "inactive"
                                }
                            }
                            (rejectedModels["factoryLine"] as Boolean?)?.let {
                                inspectionHistory.factoryLines?.let {it1 ->
                                    it1.status = it
                                }
                            }
                            (rejectedModels["inspectionSettingPublished"] as Boolean?)?.let {
                                inspectionHistory.inspectionSetting?.let { it1 ->
                                    it1.isPublished = it
                                }
                            }
                            (rejectedModels["inspectionSettingLocked"] as Boolean?)?.let {
                                inspectionHistory.inspectionSetting?.let { it1 ->
                                    it1.isLocked = it
                                }
                            }
                        }
                        // The same history object is returned, now carrying the server-reported
                        // states.
                        callback?.onInspectionHistoryRejected(statusMessage, inspectionHistory)
                    }else{
                        callback?.onDeleteSuccess(statusMessage, inspectionHistory)
                    }
                } else {
                    if(e.code == BaseActivity.INVALIDSESSIONTOKEN){
                        BaseActivity.handleParseError(e)
                    }else{
                        callback?.onApiError(e.localizedMessage)
                    }
                    // The analytics event is logged for every failure, including invalid sessions
                    // that skipped the callback.
                    val eventMap = HashMap<String, String>()
                    eventMap["action"] = "deleteInspectionHistory"
                    eventMap["label"] = "Delete Inspection History"
                    eventMap["page"] = "deleteInspectionHistory"
                    val err = mapOf("code" to e.code, "message" to e.message)
                    // The history and the error map are serialized separately and then wrapped, so
                    // "value" is JSON whose fields are JSON strings.
                    val payLoad = mapOf("payLoad" to Gson().toJson(inspectionHistory), "error" to Gson().toJson(err))
                    eventMap["value"] = Gson().toJson(payLoad)
                    Utility.addParseAnalytics("DeleteInspectionHistory", eventMap)
                }
            }
        })
    }

    override fun addInspectionHistory(inspectionHistory: InspectionHistory, callback: OnHistoryApiCallback?, isOnline: Boolean) {

    }

    override fun updateInspectionHistory(inspectionHistory: InspectionHistory, callback: OnHistoryApiCallback?, isOnline: Boolean) {

    }

    override fun deleteUnsyncedHistory(historyTempId: String) {

    }
}
