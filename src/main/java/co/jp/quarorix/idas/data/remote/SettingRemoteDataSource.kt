/*
 * Loads settings data from a Parse backend and passes it to a
 * SettingsDataSource.OnSettingsCallback: Information pages, contract and plan details from cloud
 * functions, the server time, inspection types with their translations, and group roles. Each
 * method starts a background query or cloud call and reports from its completion block. An error
 * whose code equals BaseActivity.INVALIDSESSIONTOKEN goes to BaseActivity.handleParseError, and
 * the callback is not called at all in that case. Inspection types take two queries in order: the
 * types are built first, then translations are matched onto them. The companion object exposes one
 * shared, lazily created instance.
 */
package co.jp.quarorix.idas.data.remote

import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.data.source.SettingsDataSource
import co.jp.quarorix.idas.model.internal.GroupStylesIcon
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.Translation

import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery

/**
 * Has no fields, so every method call works only from its arguments and the server response.
 */
class SettingRemoteDataSource : SettingsDataSource{
    override fun requestStaticPageQuery(callback: SettingsDataSource.OnSettingsCallback) {
        val infoQuery = ParseQuery.getQuery<ParseObject>("Information")
        // Newest entries come first, and rows without a title are left out by the whereExists
        // filter.
        infoQuery.orderByDescending("createdAt")
        infoQuery.whereExists("title")
        // When e is null the elvis branch hands the list on, asserting that it is non-null.
        infoQuery.findInBackground { informationList: MutableList<ParseObject>?, e: ParseException? ->
            e?.let {
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
            } ?: callback.staticPageSuccess(informationList!!)
        }
    }

