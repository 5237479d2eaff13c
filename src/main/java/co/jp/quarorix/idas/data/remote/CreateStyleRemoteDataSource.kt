/*
 * Reads and writes style-related data on a Parse backend, implementing StyleDataSource through one
 * shared instance from getInstance. Each method starts an asynchronous Parse query or cloud
 * function and reports back through the OnStyleCallback it is given. Results are turned into model
 * classes by Gson serialize-then-parse round trips. Errors whose code equals
 * BaseActivity.INVALIDSESSIONTOKEN go to BaseActivity.handleParseError instead of the callback,
 * and other errors go to onApiError. A successful addStyle also updates the group count in
 * GroupDataRepository.
 */
package co.jp.quarorix.idas.data.remote

import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.data.source.SKUDataSource
import co.jp.quarorix.idas.data.source.StyleDataSource
import co.jp.quarorix.idas.model.internal.DefectFormat
import co.jp.quarorix.idas.model.internal.GroupStylesIcon
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.repositories.GroupDataRepository
import co.jp.quarorix.idas.utility.Utility

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hypertrack.hyperlog.HyperLog
import com.parse.FindCallback
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery

/**
 * The private constructor means instances come only from getInstance in the companion.
 */
class CreateStyleRemoteDataSource private constructor() : StyleDataSource {

    override fun getGroups(hashMap: HashMap<String, Any?>, callback: StyleDataSource.OnStyleCallback) {
    }

    override fun getSkus(styleId: String, callback: SKUDataSource.SKUCallback) {
    }

