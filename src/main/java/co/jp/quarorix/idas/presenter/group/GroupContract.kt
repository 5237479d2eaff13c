/*
 * Defines the two-way contract for the group screens. The view calls Presenter methods, most of
 * which take a HashMap of request parameters and return nothing, and the results come back later
 * through the matching MVPView callbacks. The isLoadOnScroll and searchId arguments on a request
 * also appear on the matching success callback.
 */
package co.jp.quarorix.idas.presenter.group

import co.jp.quarorix.idas.base.presenter.BasePresenter
import co.jp.quarorix.idas.base.presenter.StateView
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupDetailResponse
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.ReportLanguageModel
import co.jp.quarorix.idas.model.response.MemberListResponse
import com.parse.ParseObject

class GroupContract {

    /**
     * Request methods return Unit. Their outcome reaches the view only through an MVPView callback
     * or a StateView error.
     */
    interface Presenter : BasePresenter {
        fun getInspectionTypes()
        /**
         * searchId reappears on onGroupListSuccess, so a view can match a delivered list to the
         * search that requested it.
         */
        fun getGroups(hashMap : HashMap<String, Any?>, isOnline: Boolean, searchId: Int)
        fun getMember(hashMap : HashMap<String, Any?> , isLoadOnScroll: Boolean)
        fun getUserRole()
        fun getGroupStyles(hashMap : HashMap<String, Any?>, isLoadOnScroll: Boolean)
        fun setGroupUser(hashMap : HashMap<String, Any?>)
        fun getGroupDetail(hashMap : HashMap<String, Any?>)
        fun editGroupName(hashMap : HashMap<String, Any?>)
        /**
         * deleteStyle and syncStyle take String-valued maps, while every other parameterised
         * request takes Any? values.
         */
        fun deleteStyle(hashMap : HashMap<String, String?>)
        fun removeGroup(hashMap : HashMap<String, Any?>)
        fun syncStyle(hashMap: HashMap<String, String?>)
        fun addGroup(hashMap: HashMap<String, Any?>)
        fun editGroup(hashMap: HashMap<String, Any?>)
        fun quitGroup(hashMap: HashMap<String, Any?>)
        fun getReportLanguages()
    }

    /**
     * Besides these callbacks, the view must also provide StateView's loading, error and
     * setPresenter. The presenter calls them to toggle a progress state around each request and to
     * show failures.
     */
    interface MVPView: StateView<Presenter> {
        fun onInspectionTypesFetchSuccess(inspectionTypes : ArrayList<InspectionType>)
        fun onGroupListSuccess(groups : List<Group>, isLoadOnScroll: Boolean, searchId: Int)

        fun onMemberListSuccess(memberListResponse : MemberListResponse, isLoadOnScroll: Boolean)

        fun onUserRoleSuccess(parseObject : List<ParseObject>)

        fun onGroupStylesListSuccess(groupStyles : ArrayList<GroupStyle>, isLoadOnScroll: Boolean)

        fun onSetGroupUserSuccess(code:Int, message:String)

        fun onGroupDetailsSuccess(groupDetailResponse : GroupDetailResponse)

        fun onGroupNameEditSuccess(message: String)

        fun onDeleteStyleSuccess(message: String)

        fun onRemoveGroupSuccess(message: String)

        fun onStyleSyncSuccess(msg: String)

        /**
         * The presenter applies !! to a nullable result before calling this and
         * onEditGroupSuccess, so a null result throws in the presenter and never reaches the view.
         */
        fun onAddGroupSuccess(result : Any)

        fun onEditGroupSuccess(result : Any)

        fun onQuitGroupSuccess(msg: String)

        /**
         * These are failure paths of their own, separate from the generic StateView error, for an
         * upgrade-plan result and for a failed quit.
         */
        fun onUpgradePlanError(result: Any)

        fun onQuitGroupFailure(msg: String)

        /**
         * Signals that no data is available, as distinct from an error. The presenter clears
         * loading before calling it.
         */
        fun dataNotAvailable()
        fun onReportLanguageSuccess(languages: ArrayList<ReportLanguageModel>)
    }
}
