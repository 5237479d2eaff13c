/*
 * Implements the inspection data source by calling Parse Cloud functions in the background and
 * turning their replies into InspectionSetting objects or quantity totals, which are handed to an
 * OnInspectionCallback. Each method sends a parameter map, either the caller's or the setting's
 * own toHashMap(), to a named cloud function, then reports an error or builds a result from the
 * reply map. In the add, update and quantity methods, invalid-session errors go to
 * BaseActivity.handleParseError, and the callback is not told of them. Add and update also log
 * each failed request to Parse analytics. The private constructor means callers share the one
 * object returned by the companion's instance property.
 */
package co.jp.quarorix.idas.data.remote

import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.data.source.InspectionDataSource
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.InspectionSettingPO
import co.jp.quarorix.idas.utility.Utility
import com.google.gson.Gson
import com.parse.FunctionCallback
import com.parse.ParseCloud

class InspectionRemoteDataSource private constructor() : InspectionDataSource {
    override fun getInspectionSetting(
        hashMap: HashMap<String, Any>,
        callback: InspectionDataSource.OnInspectionCallback,
        fetchFromServer: Boolean
    ) {
        // Unlike the other methods, every error here goes to onApiError, including invalid-session
        // errors. A reply whose "parseObject" is missing or is not an InspectionSettingPO is also
        // reported as an error with an empty message.
        ParseCloud.callFunctionInBackground("getInspectionSetting", hashMap,
            FunctionCallback<HashMap<String, Any?>> { data, err ->
                if (err != null) {
                    val error: String? = err.localizedMessage
                    // A failure with a blank message is still reported, with an empty message.
                    if (!error.isNullOrBlank()) {
                        callback.onApiError(error)
                    } else {
                        callback.onApiError("")
                    }
                } else {
                    val parseObject = data["parseObject"]
                    if (parseObject is InspectionSettingPO) {
                        // The request map must hold a String under "tempId". A missing or
                        // non-String value makes this cast throw inside the callback. The value is
                        // passed into the created setting.
                        val tempId = hashMap["tempId"] as String
                        val inspectionSetting =
                            InspectionSetting.createFromParseObject(parseObject, synced = true, tempId)
                        callback.onInspectionSettingReceived(inspectionSetting)
                    } else {
                        callback.onApiError("")
                    }
                }
            })
    }

    override fun addInspectionSettings(inspectionSetting: InspectionSetting, callback: InspectionDataSource.OnInspectionCallback?, isOnline: Boolean) {
        ParseCloud.callFunctionInBackground("addInspectionSetting", inspectionSetting.toHashMap(),
            FunctionCallback<HashMap<String, Any?>> { data, err ->
                if (err != null) {
                    // An invalid session is handled by BaseActivity alone, and the callback gets
                    // no error. The analytics logging below still runs for both kinds of error.
                    if (err.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(err)
                    } else {
                        callback?.onApiError(err.localizedMessage)
                    }
                    // Report the failed request to Parse analytics
                    val params = HashMap<String, String>()
                    params["action"] = "addInspectionSettings"
                    params["label"] = "Add Inspection Settings"
                    params["page"] = "addInspectionSettings"

                    // The "value" entry is JSON that contains JSON strings. payLoad is the
                    // serialized setting, and error is the serialized code/message map. Both are
                    // then encoded again as string fields of the outer object.
                    val errorMap = mapOf("code" to err.code, "message" to err.message)
                    val errorJson = Gson().toJson(errorMap)
                    val value = mapOf("payLoad" to Gson().toJson(inspectionSetting),
                        "error" to errorJson
                    )

                    params["value"] = Gson().toJson(value)
                    Utility.addParseAnalytics("AddInspectionSettings", params)

                } else {
                    // If the reply has no "parseObject", the let block is skipped and the callback
                    // is never invoked.
                    val parseObject = data["parseObject"] as InspectionSettingPO?
                    parseObject?.let {
                        val setting = InspectionSetting.createFromParseObject(it, synced = true)
                        // A "reason" map marks a rejection. Its flags are written onto the
                        // caller's inspectionSetting, not onto the setting built from the reply.
                        // The keys "style", "inspectionSettingPublished" and
                        // "inspectionSettingLocked" must all be present as Booleans, or these
                        // lines throw.
                        val inspectionReason = data["reason"] as HashMap<String, Boolean>?
                        if (inspectionReason != null) {
                            inspectionSetting.inspectionStyle?.status = if((inspectionReason["style"]!! as Boolean)) "active" else "inactive"
                            inspectionSetting.isPublished = inspectionReason["inspectionSettingPublished"] as Boolean
                            inspectionSetting.isLocked = inspectionReason["inspectionSettingLocked"] as Boolean

                            // The early return stops a rejected setting from also being reported
                            // as a success. With a null callback, the success call below does
                            // nothing anyway.
                            if (callback != null) {
                                callback.onInspectionSettingRejected(setting, inspectionReason)
                                return@FunctionCallback
                            }
                        }
                        // If the reply has no "message", toString() on null passes the text
                        // "null".
                        callback?.onAddInspectionSuccess(data["message"].toString(), setting)
                    }
                }
            })
    }

