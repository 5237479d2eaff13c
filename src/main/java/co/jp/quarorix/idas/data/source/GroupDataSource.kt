/*
 * Defines the group operations: creating, listing, renaming, editing, deleting and quitting
 * groups, plus loading roles, report languages, inspection types, group details, styles and member
 * roles. Every method returns Unit and answers through OnGroupCallback. One listener therefore
 * receives all results and tells them apart by which of its methods is invoked. Most requests pass
 * their arguments as a map with Any values, while the style sync and delete calls take String-only
 * maps.
 */
package co.jp.quarorix.idas.data.source

import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupDetailResponse
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.ReportLanguageModel
import co.jp.quarorix.idas.model.response.MemberListResponse
import co.jp.quarorix.idas.network.ApiCallback

import com.parse.ParseObject

interface GroupDataSource {
    fun addGroup(params: HashMap<String, Any>, callback: OnGroupCallback)
    /**
     * isOnline and searchId both come from the caller. onGroupListSuccess has its own searchId
     * parameter, so a receiver can ignore results from an earlier search if the implementation
     * returns the id it was given.
     */
    fun getGroups(params: HashMap<String, Any>, callback: OnGroupCallback, isOnline: Boolean, searchId: Int)
    fun getUserRole(callback: OnGroupCallback)
    fun editGroupName(params: HashMap<String, Any>, callback: OnGroupCallback)
    fun getReportLanguages(callback: OnGroupCallback)
    fun getInspectionTypes(callback: OnGroupCallback)
    fun editGroup(params: HashMap<String, Any>, callback: OnGroupCallback)
    fun getGroupDetails(params: HashMap<String, Any>, callback: OnGroupCallback)
    fun setGroupUser(params: HashMap<String, Any>, callback: OnGroupCallback)
    fun quitGroup(params: HashMap<String, Any>, callback: OnGroupCallback)
    fun getGroupStyles(params: HashMap<String, Any>, callback: OnGroupCallback, isLoadOnScroll: Boolean)
    /**
     * syncStyle accepts a String-to-String map, but onStyleSyncSuccess delivers a map with Any
     * values. A receiver cannot assume every value it gets back is a String.
     */
    fun syncStyle(params: HashMap<String, String>, callback: OnGroupCallback)
    fun deleteStyle(params: HashMap<String, String>, callback: OnGroupCallback)
    fun deleteGroup(params: HashMap<String, Any>, callback: OnGroupCallback)
    fun fetchMemberRole(params: HashMap<String, Any>, callback: OnGroupCallback, isLoadOnScroll: Boolean)

    // Callback for group-related operations
    interface OnGroupCallback : ApiCallback {
        fun onGroupListSuccess(groups: List<Group>, isLoadOnScroll: Boolean, searchId: Int)
        fun onAddGroupSuccess(result: Any?)
        fun onEditGroupSuccess(result: Any?)
        fun onUpgradePlanError(result: Any?)
        fun onUserRoleSuccess(result: List<ParseObject>)
        fun onEditGroupName(message: String)
        fun onReportLanguageSuccess(supportedLanguages: ArrayList<ReportLanguageModel>)
        fun onInspectionTypesFetchSuccess(inspectionTypesList: ArrayList<InspectionType>)
        fun onGroupDetailsSuccess(group: GroupDetailResponse)
        fun onSetGroupUserSuccess(successCode: Int, message: String)
        fun onQuitGroupSuccess(msg: String)
        fun onQuitGroupFailure(msg: String)
        fun onStyleSyncSuccess(params: HashMap<String, Any>)
        fun onGroupStylesListSuccess(styles: ArrayList<GroupStyle>, isLoadOnScroll: Boolean)
        fun onDeleteStyleSuccess(msg: String)
        fun onGroupDeleteSuccess(message: String)
        // The isLoadOnScroll flag appears both in fetchMemberRole and in this method. That lets a
        // member list page be appended rather than replace the list, provided the flag is passed
        // through.
        fun onMemberRoleSuccess(response: MemberListResponse, isLoadOnScroll: Boolean)

    }}
