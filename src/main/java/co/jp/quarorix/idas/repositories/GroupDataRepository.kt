/*
 * Keeps the local database copy of groups and the data attached to them: group rows, details,
 * factory lines, styles, members and user roles. Reads return LiveData or plain values from the
 * DAOs. Most writes launch a coroutine in this object's IO scope or start an AsyncTask, and they
 * return before the write is done. The sync methods turn Parse server data into rows and report
 * each finished part through ComponentSyncCompleteCallback under the key they were given.
 */
package co.jp.quarorix.idas.repositories

import android.content.Context
import android.os.AsyncTask

import androidx.lifecycle.LiveData

import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.data.source.GroupDataSource
import co.jp.quarorix.idas.datadaos.InspectionHistoryDataDao
import co.jp.quarorix.idas.datatables.FactoryLineDataTable
import co.jp.quarorix.idas.datatables.GroupDetailDataTable
import co.jp.quarorix.idas.datatables.GroupStylesDataTable
import co.jp.quarorix.idas.datatables.GroupsDataTable
import co.jp.quarorix.idas.datatables.MembersDataTable
import co.jp.quarorix.idas.datatables.UserRoleDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.intentservices.ComponentSyncCompleteCallback
import co.jp.quarorix.idas.model.internal.DefectFormatModel
import co.jp.quarorix.idas.model.internal.DefectFormatPO
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupDetailResponse
import co.jp.quarorix.idas.model.internal.InspectionStylePO
import co.jp.quarorix.idas.model.internal.ReportCountDataModel
import co.jp.quarorix.idas.utility.Utility

import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseUser

import java.util.Date

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


/**
 * Rows per page for getPagedGroups. Pages start at zero, so page 0 gives offset 0 and page 3 gives
 * offset 300.
 */
const val GROUP_LIST_PAGE_SIZE = 100

class GroupDataRepository(context: Context) : CoroutineScope {

    /**
     * Assigned once in init. The LiveData accessors below end in !!, so a null database or DAO
     * result throws a NullPointerException instead of returning null.
     */
    var appDataBase: AppDatabase? = null
    val dao: InspectionHistoryDataDao?
    val job: CompletableJob
    /**
     * Coroutines from launch run on the IO dispatcher as children of job, unless a call names
     * another dispatcher, as getSearchedGroups does.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO
    var mContext: Context

    init {
        job = Job()
        appDataBase = AppDatabase.getAppDataBase(context)
        dao = appDataBase?.inspectionHistoryDataDao()
        mContext = context
    }


    val groups: LiveData<List<GroupsDataTable>>
        get() = appDataBase?.groupDataDao()?.getGroups()!!

    fun getPagedGroups(page: Int): LiveData<List<GroupsDataTable>> {
        var offset = page * GROUP_LIST_PAGE_SIZE
        return appDataBase?.groupDataDao()?.getPagedGroups(offset, GROUP_LIST_PAGE_SIZE)!!
    }

    fun insertGroup(group: Group, isSynced: Boolean) {
        launch {
            appDataBase?.groupDataDao()?.insertGroups(group.toDataTable(isSynced))
        }
    }

    /**
     * Runs the count query on the caller's thread and returns 0 when the database or its result is
     * null.
     */
    fun getSavedGroupCount(): Int {
        return appDataBase?.groupDataDao()?.getSaveGroupCount() ?: 0
    }

    fun getStyles(
        groupId: String,
        query: String?,
        date: String
    ): LiveData<List<GroupStylesDataTable>> {
        return appDataBase?.groupStylesDao()?.getStyles(groupId, query, date)!!
    }

    fun getGroupDetails(groupId: String): LiveData<GroupDetailDataTable> {
        return appDataBase?.groupDetailsDao()?.getGroupDetail(groupId)!!
    }

    fun getFactoryLines(groupId: String?): LiveData<List<FactoryLineDataTable>> {
        return appDataBase?.factorylinesDao()?.getFactoryLines(groupId)!!
    }

    fun getGroupMembers(groupId: String): LiveData<MembersDataTable> {
        return appDataBase?.membersdataDao()?.getMembers(groupId)!!
    }

    fun getUserRoles(): LiveData<List<UserRoleDataTable>> {
        return appDataBase?.userRolesDataDao()?.getUserRoles()!!
    }

    /**
     * Runs synchronously on the caller's thread and returns the DAO's Int; unlike the other
     * writes, it is not launched in a coroutine.
     */
    fun updateGroupRole(role: String, id: String): Int {
        return appDataBase?.groupDataDao()?.updateGroup(role, id)!!
    }