    override fun updateInspectionSettings(inspectionSetting: InspectionSetting, callback: InspectionDataSource.OnInspectionCallback?, isOnline: Boolean) {
        ParseCloud.callFunctionInBackground("editInspectionSetting", inspectionSetting.toHashMap(),
            FunctionCallback<HashMap<String, Any?>> { data, err ->
                if (err != null) {
                    if (err.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(err)
                    } else {
                        callback?.onApiError(err.localizedMessage)
                    }
                    // Report the failed request to Parse analytics
                    val params = HashMap<String, String>()
                    params["action"] = "updateInspectionSettings"
                    params["label"] = "Update Inspection Settings"
                    params["page"] = "updateInspectionSettings"

                    val errorMap = mapOf("code" to err.code, "message" to err.message)
                    val errorJson = Gson().toJson(errorMap)
                    val value = mapOf("payLoad" to Gson().toJson(inspectionSetting),
                        "error" to errorJson
                    )

                    params["value"] = Gson().toJson(value)
                    Utility.addParseAnalytics("UpdateInspectionSettings", params)
                } else {
                    // Unlike add, a missing "parseObject" is not tolerated here: the non-null cast
                    // throws.
                    val parseObject = data["parseObject"] as InspectionSettingPO
                    callback?.onUpdateInspectionSuccess(data["message"].toString(), InspectionSetting.createFromParseObject(parseObject, synced = true))
                }
            })
    }

    /**
     * Sums the "quantity" field of every history entry and also reports how many times the
     * inspection was saved. Each quantity is read through its string form, so an Int 3 and a
     * String "5" give "8". An empty history list gives "0". The reply must contain
     * "inspectionReportHistory", or the !! throws.
     */
    override fun getLoadingQuantity(hashMap: HashMap<String, Any>, callback: InspectionDataSource.OnInspectionCallback) {
        ParseCloud.callFunctionInBackground("getInspectionReportHistory", hashMap,
            FunctionCallback<HashMap<String, Any?>> { data, err ->
                if (err == null) {
                    val histories = data["inspectionReportHistory"]!! as ArrayList<HashMap<String, Any?>>
                    var totalQuantity = 0
                    for (history in histories) {
                        totalQuantity += history["quantity"].toString().toInt()
                    }
                    // When present, inspectionSaveCount must be an Int. When absent, the count
                    // defaults to 0.
                    val saveCount: Int = if (data.get("inspectionSaveCount") != null) {
                            data["inspectionSaveCount"] as Int
                        }else{
                            0
                        }

                    callback.onLoadingQuantity(totalQuantity.toString(), saveCount.toString())
                } else {
                    if (err.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(err)
                    } else {
                        callback.onApiError(err.localizedMessage)
                    }
                }
            })
    }

    /**
     * Calls the same cloud function as getLoadingQuantity, but reports only the summed quantity,
     * with the same string-based parsing and the same requirement that the history list be
     * present.
     */
    override fun getProductionQuantity(hashMap: HashMap<String, Any>, callback: InspectionDataSource.OnInspectionCallback) {
        ParseCloud.callFunctionInBackground("getInspectionReportHistory", hashMap,
            FunctionCallback<HashMap<String, Any?>> { data, err ->
                if (err == null) {
                    var totalQuantity = 0
                    val histories = data["inspectionReportHistory"]!! as ArrayList<HashMap<String, Any>>
                    for (history in histories) {
                        totalQuantity += history["quantity"].toString().toInt()
                    }

                    callback.onProductionQuantity(totalQuantity.toString())
                } else {
                    if (err.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(err)
                    } else {
                        callback.onApiError(err.localizedMessage)
                    }
                }
            })
    }

    override fun getInspectionSettingWithHistory(hashMap: HashMap<String, Any>, callback: InspectionDataSource.OnInspectionCallback) {
    }

    companion object {
        @Volatile
        private var sInstance: InspectionRemoteDataSource? = null
        val instance: InspectionRemoteDataSource
            get() {
                if (sInstance == null) {
                    synchronized(InspectionRemoteDataSource::class.java) {
                        // The second check, under the lock, stops two threads that both passed the
                        // first check from each creating an instance.
                        if (sInstance == null) {
                            sInstance = InspectionRemoteDataSource()
                        }
                    }
                }
                // sInstance is non-null at this point, because it is assigned above when missing
                // and is never cleared.
                return sInstance!!
            }
    }
}
