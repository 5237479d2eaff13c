/*
 * Wraps the group screens' server calls, each made as a background Parse cloud function call or a
 * Parse query. Every public method sends the caller's parameter map, turns the raw reply (nested
 * HashMaps and ParseObjects) into app models, and reports the result through one
 * GroupDataSource.OnGroupCallback. An invalid session token goes to BaseActivity.handleParseError,
 * not to the callback. Some methods also change the local copy through GroupDataRepository.
 * syncStyle also starts fire-and-forget syncs of defect items and categories, which are stored
 * through PercentageLocalDataSource in GlobalScope coroutines. The single shared instance comes
 * from getInstance.
 */
package co.jp.quarorix.idas.data.remote

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.data.local.PercentageLocalDataSource
import co.jp.quarorix.idas.data.source.GroupDataSource
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectFormatModel
import co.jp.quarorix.idas.model.internal.DefectFormatPO
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupDetailResponse
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.GroupStylesIcon
import co.jp.quarorix.idas.model.internal.IconModel
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.ReportCountDataModel
import co.jp.quarorix.idas.model.internal.ReportLanguageModel
import co.jp.quarorix.idas.model.internal.ReportLanguagePO
import co.jp.quarorix.idas.model.internal.RoleModel
import co.jp.quarorix.idas.model.internal.Translation
import co.jp.quarorix.idas.model.response.MemberListResponse
import co.jp.quarorix.idas.model.response.TemplateMainResponse
import co.jp.quarorix.idas.repositories.GroupDataRepository
import co.jp.quarorix.idas.utility.Utility
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Date

/**
 * A group remote data source.
 */
@Suppress("UNCHECKED_CAST")
class GroupRemoteDataSource private constructor() : GroupDataSource {