    override fun contractInfoRequestCloud(hashMap: HashMap<String, Any?>, callback: SettingsDataSource.OnSettingsCallback) {
        HyperLog.d("###settings apicall", "" + System.currentTimeMillis())
        // The caller's map is sent unchanged as the cloud function's parameters.
        ParseCloud.callFunctionInBackground("userSetting", hashMap) { dashboardMap: HashMap<String, Any>?, e: ParseException? ->
            if (e == null && dashboardMap != null) {
                HyperLog.d("###settings resp", "" + System.currentTimeMillis())
                // The response must hold a ParseObject under "contract", because the cast is not a
                // safe cast.
                val contractObject = dashboardMap["contract"] as ParseObject
                // The plan of an active subscription is copied onto the contract
                if (contractObject.get("subscription") != null) {
                    val planObject: ParseObject =
                        (contractObject.get("subscription") as ParseObject).get("plan") as ParseObject
                    // Copying the plan from the subscription onto the contract lets consumers read
                    // contract["plan"], the same key that activateDefaultPlan fills.
                    contractObject.put("plan", planObject)
                }
                callback.contractInfoSuccess(dashboardMap)
                HyperLog.d("###settings procomp", "" + System.currentTimeMillis())
            } else {
                if (e!!.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
            }
        }
    }

    override fun getCurrentServerTime(callback: SettingsDataSource.OnSettingsCallback) {
        val currentDateMap = HashMap<String?, Any?>()
        // No parameters are needed, and the result is expected to carry the time as a String under
        // "date".
        ParseCloud.callFunctionInBackground("getServerTime", currentDateMap) { currentDateMap: HashMap<String, Any?>?, e: ParseException? ->
            e?.let {
                if (it.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(it)
                } else {
                    callback.onApiError(it.localizedMessage)
                }
            } ?: callback.serverCurrentTime(currentDateMap!!["date"] as String)
        }
    }

    override fun activateDefaultPlan(callback: SettingsDataSource.OnSettingsCallback) {
        ParseCloud.callFunctionInBackground("activateDefaultPlan", HashMap<String?, Any?>()) {
                response: HashMap<String, Any>?, e: ParseException? ->
            e?.let {
                if (it.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(it)
                } else {
                    callback.onApiError(it.localizedMessage)
                }
            } ?: run {
                // The plan is read with a nullable cast, so the contract is only changed when the
                // server returned a plan.
                val planPointer = response!!["plan"] as ParseObject?
                if (planPointer != null) {
                    val contract = response["contract"] as ParseObject
                    contract.put("plan", planPointer)
                }
                // Uses the same success callback as contractInfoRequestCloud, so listeners handle
                // both responses the same way.
                callback.contractInfoSuccess(response)
            }
        }
    }

    override fun getInspectionTypes(callback: SettingsDataSource.OnSettingsCallback) {
        val query = ParseQuery.getQuery<ParseObject>("InspectionType")
        query.orderByDescending("createdAt")
        query.whereExists("name")
        query.findInBackground { inspectionTypeObjs: MutableList<ParseObject>?, e: ParseException? ->
            e?.let {
                if (it.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(it)
                } else {
                    callback.onApiError(it.localizedMessage)
                }
            } ?: run {
                val inspectionTypeList: ArrayList<InspectionType> =
                    ArrayList()
                for (inspectionTypeObj in inspectionTypeObjs!!) {
                    val name = inspectionTypeObj!!.getString("name")
                    // Round-trips the raw "icon" value through Gson, turning it into JSON and then
                    // into a GroupStylesIcon, whatever its map form is.
                    val iconJson = Gson().toJson(inspectionTypeObj["icon"])
                    val icon = Gson().fromJson(iconJson, GroupStylesIcon::class.java)
                    val status = inspectionTypeObj.getBoolean("status")
                    val sortOrder = inspectionTypeObj.getInt("sortOrder")
                    val objectId = inspectionTypeObj.objectId
                    val inspectionType = InspectionType(name, icon, status, sortOrder, objectId)
                    inspectionTypeList.add(inspectionType)
                }
                // Re-sorts ascending by sortOrder, replacing the createdAt order of the query; for
                // example sortOrder values 3, 1, 2 become 1, 2, 3. sortBy is stable, so ties keep
                // their newest-first order.
                if (inspectionTypeList.size> 1) {
                    inspectionTypeList.sortBy { it!!.sortOrder }
                }
                // No filter is set, so every translation row is loaded and then matched in memory
                // against the type list built above.
                val translationObjs = ParseQuery.getQuery<ParseObject>("InspectionTypeTranslation")
                // Including both pointers asks the server to return the linked type and language
                // rows with their data.
                translationObjs.include("inspectionType")
                translationObjs.include("language")
                // Nested inside the first callback, so the success callback fires only after both
                // queries have finished.
                translationObjs.findInBackground { translationObjs: MutableList<ParseObject?>?, e: ParseException? ->
                    e?.let {
                        val error = e.message
                        if (it.code == BaseActivity.INVALIDSESSIONTOKEN) {
                            BaseActivity.handleParseError(it)
                        } else {
                            callback.onApiError(error ?: it.toString())
                        }
                    } ?: run {
                        // Every translation is scanned once per type, so the work grows with types
                        // times translations.
                        for (type in inspectionTypeList) {
                            val typeId = type?.objectId
                            var transObjs: HashMap<String, Translation>? =
                                HashMap()
                            for (item in translationObjs!!) {
                                val transTypeObj =
                                    item!!["inspectionType"] as ParseObject
                                // fetchIfNeeded runs a blocking fetch only when the pointer came
                                // back without data; the include calls above are meant to avoid
                                // that.
                                transTypeObj.fetchIfNeeded<ParseObject>()
                                val transLangObj = item["language"] as ParseObject
                                transLangObj.fetchIfNeeded<ParseObject>()
                                if (transTypeObj.objectId == typeId) {
                                    // Translations are keyed by language code, so a second row for
                                    // the same type and language replaces the first.
                                    val transTypeCode = transLangObj["code"] as String
                                    val transObjId = item.objectId
                                    val transName = item["name"] as String
                                    val transLang = transLangObj["name"] as String
                                    val transCode = transLangObj["code"] as String
                                    if (type != null) {
                                        transObjs!![transTypeCode] = Translation(transObjId, transName, transLang, transCode)
                                    }
                                }
                            }
                            // Types without any translation keep a null map
                            transObjs = if (transObjs!!.isEmpty()) {
                                null
                            } else transObjs
                            // Set for every type, including a null map when no translation
                            // matched.
                            type?.translations = transObjs
                        }
                        // The list is sorted by sortOrder and has its translations attached when
                        // the callback receives it.
                        callback.onInspectionTypesFetchSuccess(inspectionTypeList)
                    }
                }
            }

        }
    }

    override fun getUserRole(callback: SettingsDataSource.OnSettingsCallback) {
        val groupRoleObjs = ParseQuery.getQuery<ParseObject>("GroupRole")
        // Roles come back in descending sortOrder, and only those with an icon set are kept.
        groupRoleObjs.orderByDescending("sortOrder")
        groupRoleObjs.whereExists("icon")
        groupRoleObjs.findInBackground { groupRoleList: MutableList<ParseObject>?, e: ParseException? ->
            e?.let {
                if (it.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(it)
                } else {
                    callback.onApiError(it.localizedMessage)
                }
            } ?: callback.onUserRoleSuccess(groupRoleList)
        }
    }

    companion object {
        /**
         * Volatile makes a fully built instance written by one thread visible to threads that read
         * it without taking the lock.
         */
        @Volatile
        private var SINSTANCE: SettingRemoteDataSource? = null
        val instance: SettingRemoteDataSource?
            get() {
                // Double-checked locking: the outer check skips the lock once the instance exists,
                // and the inner check stops two threads that both saw null from each creating one.
                if (SINSTANCE == null) {
                    synchronized(SettingRemoteDataSource::class.java) {
                        if (SINSTANCE == null) SINSTANCE = SettingRemoteDataSource()
                    }
                }
                return SINSTANCE
            }
    }
}