    fun removeGroup(
        id: String,
        callback: GroupDataSource.OnGroupCallback? = null,
        msg: String = ""
    ) {
        // The delete runs on IO. After the delete call returns, callback gets msg on the main
        // thread; nothing is sent when callback is null.
        launch {
            appDataBase?.groupDataDao()?.deleteGroupById(id)
            withContext(Dispatchers.Main) {
                callback?.onGroupDeleteSuccess(msg)
            }
        }
    }

    fun editGroupName(id: String, name: String) {
        launch {
            appDataBase?.groupDataDao()?.updateGroupName(id, name)
        }
    }

    fun insertRoles(roles: List<ParseObject>) {
        RolesTask(roles, appDataBase!!).execute()
    }

    fun insertGroups(group: List<Group>) {
        // Rows written through this path are always marked as synced.
        GroupsTask(group, true, appDataBase!!).execute()
    }

    fun deleteStyle(styleId: String, groupId: String) {
        // The recount follows the delete in the same coroutine, so the stored count already leaves
        // out the deleted style.
        launch {
            appDataBase?.groupStylesDao()?.deleteStyle(styleId)
            updateStyleCountInGroup(groupId)
        }
    }

    /**
     * Recomputes the count from the styles table instead of adjusting it by one. Its only caller
     * is deleteStyle's coroutine, so it does its work off the main thread.
     */
    private fun updateStyleCountInGroup(groupId: String) {
        // When the count query yields null, the group's stored count stays unchanged.
        appDataBase?.groupStylesDao()?.getStylesCountByGroupId(groupId)?.let {
            appDataBase?.groupDataDao()?.updateGroupStyleCount(groupId, it)
        }
    }

    /**
     * Adds one without consulting the styles table, so the count stays accurate only if each call
     * matches exactly one stored style.
     */
    fun incrementCountInGroup(groupId: String) {
        launch {
            appDataBase?.groupDataDao()?.incrementGroupStyleCount(groupId)
        }
    }

    fun decrementCountInGroup(groupId: String) {
        launch {
            appDataBase?.groupDataDao()?.decrementGroupStyleCount(groupId)
        }
    }

    fun insertGroupDetails(
        groupdetails: GroupDetailResponse,
        groupId: String,
        componentKey: String,
        callback: ComponentSyncCompleteCallback
    ) {
        // Factory lines are reconciled first, then the detail row is written, and only then is
        // componentKey reported as done, from the IO thread.
        launch {
            // A null or empty factory line list skips reconciliation, so lines already stored stay
            // as they are.
            if (groupdetails.factoryLines != null && groupdetails.factoryLines.isNotEmpty()) {
                for (i in groupdetails.factoryLines!!.indices) {
                    // Active lines are inserted as synced. Inactive lines are deleted by id, so a
                    // line switched off on the server disappears locally.
                    if (groupdetails.factoryLines[i].status) {
                        val factoryLineDataTable = FactoryLineDataTable()
                        factoryLineDataTable.groupId = groupId
                        factoryLineDataTable.id = groupdetails.factoryLines[i].id
                        factoryLineDataTable.synced = true
                        factoryLineDataTable.name =
                            groupdetails.factoryLines?.get(i)?.name
                        factoryLineDataTable.userId = ParseUser.getCurrentUser()?.objectId
                        appDataBase?.factorylinesDao()?.insertfactorylines(
                            factoryLineDataTable
                        )
                    } else {
                        appDataBase?.factorylinesDao()
                            ?.deleteFactoryLine(groupdetails.factoryLines[i].id)
                    }
                }
            }

            //Insert group details
            val groupDetailDataTable = GroupDetailDataTable()
            groupDetailDataTable.groupId = groupId
            groupDetailDataTable.id = groupdetails.id
            groupDetailDataTable.isSynced = true
            groupDetailDataTable.userId = ParseUser.getCurrentUser()?.objectId
            groupDetailDataTable.workTimeFrom =
                groupdetails.workTimeFrom
            groupDetailDataTable.workTimeTo =
                groupdetails.workTimeTo
            groupDetailDataTable.access = groupdetails.access
            groupDetailDataTable.inspectionLevel = groupdetails.inspectionLevel
            groupDetailDataTable.conversionValue = groupdetails.conversionValue?.toDouble()
            appDataBase?.groupDetailsDao()?.insertgroupdetail(groupDetailDataTable)
            callback.onComponentSyncComplete(componentKey)
        }
    }