    /**
     * Calls the "getMGroups" cloud function and builds one Group for each entry of the reply's
     * "groups" list. isOnline and searchId are not read here; they go back unchanged to
     * onGroupListSuccess.
     */
    override fun getGroups(
        hashMap: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback,
        isOnline: Boolean,
        searchId: Int
    ) {
        // These HyperLog lines record the request, response and processing start times in
        // milliseconds under "###Groupapi" tags.
        HyperLog.d("###Groupapi call", "" + Date().time)
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            "getMGroups",
            hashMap
        ) { response: HashMap<String, Any>?, e: ParseException? ->
            HyperLog.d("###Groupapi response", "" + System.currentTimeMillis())
            // A successful reply must be a map; it is dereferenced with !!, so a null reply throws
            // here instead of reaching onApiError.
            if (e == null) {
                HyperLog.d("###Groupapi process", "" + System.currentTimeMillis())
                // Read once from the top level of the reply and copied into every Group; it is
                // null when absent or not a String.
                val lastUpdatedAt = response!!["lastUpdatedAt"] as? String
                val groupArrayList = ArrayList<Group>()
                // These are hard casts with no catch in this method, so a missing "groups" key or
                // a wrongly typed field throws inside the callback.
                val groupsList = response["groups"] as List<HashMap<String, Any>>
                for (group in groupsList.iterator()) {
                    // Each group entry has a "parseObjs" map whose "role" and "group" ParseObjects
                    // supply the role name and the two optional group settings.
                    val parseObjs = group["parseObjs"] as HashMap<String, ParseObject>
                    // The role name from the role ParseObject wins; the plain "role" string of the
                    // entry is used only when that name is null.
                    var role: String? = parseObjs["role"]?.get("name") as String?
                    val inspectionLevel =
                        parseObjs["group"]?.get("inspectionLevel") as? String
                    val conversionValue =
                        parseObjs["group"]?.get("conversionValue") as? String
                    // Arguments are positional and must follow Group's constructor order; the
                    // literal false is passed for every group built by this call.
                    val mGroup = Group(
                        group["id"] as String,
                        group["name"] as String,
                        role ?: group["role"] as String,
                        group["usersCount"] as Int,
                        group["styles"] as Int,
                        group["defectFormats"] as Int,
                        group["addedDate"] as String,
                        group["access"] as String,
                        false,
                        group["superUsersCount"] as Int,
                        inspectionLevel,
                        conversionValue?.toDouble(),
                        lastUpdatedAt
                    )
                    groupArrayList.add(mGroup)
                }
                // The whole list goes out in one callback after the loop; an empty "groups" list
                // gives an empty list.
                callback.onGroupListSuccess(groupArrayList, isOnline, searchId)
            } else {
                // With an invalid session token no callback method is called, so a caller waiting
                // on the callback gets nothing back in that case.
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Calls "getGroupUsers" and maps the reply in two passes. A Gson round trip fills
     * MemberListResponse by field name. Then each user's role is rebuilt from the raw reply's role
     * ParseObject and overwrites whatever Gson put there.
     */
    override fun fetchMemberRole(
        hashMap: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback,
        isLoadOnScroll: Boolean
    ) {
        HyperLog.d("###Groupuserapi call", "" + Date().time)
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            "getGroupUsers",
            hashMap
        ) { response: HashMap<String, Any>?, e: ParseException? ->
            HyperLog.d("###Groupuserapi res", "" + Date().time)
            if (e == null && response != null) {
                HyperLog.d("###Groupuserapi proc", "" + Date().time)
                try {
                    val gson = Gson()
                    // Turning the map into JSON and parsing it back is how the nested maps become
                    // typed MemberListResponse fields.
                    val json = gson.toJson(response)
                    val memberListResponse = gson.fromJson(
                        json,
                        MemberListResponse::class.java
                    )
                    // Indexes of the typed users list are used on the raw "users" list, so both
                    // must keep the same order and length. They do, because the typed list is made
                    // from the raw one.
                    for (i in memberListResponse.users.indices) {
                        val rolesList = response["users"] as ArrayList<HashMap<String, Any>>

                        // The icon type is the fixed text "File", and its name and url come from
                        // the role's "icon" ParseFile. A role without an icon fails the cast and
                        // lands in the catch below.
                        val icon = IconModel(
                            "File",
                            ((rolesList[i]["role"] as ParseObject)["icon"] as ParseFile).name,
                            ((rolesList[i]["role"] as ParseObject)["icon"] as ParseFile).url
                        )
                        // The string templates turn an absent key into the text "null", not a null
                        // value. addUser and updateGroup are hard-cast to Boolean, so a missing
                        // one throws and is caught below.
                        val role = RoleModel(
                            "${(rolesList[i]["role"] as ParseObject)["name"]}",
                            "${(rolesList[i]["role"] as ParseObject)["createdAt"]}",
                            "${(rolesList[i]["role"] as ParseObject)["updatedAt"]}",
                            (rolesList[i]["role"] as ParseObject)["addUser"] as Boolean,
                            (rolesList[i]["role"] as ParseObject)["updateGroup"] as Boolean,
                            (rolesList[i]["role"] as ParseObject)
                                .objectId,
                            "${(rolesList[i]["role"] as ParseObject)["__type"]}",
                            "${(rolesList[i]["role"] as ParseObject)["className"]}",
                            icon
                        )
                        memberListResponse.users[i].role = role
                    }
                    // Called only after every user has its role; isLoadOnScroll goes back
                    // unchanged.
                    callback.onMemberRoleSuccess(memberListResponse, isLoadOnScroll)
                    HyperLog.d("###Groupuser proccomp", "" + Date().time)
                } catch (e1: Exception) {
                    // Any failed cast or missing field while mapping ends here. The error is
                    // logged and passed on to onApiError.
                    Utility.logError(e1)
                    HyperLog.d("fetchMemberRole", e1.localizedMessage)
                    callback.onApiError("" + e1.localizedMessage)
                }
            } else {
                // There are three outcomes. No exception but a null reply gives the generic
                // something_went_wrong text. A session-token error goes to handleParseError. Any
                // other code except 141 goes to onApiError. For code 141 no branch matches and no
                // callback is called.
                val code = e?.code
                when {
                    e == null -> {
                        callback.onApiError(App.context.getString(R.string.something_went_wrong))
                    }
                    code == BaseActivity.INVALIDSESSIONTOKEN -> {
                        BaseActivity.handleParseError(e)
                    }
                    code != 141 -> {
                        callback.onApiError(e.localizedMessage)
                    }
                }
            }
        }
    }

    /**
     * Queries the "GroupRole" class directly, keeping only rows that have an "icon", highest
     * sortOrder first. The raw ParseObjects go to onUserRoleSuccess without mapping.
     */
    override fun getUserRole(callback: GroupDataSource.OnGroupCallback) {
        val query = ParseQuery.getQuery<ParseObject>("GroupRole")
        query.orderByDescending("sortOrder")
        query.whereExists("icon")
        query.findInBackground { objects, e ->
            if (e == null) {
                callback.onUserRoleSuccess(objects)
            } else {
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Calls "getGroupStyles" and maps each entry of the reply's "styles" list into a GroupStyle.
     * isLoadOnScroll goes back unchanged to onGroupStylesListSuccess.
     */
    override fun getGroupStyles(
        hashMap: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback,
        isLoadOnScroll: Boolean
    ) {
        HyperLog.d("###groupstyles call", "" + System.currentTimeMillis())
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            "getGroupStyles",
            hashMap
        ) { response: HashMap<String, Any>?, e: ParseException? ->
            val groupStylesArrayList = ArrayList<GroupStyle>()
            HyperLog.d("###groupstyles res", "" + System.currentTimeMillis())
            if (e == null) {
                // As in getGroups, the reply is dereferenced with !! and the list is hard-cast,
                // with no catch.
                val stylesList = response!!["styles"] as List<HashMap<String, Any>>
                for (style in stylesList.iterator()) {
                    // A style may have no template. Of the template, only its objectId reaches
                    // GroupStyle.
                    val template = style["template"] as ParseObject?
                    if (template != null) {
                        val parseFileFront =
                            template["frontOutside"] as ParseObject?
                        val parseFileBack = template["backOutside"] as ParseObject?
                        val parseFileFrontInside =
                            template["frontInside"] as ParseObject?
                        val parseFileBackInside =
                            template["backInside"] as ParseObject?
                        val templateM = TemplateMainResponse(
                            template["id"] as? String,
                            template["name"] as? String,
                            parseFileFront?.getParseFile("file"),
                            parseFileBack?.getParseFile("file"),
                            parseFileFrontInside?.getParseFile("file"),
                            parseFileBackInside?.getParseFile("file")
                        )
                    }
                    // The style's "defectFormat" must be a DefectFormatPO; any other type or
                    // absence gives null through as?. Its createdAt and updatedAt are stored as
                    // epoch milliseconds through Date.time.
                    val defectData = style["defectFormat"] as? DefectFormatPO
                    var defectFormatM: DefectFormatModel? = null
                    if (defectData != null) {
                        defectFormatM = DefectFormatModel(
                            defectData.objectId,
                            defectData.getName(),
                            defectData.createdAt.time,
                            defectData.updatedAt.time
                        )
                    }
                    var mReportCounts: ReportCountDataModel? = null
                    // When the report count map is present, all four count keys must be present
                    // Ints, or the cast throws. When the map is absent, the model is null.
                    val reportCounts = style["reportCountData"] as HashMap<String, Any>?
                    if (reportCounts != null) {
                        val fInspection = reportCounts["p100_Inspection_count"] as Int
                        val rInspection = reportCounts["Random_Inspection_count"] as Int
                        val aInspection = reportCounts["AQL_Inspection_count"] as Int
                        val fiInspection = reportCounts["Inline_Inspection_count"] as Int
                        mReportCounts = ReportCountDataModel(
                            fInspection, rInspection, aInspection, fiInspection
                        )
                    }
                    // Optional fields use as? or nullable casts, so they become null when absent.
                    // id, name, styleNo, group, inspectFrom and inspectTo are required Strings.
                    // The positional null is passed for every style.
                    val inspectionTypes = style["inspectionTypes"] as List<String>?
                    val groupStyle = GroupStyle(
                        style["id"] as String,
                        style["name"] as String,
                        style["styleNo"] as String,
                        style["group"] as String,
                        style["inspectFrom"] as String,
                        style["inspectTo"] as String,
                        template?.objectId,
                        inspectionTypes,
                        style["extractionRate"] as String?,
                        style["acceptableLevel"] as String?,
                        defectFormatM,
                        null,
                        style["perPersonQty"] as? Int,
                        style["quantity"] as? Int,
                        style["responsible"] as? String,
                        style["material"] as? String,
                        style["access"] as String?,
                        mReportCounts
                    )
                    groupStylesArrayList.add(groupStyle)
                }
                // All styles go out in one callback after the loop.
                callback.onGroupStylesListSuccess(groupStylesArrayList, isLoadOnScroll)
                HyperLog.d("###groupstyles procomp", "" + System.currentTimeMillis())
            } else {
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Loads every "InspectionType" row that has a name, newest first, then sorts the list again
     * locally by ascending sortOrder.
     */
    override fun getInspectionTypes(callback: GroupDataSource.OnGroupCallback) {
        val query = ParseQuery.getQuery<ParseObject>("InspectionType")
        query.orderByDescending("createdAt")
        query.whereExists("name")
        // In this callback, objects and each element are dereferenced with !!, so a null list or
        // element throws instead of reaching the callback.
        query.findInBackground { objects: List<ParseObject?>?, e: ParseException? ->
            if (e == null) {
                val list = ArrayList<InspectionType>()
                for (obj in objects!!) {
                    val name = obj!!.getString("name")
                    // The icon value is turned into GroupStylesIcon by a Gson round trip. A
                    // missing icon serializes as JSON null, which Gson reads back as null.
                    val icon =
                        Gson().fromJson(
                            Gson().toJson(obj["icon"]),
                            GroupStylesIcon::class.java
                        )
                    // The Parse getters return false and 0 when the key is missing, so such rows
                    // sort as sortOrder 0.
                    val status = obj.getBoolean("status")
                    val sortOrder = obj.getInt("sortOrder")
                    val id = obj.objectId

                    val inspectionType = InspectionType(
                        name,
                        icon,
                        status,
                        sortOrder,
                        id
                    )
                    list.add(inspectionType)
                }
                // sortBy is stable, so rows with equal sortOrder keep the newest-first server
                // order. For example, rows with sortOrders 2 (newer), 1 and 2 (older) come out as
                // 1, 2 (newer), 2 (older).
                if (list.size > 1) {
                    list.sortBy { it.sortOrder }
                }
                callback.onInspectionTypesFetchSuccess(list)
            } else {
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Calls "setGroupUser". On success it reports the reply's "code" and "message". On failure it
     * reports the error and also records a "SetGroupUser" analytics event.
     */
    override fun setGroupUser(
        hashMap: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback
    ) {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            "setGroupUser",
            hashMap
        ) { response: HashMap<String, Any>?, e: ParseException? ->
            if (e == null) {
                val gson = Gson()
                // The message is read through org.json after a Gson round trip, so a reply without
                // "message" throws JSONException. "code" must be an Int in the raw map.
                val json: String = gson.toJson(response)
                val jsonObject = JSONObject(json)
                callback.onSetGroupUserSuccess(
                    response!!["code"] as Int,
                    jsonObject.getString("message").toString()
                )
            } else {
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
                // The analytics event is recorded after handleParseError or onApiError, for
                // session-token errors too.
                val analyticsEventParameters: HashMap<String, String> =
                    HashMap()
                analyticsEventParameters["action"] = "setGroupUser"
                analyticsEventParameters["label"] = "Set Group User"
                analyticsEventParameters["page"] = "setGroupUser"
                val error =
                    mapOf(
                        "code" to e.code,
                        "message" to e.message
                    )
                // value is JSON whose two fields are themselves JSON strings. "payLoad" is the
                // request parameters, and "error" is {"code", "message"} from the exception, so
                // the inner JSON appears escaped.
                val errorData = mapOf(
                    "payLoad" to Gson().toJson(hashMap),
                    "error" to Gson().toJson(error)
                )
                val value: String = Gson().toJson(errorData)
                analyticsEventParameters["value"] = value
                Utility.addParseAnalytics(
                    "SetGroupUser",
                    analyticsEventParameters
                )
            }
        }
    }

    /**
     * Calls "getGroup" and turns the whole reply into GroupDetailResponse by a Gson round trip. No
     * server code is checked.
     */
    override fun getGroupDetails(
        hashMap: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback
    ) {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            "getGroup",
            hashMap
        ) { response: HashMap<String, Any>?, e: ParseException? ->
            if (e == null) {
                val gson = Gson()
                val json: String = gson.toJson(response)
                val groupDetailResponse: GroupDetailResponse =
                    gson.fromJson(json, GroupDetailResponse::class.java)
                callback.onGroupDetailsSuccess(groupDetailResponse)
            } else {
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Queries the "Language" class as typed ReportLanguagePO objects in ascending sortOrder. Each
     * row is converted with ReportLanguageModel.fromParseObject.
     */
    override fun getReportLanguages(callback: GroupDataSource.OnGroupCallback) {
        val query = ParseQuery.getQuery<ReportLanguagePO>("Language")
        query.orderByAscending("sortOrder")
        query.findInBackground { objects: List<ReportLanguagePO?>?, e: ParseException? ->
            if (e == null) {
                val list = ArrayList<ReportLanguageModel>()
                for (obj in objects!!) {
                    list.add(ReportLanguageModel.fromParseObject(obj!!))
                }
                callback.onReportLanguageSuccess(list)
            } else {
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    // Unlike the other methods, this uses e.message. Prefixing "" turns a null
                    // message into the text "null".
                    callback.onApiError("" + e.message)
                }
            }
        }
    }

    /**
     * Calls "editGroupName". On success it renames the group in the local store, then calls
     * onEditGroupName with the reply's message. On failure it reports the error and records an
     * "EditGroup" analytics event.
     */
    override fun editGroupName(
        hashMap: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback
    ) {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            "editGroupName",
            hashMap
        ) { response: HashMap<String, Any>?, e: ParseException? ->
            if (e == null) {
                val gson = Gson()
                val json: String = gson.toJson(response)
                val jsonObject = JSONObject(json)
                // The group id is optional and the local rename is skipped without it. The new
                // name must be a String in the request map, or the cast throws.
                val groupId = hashMap["id"] as? String
                val newGroupName = hashMap["name"] as String
                if (groupId != null) {
                    // The local rename runs before onEditGroupName, so code reached from that
                    // callback sees the new name in the local store.
                    GroupDataRepository(App.appContext).editGroupName(
                        groupId,
                        newGroupName
                    )
                }
                callback.onEditGroupName(jsonObject.getString("message").toString())
            } else {
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
                val analyticsEventParameters: HashMap<String, String> =
                    HashMap()
                analyticsEventParameters["action"] = "editGroup"
                analyticsEventParameters["label"] = "Edit Group"
                analyticsEventParameters["page"] = "editGroup"
                val error =
                    mapOf(
                        "code" to e.code,
                        "message" to e.message
                    )
                val errorData = mapOf(
                    "payLoad" to Gson().toJson(hashMap),
                    "error" to Gson().toJson(error)
                )
                val value: String = Gson().toJson(errorData)
                analyticsEventParameters["value"] = value
                Utility.addParseAnalytics(
                    "EditGroup",
                    analyticsEventParameters
                )
            }
        }
    }

    /**
     * Calls "delStyle". Only server code 2020 counts as success; the reply's message goes to
     * onDeleteStyleSuccess or onApiError. The check compares boxed values, so only an Int 2020
     * matches.
     */
    override fun deleteStyle(
        hashMap: HashMap<String, String>,
        callback: GroupDataSource.OnGroupCallback
    ) {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            "delStyle",
            hashMap
        ) { response: HashMap<String, Any>?, e: ParseException? ->
            if (e == null) {
                if (response!!["code"] == 2020) {
                    // On success the request map must hold "id" and "groupId"; both are read with
                    // !!. The style is removed from the local store before the success callback.
                    val styleId = hashMap["id"]!!
                    val groupId = hashMap["groupId"]!!
                    GroupDataRepository(App.appContext).deleteStyle(
                        styleId,
                        groupId
                    )
                    callback.onDeleteStyleSuccess(response["message"] as String)
                } else {
                    callback.onApiError(response["message"] as String)
                }
            } else {
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
                // The same analytics pattern as editGroupName, recorded under the "EditGroup" name
                // with this call's request parameters as payload.
                val analyticsEventParameters: HashMap<String, String> =
                    HashMap()
                analyticsEventParameters["action"] = "editGroup"
                analyticsEventParameters["label"] = "Edit Group"
                analyticsEventParameters["page"] = "editGroup"
                val error =
                    mapOf(
                        "code" to e.code,
                        "message" to e.message
                    )
                val errorData = mapOf(
                    "payLoad" to Gson().toJson(hashMap),
                    "error" to Gson().toJson(error)
                )
                val value: String = Gson().toJson(errorData)
                analyticsEventParameters["value"] = value
                Utility.addParseAnalytics(
                    "EditGroup",
                    analyticsEventParameters
                )
            }
        }
    }

    /**
     * When the request has a "defectFormat" id, defect items and defect categories are synced
     * before "getStyle" is called. These are two separate background calls. Nobody waits for them,
     * their results never reach the callback, and the three calls may finish in any order.
     */
    override fun syncStyle(
        hashMap: HashMap<String, String>,
        callback: GroupDataSource.OnGroupCallback
    ) {
        hashMap["defectFormat"]?.let {
            syncDefects(it)
            syncDefectCategories(it)
        }
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            "getStyle",
            hashMap
        ) { response: HashMap<String, Any>?, e: ParseException? ->
            if (e == null) {
                // The raw reply map goes to the callback without mapping.
                callback.onStyleSyncSuccess(response!!)
            } else {
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
                // On failure this records the same "EditGroup" analytics event used by the edit
                // and delete calls.
                val analyticsEventParameters: HashMap<String, String> =
                    HashMap()
                analyticsEventParameters["action"] = "editGroup"
                analyticsEventParameters["label"] = "Edit Group"
                analyticsEventParameters["page"] = "editGroup"
                val error =
                    mapOf(
                        "code" to e.code,
                        "message" to e.message
                    )
                val errorData = mapOf(
                    "payLoad" to Gson().toJson(hashMap),
                    "error" to Gson().toJson(error)
                )
                val value: String = Gson().toJson(errorData)
                analyticsEventParameters["value"] = value
                Utility.addParseAnalytics(
                    "EditGroup",
                    analyticsEventParameters
                )
            }
        }
    }
    /**
     * Fetches a defect format's items through "getDefectItems" and saves them locally. No callback
     * exists, so success is silent and every error goes to handleParseError.
     */
    private fun syncDefects(defectFormatId: String) {
        ParseCloud.callFunctionInBackground<List<HashMap<String, Any>>>(
            "getDefectItems",
            hashMapOf("id" to defectFormatId)

        ) { defectsList, error ->
            val mDefectsList = ArrayList<DefectItemModel>()
            if (error == null) {
                // An empty reply saves nothing and leaves the local store untouched.
                if (defectsList.isNotEmpty()) {
                    for (list in defectsList.indices) {
                        // Each item's translations are keyed by language code, and a later
                        // translation with the same code replaces an earlier one. For example, two
                        // "ja" entries leave only the second. The casts have no catch in this
                        // method.
                        val translations = defectsList[list]["translations"] as ArrayList<HashMap<String, Any>>
                        val map = HashMap<String, Translation>()
                        for(transl in translations) {
                            val mList = transl["language"] as ParseObject
                            val translation = Translation(transl["id"] as String, transl["name"] as String, mList["name"] as String, mList["code"] as String)
                            map[mList["code"] as String] = translation
                        }
                        // An absent id or name becomes "" and an absent number becomes 0. The
                        // category must be a ParseObject, whose objectId is stored. An empty
                        // translation map is stored as null.
                        mDefectsList.add(
                            DefectItemModel(
                                defectsList[list]["id"] as String?
                                    ?: "",
                                defectsList[list]["name"] as String? ?: "",
                                defectsList[list]["defectItemNumber"] as Int?
                                    ?: 0,
                                defectsList[list]["defectCategory"].let {category ->
                                    (category as ParseObject).objectId
                                }, false, if(map.isEmpty()) null else map)
                        )
                    }
                    // The save runs in a GlobalScope coroutine, not tied to any screen, after the
                    // network callback has already returned.
                    GlobalScope.launch {
                        PercentageLocalDataSource(App.context).saveDefectsSequentially(mDefectsList, defectFormatId, "", null)

                    }
                }
            } else {
                // Every error, not only an invalid session token, goes to handleParseError here.
                BaseActivity.handleParseError(error)
            }
        }
    }

    /**
     * Fetches a defect format's categories through "getDefectCategories" and saves them locally in
     * the same way as syncDefects. Each call of this method builds its own category list.
     */
    private fun syncDefectCategories(defectFormatId: String) {
        val hashMap = hashMapOf("id" to defectFormatId)
        val mDefectsCategoryList = ArrayList<DefectCategory>()
        ParseCloud.callFunctionInBackground<List<HashMap<String, Any>>>(
            "getDefectCategories", hashMap
        ) { defectsCategoryList, error ->
            if (error == null) {
                // The save is launched only after the loop. If a cast throws partway through, the
                // exception is printed and nothing is saved for that reply.
                try {
                    if (defectsCategoryList.isNotEmpty()) {
                        for (list in defectsCategoryList) {
                            val translations = list["translations"] as ArrayList<HashMap<String, Any>>
                            val map = HashMap<String, Translation>()
                            // As with defect items, translations are keyed by language code, and
                            // the last one with a given code is kept.
                            for(transl in translations) {
                                val mList = transl["language"] as ParseObject
                                val translation = Translation(transl["id"] as String, transl["name"] as String, mList["name"] as String, mList["code"] as String)
                                map[mList["code"] as String] = translation
                            }
                            mDefectsCategoryList.add(
                                DefectCategory(
                                    list["id"] as String,
                                    list["name"] as String,
                                    map
                                )
                            )
                        }
                        // The save runs in a GlobalScope coroutine after the reply handler has
                        // returned.
                        GlobalScope.launch {
                            PercentageLocalDataSource(App.context).saveDefectCategoriesSequentially(mDefectsCategoryList, defectFormatId, "", null)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                BaseActivity.handleParseError(error)
            }
        }
    }

    /**
     * Calls "removeGroup". On code 2007 the local removal is handed to GroupDataRepository with
     * the callback and the server message, so success is reported from there, not here. Any other
     * code gets the generic something_went_wrong text, and the server message is dropped.
     */
    override fun deleteGroup(
        hashMap: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback
    ) {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            "removeGroup", hashMap
        ) { response: HashMap<String, Any>?, e: ParseException? ->
            if (e == null) {
                if (response!!["code"] as Int == 2007) {
                    GroupDataRepository(App.context).removeGroup(
                        hashMap["id"] as String,
                        callback,
                        response["message"] as String
                    )
                } else {
                    callback.onApiError(App.context.getString(R.string.something_went_wrong))
                }

            } else {
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Calls "addGroup" and handles three outcomes. Code 2006 passes the whole reply to
     * onAddGroupSuccess, code 1029 passes it to onUpgradePlanError, and any other code sends the
     * reply's message to onApiError. "code" must be a present Int, or the cast throws.
     */
    override fun addGroup(
        hashMap: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback
    ) {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            "addGroup",
            hashMap
        ) { response: HashMap<String, Any>?, e: ParseException? ->
            if (e == null) {
                if (response!!["code"] as Int == 2006) {
                    callback.onAddGroupSuccess(response)
                } else if (response["code"] as Int == 1029) {
                    callback.onUpgradePlanError(response)
                } else {
                    callback.onApiError(response["message"] as String)
                }
            } else {
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Calls "editGroup". Only code 2011 passes the whole reply to onEditGroupSuccess; any other
     * code sends the reply's message to onApiError.
     */
    override fun editGroup(
        hashMap: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback
    ) {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            "editGroup",
            hashMap
        ) { response: HashMap<String, Any>?, e: ParseException? ->
            if (e == null) {
                if (response!!["code"] as Int == 2011) {
                    callback.onEditGroupSuccess(response)
                } else {
                    callback.onApiError(response["message"] as String)
                }
            } else {
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Calls "quitGroup". On code 2036 the group is removed locally, using the request's "group"
     * key, and onQuitGroupSuccess follows. Any other code goes to onQuitGroupFailure. Prefixing ""
     * turns an absent message into "null".
     */
    override fun quitGroup(
        hashMap: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback
    ) {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            "quitGroup",
            hashMap
        ) { response: HashMap<String, Any>?, e: ParseException? ->
            if (e == null) {
                if (response!!["code"] == 2036) {
                    val groupId = hashMap["group"] as? String
                    if (groupId != null) {
                        GroupDataRepository(App.appContext).removeGroup(groupId)
                    }
                    callback.onQuitGroupSuccess("" + response["message"])

                } else {
                    callback.onQuitGroupFailure("" + response["message"])
                }
            } else {
                if (e.code == BaseActivity.INVALIDSESSIONTOKEN) {
                    BaseActivity.handleParseError(e)
                } else {
                    callback.onApiError(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Holds one shared instance that is created lazily; the private constructor leaves getInstance
     * as the only way to get one.
     */
    companion object {
        @Volatile
        private var instance: GroupRemoteDataSource? = null

        fun getInstance(): GroupRemoteDataSource {
            // Double-checked locking: the first check skips the lock once the instance exists. The
            // check inside synchronized stops two threads that both saw null from creating two
            // instances.
            if (instance == null) {
                synchronized(GroupRemoteDataSource::class.java) {
                    if (instance == null) instance = GroupRemoteDataSource()
                }
            }
            // instance is only ever assigned, never cleared, so it is non-null here.
            return instance!!
        }
    }
}