    override fun getInspectionTypes(callback: StyleDataSource.OnStyleCallback) {
        // Reads rows of the InspectionType class, newest first, skipping rows whose name is unset.
        val query: ParseQuery<ParseObject> = ParseQuery.getQuery<ParseObject>("InspectionType")
        query.orderByDescending("createdAt")
        query.whereExists("name")
        query.findInBackground(object : FindCallback<ParseObject> {
            override fun done(list: List<ParseObject>?, e: ParseException?) {
                if (e == null) {

                    val inspectionTypeList = ArrayList<InspectionType>()
                    for (obj in list!!) {
                        // The icon value Parse returns is written to JSON and read back as
                        // GroupStylesIcon, so its field names must match that class.
                        val iconString: String = Gson().toJson(obj.get("icon"))
                        inspectionTypeList.add(
                            InspectionType(
                                obj.getString("name"),
                                Gson().fromJson(
                                    iconString,
                                    GroupStylesIcon::class.java
                                ),
                                obj.getBoolean("status"),
                                obj.getInt("sortOrder"),
                                obj.objectId
                            ).apply {
                                // The entry named exactly "Camera" starts out selected, and the
                                // match is case-sensitive.
                                if (name == "Camera")
                                    isSelected = true
                            }
                        )
                    }
                    // sortBy is stable, so sortOrder replaces the createdAt order from the query,
                    // and createdAt only breaks ties. For example, two types with sortOrder 1 keep
                    // the newer one first. Lists of zero or one entry are already in order.
                    if (inspectionTypeList.size > 1) {
                        inspectionTypeList.sortBy { it.sortOrder }
                    }
                    // Success is reported even when the list is empty.
                    callback.onInspectionTypesFetchSuccess(inspectionTypeList)
                } else if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    // On an invalid session the callback is not called at all, so callers get
                    // neither success nor error from this request.
                    BaseActivity.handleParseError(e)

                } else {
                    // toString turns a null message into the text "null" rather than passing null
                    // on.
                    callback.onApiError(e.message.toString() + "")
                }
            }
        })
    }

    override fun getDefectFormats(hashMap: HashMap<String, Any?>, callback: StyleDataSource.OnStyleCallback) {
        ParseCloud.callFunctionInBackground(
            "findDefectFormats",
            hashMap,
            object : FunctionCallback<HashMap<String, Any>> {
                override fun done(result: HashMap<String, Any>?, e: ParseException?) {

                    if (e == null) {
                        var defectFormatList: ArrayList<DefectFormat>? = null
                        // The "result" entry is re-serialized, then parsed with a TypeToken so the
                        // generic element type DefectFormat survives erasure. If the entry is
                        // absent, Gson writes "null" and the parsed list is null.
                        val jsonString: String = Gson().toJson(result!!["result"])
                        defectFormatList = Gson().fromJson<ArrayList<DefectFormat>>(
                            jsonString,
                            object : TypeToken<ArrayList<DefectFormat>>() {}.type
                        )
                        callback.onDefectFormatsSuccess(defectFormatList)
                    } else if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                        BaseActivity.handleParseError(e)
                    } else {
                        callback.onApiError(e.message.toString() + "")
                    }
                }
            })
    }

    override fun getStyle(hashMap: HashMap<String, Any?>, callback: StyleDataSource.OnStyleCallback) {
        ParseCloud.callFunctionInBackground(
            "getStyle",
            hashMap,
            object : FunctionCallback<HashMap<String, Any>> {
                override fun done(result: HashMap<String, Any>?, e: ParseException?) {
                    if (e == null) {
                        // The raw result map is passed on unchanged, and the caller interprets its
                        // keys.
                        callback.onStyleSyncSuccess(result!!)
                    } else {
                        if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                            BaseActivity.handleParseError(e)
                        } else {
                            // This method reports localizedMessage, unlike the other methods,
                            // which use message.
                            callback.onApiError(e.localizedMessage)
                        }
                        // Every failure is recorded as an "EditGroup" analytics event, including
                        // invalid-session ones. The event value is JSON whose payLoad and error
                        // fields are themselves JSON strings, so they are double-encoded.
                        Utility.addParseAnalytics("EditGroup",
                            hashMapOf<String, String>(
                                "action" to "editGroup",
                                "label" to "Edit Group",
                                "page" to "editGroup",
                                "value" to Gson().toJson(
                                    mapOf(
                                        "payLoad" to Gson().toJson(hashMap),
                                        "error" to Gson().toJson(
                                            mapOf(
                                                "code" to e.code,
                                                "message" to e.message
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    }
                }
            })
    }

    override fun addStyle(hashMap: HashMap<String, Any?>, callback: StyleDataSource.OnStyleCallback) {
        ParseCloud.callFunctionInBackground(
            "addStyle",
            hashMap,
            object : FunctionCallback<HashMap<String, Any>> {
                override fun done(result: HashMap<String, Any>?, e: ParseException?) {

                    if (e == null) {
                        HyperLog.d(
                            "StyleBasicInfoActivity addStyle",
                            "response code " + result!!["code"]
                        )
                        // Code 2009 means the style was added. Comparing Any? to an Int literal
                        // uses equals, so only a boxed Integer 2009 matches, and a Long or Double
                        // 2009 would take the failure branch.
                        if (result["code"] == 2009) {
                            // Updates the local count for the group whose id came in the request
                            // under "group". That value must be a String or the cast throws.
                            val repository = GroupDataRepository(App.context)
                            repository.incrementCountInGroup(hashMap["group"] as String)
                            val message = result["message"] as String
                            // The server must return the created ParseObject under "parseObj", and
                            // its objectId is handed to the caller.
                            val parseObj = result["parseObj"] as ParseObject
                            callback.onAddStyleSuccess(
                                message,
                                parseObj.objectId
                            )
                        } else {
                            // Any other code is a business-level failure carrying the server's
                            // message. A transport failure is handled in the else branch below.
                            callback.onAddStyleFail(result["message"] as String)
                        }

                    } else {
                        HyperLog.d("StyleBasicInfoActivity addStyle", e.message)
                        if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                            BaseActivity.handleParseError(e)
                            HyperLog.d("StyleBasicInfoActivity addStyle", e.message)
                        } else {
                            callback.onApiError(e.message.toString() + "")
                        }
                    }
                }
            })
    }

    override fun editStyle(hashMap: HashMap<String, Any>, callback: StyleDataSource.OnStyleCallback) {
        ParseCloud.callFunctionInBackground(
            "editStyle",
            hashMap,
            object : FunctionCallback<HashMap<String, Any>> {
                override fun done(result: HashMap<String, Any>?, e: ParseException?) {
                    if (e == null) {
                        HyperLog.d(
                            "StyleBasicInfoActivity editStyle",
                            "response code " + result!!["code"]
                        )
                        // Code 2012 means the edit succeeded, under the same boxed-Integer
                        // equality rule as addStyle. Any other code is reported through
                        // onAddStyleFail, the same failure callback addStyle uses.
                        if (result["code"] == 2012) {
                            callback.onEditStyleSuccess(result["message"] as String)
                        } else {
                            callback.onAddStyleFail(result["message"] as String)
                        }
                    } else {
                        HyperLog.d("StyleBasicInfoActivity editStyle", e.message)
                        if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                            BaseActivity.handleParseError(e)
                        } else {
                            callback.onApiError(e.message.toString() + "")
                        }
                    }
                }
            })
    }


    /**
     * Holds the shared instance, which is created lazily with double-checked locking.
     */
    companion object {
        /** manter a single instance */
        @Volatile
        private var INSTANCE: CreateStyleRemoteDataSource? = null

        /**
         * Retorna a instância do CreateStyleRemoteDataSource
         */
        fun getInstance(): CreateStyleRemoteDataSource {
            // This unlocked check skips synchronization once the instance exists, and @Volatile
            // makes a fully built instance visible to other threads.
            if (INSTANCE == null) {
                synchronized(CreateStyleRemoteDataSource::class.java) {
                    // This check is repeated inside the lock so that two threads passing the outer
                    // check at the same time cannot both create an instance.
                    if (INSTANCE == null) INSTANCE =
                        CreateStyleRemoteDataSource()
                }
            }
            // INSTANCE is set by this point. The elvis only satisfies Kotlin's null typing for a
            // mutable property.
            return INSTANCE ?: throw NullPointerException()
        }

    }


}