    fun insertStyles(
        styles: List<HashMap<String, Any>>,
        groupId: String,
        componentKey: String,
        templatekey: String,
        callback: ComponentSyncCompleteCallback
    ) {
        // Filled only inside the coroutine, with the template of each active style, and handed
        // over in one batch after the loop.
        val templates: MutableList<ParseObject> = ArrayList()
        launch {
            for (map in styles) {
                // Each map holds the Parse style under parseObj and an optional access string
                // under access. A map without a usable style object is skipped.
                val style = map["parseObj"] as? InspectionStylePO
                val access: String? = map["access"] as? String

                if (style != null) {
                    // status must be a non-null String. Any other value throws and ends the
                    // coroutine, so later styles, the template insert and the completion callback
                    // are never reached.
                    if (style.get("status") as String == "active") {
                        val defectPO = style.get("defectFormat") as? DefectFormatPO
                        var defectFormat: DefectFormatModel? = null
                        defectPO?.let { objDefectPO ->
                            defectFormat =
                                DefectFormatModel(
                                    objDefectPO.objectId,
                                    objDefectPO.getName(),
                                    objDefectPO.createdAt.time,
                                    objDefectPO.updatedAt.time
                                )
                        }

                        // When reportCountData is present, all four count keys must hold Int
                        // values; when it is absent, the row's reportCountData is null.
                        val countMap = style["reportCountData"] as HashMap<String, Any>?

                        var reportCountDataModel: ReportCountDataModel? = null
                        if (countMap != null) {
                            val p100 = countMap["p100_Inspection_count"] as Int
                            val random = countMap["Random_Inspection_count"] as Int
                            val aql = countMap["AQL_Inspection_count"] as Int
                            val inline = countMap["Inline_Inspection_count"] as Int
                            reportCountDataModel = ReportCountDataModel(p100, random, aql, inline)
                        }

                        val inspectFrom = style["inspectFrom"] as? Date
                        val inspectTo = style["inspectTo"] as? Date

                        val dataTable = GroupStylesDataTable()
                        // name, styleNo and the related group's name are required casts. Material,
                        // quantities, responsible user and dates use as? and become null when
                        // missing or of another type.
                        dataTable.name = style["name"] as String
                        dataTable.groupId = groupId
                        dataTable.group = (style["group"] as ParseObject).get("name") as String
                        dataTable.material = style["material"] as? String
                        dataTable.quantityPerPerson = style["perPersonQty"] as? Int
                        dataTable.responsibleUser = style["responsible"] as? String
                        dataTable.quantity = style["quantity"] as? Int
                        dataTable.id = style.objectId
                        dataTable.isSynced = true
                        dataTable.styleNo = style["styleNo"] as String
                        dataTable.template = (style["template"] as ParseObject?)?.objectId
                        dataTable.userId = ParseUser.getCurrentUser()?.objectId
                        // Dates are stored as text in the pattern yyyy-MM-dd'T'HH:mm:ss, with no
                        // zone in the text; a missing date stays null.
                        dataTable.inspectFrom =
                            if (inspectFrom != null) Utility.formatDate(
                                inspectFrom,
                                "yyyy-MM-dd'T'HH:mm:ss"
                            ) else null
                        dataTable.inspectTo =
                            if (inspectTo != null) Utility.formatDate(
                                inspectTo,
                                "yyyy-MM-dd'T'HH:mm:ss"
                            ) else null
                        val list = style["inspectionTypes"] as List<String>?
                        if (list != null) {
                            dataTable.inspectionType = Converters.fromStringList(list)
                        }
                        dataTable.defectFormat = defectFormat
                        dataTable.access = access
                        // Kotlin's toString() on null gives the text "null", so a missing
                        // acceptableLevel or extractionRate is stored as that text.
                        try {
                            dataTable.acceptableLevel = style["acceptableLevel"].toString()
                            dataTable.extractionRate = style["extractionRate"].toString()
                        } catch (e: Exception) {
                            Utility.logError(e)
                            e.printStackTrace()
                        }
                        dataTable.reportCountData = reportCountDataModel

                        // A template shared by several active styles is added once per style, so
                        // the list can hold duplicates.
                        if (style["template"] != null) {
                            templates.add(style["template"] as ParseObject)
                        }

                        //Adding reference image
                        if (style["refImage"] is ParseFile) {
                            dataTable.refImage =
                                (style["refImage"] as ParseFile).url
                        }

                        appDataBase?.groupStylesDao()?.insertStyles(dataTable)
                    } else {
                        // A style with any status other than active is removed locally by its
                        // objectId.
                        appDataBase?.groupStylesDao()?.deleteStyle(style.objectId)
                    }
                }
            }

            // Templates go to a new TemplateDataRepository with templatekey and the same callback,
            // so that component can report its own completion; componentKey is reported as soon as
            // this call returns.
            TemplateDataRepository(App.appContext).insertTemplates(
                templates,
                templatekey,
                callback
            )
            callback.onComponentSyncComplete(componentKey)
        }
    }

