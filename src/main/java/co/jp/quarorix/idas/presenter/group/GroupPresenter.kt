/*
 * Bridges the group screens to GroupRepository. Each request method switches the view into its
 * loading state, casts its parameter map to the non-null-valued type the repository expects, and
 * passes along one shared callback object. When the repository answers, that callback clears the
 * loading state and forwards the result or error to the matching MVPView method, so every reply,
 * whether success or failure, ends the loading state. The init block registers this presenter with
 * the view and installs GroupDataRepository as the repository's local data source.
 */
package co.jp.quarorix.idas.presenter.group

import co.jp.quarorix.idas.data.repository.GroupRepository
import co.jp.quarorix.idas.data.source.GroupDataSource
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupDetailResponse
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.ReportLanguageModel
import co.jp.quarorix.idas.model.response.MemberListResponse
import co.jp.quarorix.idas.repositories.GroupDataRepository
import co.jp.quarorix.idas.repositories.TemplateDataRepository
import com.parse.ParseObject

internal class GroupPresenter(
        private val groupRepository: GroupRepository,
        private val groupDataRepository: GroupDataRepository,
        private val templateDataRepository: TemplateDataRepository,
        private val mvpView: GroupContract.MVPView): GroupContract.Presenter {

    /**
     * A single instance handles the replies to every request. Each override first calls
     * loading(false) and then calls exactly one view method that matches the reply.
     */
    val callback = object : GroupDataSource.OnGroupCallback {
        override fun onDeleteStyleSuccess(message: String) {
            mvpView.loading(false)
            mvpView.onDeleteStyleSuccess(message)
        }

        override fun onGroupDeleteSuccess(message: String) {
            mvpView.loading(false)
            mvpView.onRemoveGroupSuccess(message)
        }

        // The synced style data is saved through the repository before the view is told. The view
        // receives an empty message, not the synced data.
        override fun onStyleSyncSuccess(hashMap: HashMap<String, Any>) {
            mvpView.loading(false)
            groupRepository.saveStyle(hashMap)
            mvpView.onStyleSyncSuccess("")
        }

        override fun onSetGroupUserSuccess(code:Int, message:String) {
            mvpView.loading(false)
            mvpView.onSetGroupUserSuccess(code, message)
        }

        override fun onGroupStylesListSuccess(groupStyles: ArrayList<GroupStyle>, isLoadOnScroll: Boolean) {
            mvpView.loading(false)
            mvpView.onGroupStylesListSuccess(groupStyles, isLoadOnScroll)
        }

        override fun onEditGroupName(message: String) {
            mvpView.loading(false)
            mvpView.onGroupNameEditSuccess(message)
        }

        override fun onGroupDetailsSuccess(groupDetailResponse: GroupDetailResponse) {
            mvpView.loading(false)
            mvpView.onGroupDetailsSuccess(groupDetailResponse)
        }

        override fun onGroupListSuccess(groups: List<Group>, isLoadOnScroll: Boolean, searchId: Int) {
            mvpView.loading(false)
            mvpView.onGroupListSuccess(groups, isLoadOnScroll, searchId)
        }

        // !! throws NullPointerException if the repository reports success with a null result, so
        // the view's non-null parameter is never given null.
        override fun onAddGroupSuccess(result: Any?) {
            mvpView.loading(false)
            mvpView.onAddGroupSuccess(result!!)
        }

        override fun onEditGroupSuccess(result: Any?) {
            mvpView.loading(false)
            mvpView.onEditGroupSuccess(result!!)
        }

        override fun onQuitGroupSuccess(msg: String) {
            mvpView.loading(false)
            mvpView.onQuitGroupSuccess(msg)
        }

        override fun onQuitGroupFailure(msg: String) {
            mvpView.loading(false)
            mvpView.onQuitGroupFailure(msg)
        }

       override fun onUpgradePlanError(result: Any?){
            mvpView.loading(false)
            mvpView.onUpgradePlanError(result!!)
        }

        override fun onUserRoleSuccess(parseObject: List<ParseObject>) {
            mvpView.loading(false)
            mvpView.onUserRoleSuccess(parseObject)
        }

        override fun onInspectionTypesFetchSuccess(inspectionTypes: ArrayList<InspectionType>) {
            mvpView.loading(false)
            mvpView.onInspectionTypesFetchSuccess(inspectionTypes)
        }

        // The repository's member-role reply is routed to the view's member-list callback, and the
        // paging flag is kept.
        override fun onMemberRoleSuccess(memberListResponse: MemberListResponse, isLoadOnScroll: Boolean) {
            mvpView.loading(false)
            mvpView.onMemberListSuccess(memberListResponse, isLoadOnScroll)
        }

        override fun onDataNotAvailable() {
            mvpView.loading(false)
            mvpView.dataNotAvailable()
        }

        override fun onReportLanguageSuccess(languages: ArrayList<ReportLanguageModel>) {
            mvpView.loading(false)
            mvpView.onReportLanguageSuccess(languages)
        }

        // A numeric code is shown as its decimal text; for example, code 404 reaches the view as
        // the message "404".
        override fun onErrorCode(code: Int) {
            mvpView.loading(false)
            mvpView.error(code.toString())
        }

        override fun onApiError(message: String) {
            mvpView.loading(false)
            mvpView.error(message)
        }

        // This overload carries a string resource id, which is passed unchanged to the Int
        // overload of the view's error.
        override fun onApiError(stringRes: Int) {
            mvpView.loading(false)
            mvpView.error(stringRes)
        }

    }

    override fun getInspectionTypes() {
        mvpView.loading(true)
        groupRepository.getInspectionTypes(callback)
    }

    override fun getGroups(hashMap : HashMap<String, Any?>, isOnline: Boolean, searchId: Int) {
        mvpView.loading(true)
        // The cast to HashMap<String, Any> is unchecked. Because generics are erased, no copy or
        // null check happens, and any null values reach the repository as they are.
        groupRepository.getGroups(hashMap as HashMap<String, Any>, callback, isOnline, searchId)
    }

    /**
     * Unlike the other requests, this one does not call loading(true), although its reply path in
     * callback still calls loading(false).
     */
    override fun getMember(hashMap : HashMap<String, Any?>, isLoadOnScroll: Boolean) {
        groupRepository.fetchMemberRole(hashMap as HashMap<String, Any>, callback, isLoadOnScroll)
    }

    override fun getUserRole() {
        mvpView.loading(true)
        groupRepository.getUserRole(callback)
    }

    override fun getGroupStyles(hashMap : HashMap<String, Any?>, isLoadOnScroll: Boolean) {
        mvpView.loading(true)
        groupRepository.getGroupStyles(hashMap as HashMap<String, Any>,callback, isLoadOnScroll)
    }

    override fun setGroupUser(hashMap : HashMap<String, Any?>) {
        mvpView.loading(true)
        groupRepository.setGroupUser(hashMap as HashMap<String, Any>,callback)
    }

    override fun getGroupDetail(hashMap : HashMap<String, Any?>) {
        mvpView.loading(true)
        groupRepository.getGroupDetails(hashMap as HashMap<String, Any>,callback)
    }

    override fun editGroupName(hashMap : HashMap<String, Any?>) {
        mvpView.loading(true)
        groupRepository.editGroupName(hashMap as HashMap<String, Any>,callback)
    }

    override fun deleteStyle(hashMap : HashMap<String, String?>) {
        mvpView.loading(true)
        // This is the same unchecked cast, applied to String values. Null entries are not filtered
        // out before the repository sees them.
        groupRepository.deleteStyle(hashMap as HashMap<String, String>, callback)
    }

    override fun removeGroup(hashMap : HashMap<String, Any?>) {

        mvpView.loading(true)
        groupRepository.deleteGroup(hashMap as HashMap<String, Any>, callback)
    }

    override fun syncStyle(hashMap: HashMap<String, String?>) {
        mvpView.loading(true)
        groupRepository.syncStyle(hashMap as HashMap<String, String>, callback)
    }

    override fun addGroup(hashMap: HashMap<String, Any?>) {
        mvpView.loading(true)
        groupRepository.addGroup(hashMap as HashMap<String, Any>, callback)
    }

    override fun editGroup(hashMap: HashMap<String, Any?>) {
        mvpView.loading(true)
        groupRepository.editGroup(hashMap as HashMap<String, Any>, callback)
    }

    override fun quitGroup(hashMap: HashMap<String, Any?>) {
        mvpView.loading(true)
        groupRepository.quitGroup(hashMap as HashMap<String, Any>, callback)
    }

    override fun getReportLanguages() {
        mvpView.loading(true)
        groupRepository.getReportLanguages(callback)
    }

    /**
     * Has no work to do, because all setup happens in init.
     */
    override fun start() {

    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so callback already
     * exists here. setPresenter hands the view this instance while construction is still in
     * progress, and localDataSource is set before any request method can reach the repository.
     */
    init {
        mvpView.setPresenter(this)
        groupRepository.localDataSource = groupDataRepository
    }
}