    fun getSearchedGroups(
        params: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback,
        limit: Int = 30,
        searchId: Int
    ) {
        // Runs on the main dispatcher instead of this scope's IO default, so the callback is
        // invoked on the main thread; only the DAO query moves to IO.
        launch(Dispatchers.Main) {
            // For params {query: {groupName: "line"}} the search text is "line". A missing or
            // empty query map, or a name that is not a String, gives an empty search text.
            val value = params.get("query") as? HashMap<String, Any>
            var query: String = if (value != null && value.isNotEmpty()) {
                value.get("groupName") as? String ?: ""
            } else {
                ""
            }

            val groupsList = withContext(Dispatchers.IO) {
                return@withContext appDataBase?.groupDataDao()?.getSearchedGroups(query, limit)
            }

            // Both outcomes call back with false and the given searchId; a null or empty result
            // sends an empty list.
            if (groupsList == null || groupsList.isEmpty()) {
                callback.onGroupListSuccess(ArrayList(), false, searchId)
            } else {
                // Rows become Group objects when fromGroupDataList's output passes through
                // fromStringUser, and the cast requires an ArrayList result.
                var finaLsit = Converters.fromStringUser(Converters.fromGroupDataList(groupsList)) as ArrayList<Group>
                callback.onGroupListSuccess(finaLsit, false, searchId)
            }

        }
    }


    /**
     * Copies each Group into a new row and inserts it with its own DAO call, marking every row
     * with the given isSync flag.
     */
    class GroupsTask(
        private val groups: List<Group>,
        private val isSync: Boolean,
        private val mDatabase: AppDatabase
    ) : AsyncTask<Void, Void, String>() {
        override fun doInBackground(vararg voids: Void): String? {

            for (i in groups.indices) {
                val group = groups[i]
                val dataTable = GroupsDataTable()
                dataTable.addedDate = group.addedDate
                dataTable.defectFormats = group.defectFormats
                dataTable.id = group.id
                dataTable.isSynced = isSync
                dataTable.name = group.name
                dataTable.role = group.role
                dataTable.styles = group.styles
                dataTable.access = group.access
                ParseUser.getCurrentUser()?.let {
                    dataTable.userId = it.objectId
                }
                dataTable.usersCount = group.usersCount
                mDatabase.groupDataDao().insertGroups(dataTable)
            }

            return null
        }
    }


    /**
     * Copies each Parse role into a row, saves its icon through Utility.saveParseFile, and inserts
     * the row only when no role with that id is stored yet.
     */
    class RolesTask(
        private val roles: List<ParseObject>,
        private val mDatabase: AppDatabase
    ) : AsyncTask<Void, Void, String>() {
        override fun doInBackground(vararg voids: Void): String? {
            // One try surrounds the whole loop. The first role that fails, for example one whose
            // sortOrder is not an Int, stops the loop. Roles handled before it stay inserted, and
            // the error is logged.
            try {
                for (i in roles.indices) {
                    val role = roles[i]
                    val dataTable = UserRoleDataTable()
                    dataTable.id = role.objectId
                    dataTable.name = role.get("name") as String
                    dataTable.addUser = role.get("addUser") as Boolean
                    dataTable.availableInui = role.get("availableInUi") as Boolean
                    dataTable.updatedGroup = role.get("updateGroup") as Boolean
                    dataTable.sortOrder = role.get("sortOrder") as Int
                    dataTable.iconName = (role.get("icon") as ParseFile).name
                    dataTable.iconServerUrl = (role.get("icon") as ParseFile).url
                    // With files directory F and icon name n.png, the local path is
                    // F/IDAS/template/n.png.
                    dataTable.iconUrl =
                        App.context.filesDir.path
                            .toString() + "/IDAS" + "/template" + "/" + ((role
                            .get("icon") as ParseFile)
                            .name)
                    Utility.saveParseFile(role.get("icon") as ParseFile)
                    // A role that is already stored is never overwritten, so later server changes
                    // to it are not written, although saveParseFile is still called for its icon.
                    if (mDatabase.userRolesDataDao().getUserRoleById(role.objectId) == null) {
                        mDatabase.userRolesDataDao().insertUserRoles(dataTable)
                    }
                }
            } catch (e: Exception) {
                Utility.logError(e)
                HyperLog.d("RolesTask", e.localizedMessage)
            }
            return null
        }
    }
}
