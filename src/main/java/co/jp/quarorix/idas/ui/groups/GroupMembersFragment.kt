/*
 * Lists the members of one group with their roles, supports search and paging, and applies role
 * changes. onCreateView reads the arguments, builds a GroupPresenter and calls getUserRoles. When
 * the locally stored roles arrive, the member list is fetched (through the presenter when online,
 * otherwise from the local database) and the adapter is built, because the adapter needs roleList.
 * fetchDataMembers sends group, query, page and page size; onMemberListSuccess updates the
 * counters and replaces or appends rows. A role change records its target in roleChangeMap.
 * onSetGroupUserSuccess uses that record to update or delete the local group when the current user
 * changed their own role, and otherwise reloads the list. The server's message is kept in
 * showMemberEditMsg and shown after the next list load.
 */
package co.jp.quarorix.idas.ui.groups

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.MemberListAdapter
import co.jp.quarorix.idas.data.remote.GroupRemoteDataSource
import co.jp.quarorix.idas.data.repository.GroupRepository
import co.jp.quarorix.idas.datatables.UserRoleDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupDetailResponse
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.ReportLanguageModel
import co.jp.quarorix.idas.model.response.MemberListResponse
import co.jp.quarorix.idas.model.response.MemberModel
import co.jp.quarorix.idas.presenter.group.GroupContract
import co.jp.quarorix.idas.presenter.group.GroupPresenter
import co.jp.quarorix.idas.repositories.GroupDataRepository
import co.jp.quarorix.idas.repositories.TemplateDataRepository
import co.jp.quarorix.idas.ui.activity.GroupDetailActivity
import co.jp.quarorix.idas.ui.activity.PlanGroupDetailActivity
import co.jp.quarorix.idas.utility.EndlessRecyclerViewScrollListener
import co.jp.quarorix.idas.utility.Utility

import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject
import com.parse.ParseUser

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Same value as the page size that fetchDataMembers sends.
 */
const val MAX_PAGE_SIZE = 100

class GroupMembersFragment : BaseFragment(), GroupContract.MVPView, CoroutineScope {

    /**
     * Filled by getUserRoles; initRecyclerView hands it to the adapter, so it must be set before
     * the adapter is built.
     */
    private lateinit var roleList: MutableList<UserRoleDataTable>

    /**
     * Presenter
     */
    private lateinit var presenter: GroupContract.Presenter
    var group: Group? = null

    lateinit var memberListAdapter: MemberListAdapter
    /**
     * General plus super users from the latest load; addUser refuses changes once this exceeds 30.
     */
    internal var totalMemberCount = 0
    /**
     * Parent job of coroutineContext, so coroutines started with launch run on the IO dispatcher
     * under it.
     */
    val job = Job()
    /**
     * Stays null when the host does not implement IForceSync; the sync call in
     * onSetGroupUserSuccess is then skipped.
     */
    var forceSyncCall: GroupStylesFragment.IForceSync? = null
    private var isPlanDowngrade = false
    // The query of the last search, which later pages of the same list are fetched with.
    private var memberQuery = ""
    /**
     * The last local member source observed; fetchGroupMembersOffline removes its observers before
     * observing a new one.
     */
    private var membersLiveData: LiveData<*>? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is GroupStylesFragment.IForceSync) {
            forceSyncCall = context
        }
    }

    companion object {
        fun newInstance(group: Group, isPlanDowngrade: Boolean = false): GroupMembersFragment {
            val fragment = GroupMembersFragment()

            val bundle = Bundle()
            bundle.putParcelable("group", group)
            bundle.putBoolean("plan_downgrade", isPlanDowngrade)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * This method is called when view is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_group_members, container, false)
        initProgress(view)

        // plan_downgrade falls back to false when absent.
        if (arguments != null) {
            group = arguments?.getParcelable("group")
            isPlanDowngrade = arguments?.getBoolean("plan_downgrade") ?: false
        }

        // The presenter registers itself through setPresenter
        GroupPresenter(
            GroupRepository(
                GroupRemoteDataSource
                    .getInstance()
            ), GroupDataRepository(activity!!),
            TemplateDataRepository(activity!!),
            this
        )

        // Roles load first, and their observer starts the member fetch and builds the list.
        getUserRoles()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EditText>(R.id.member_search_view)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyBoard()
                    // Searches only with non-empty text; otherwise it shows a prompt and reports
                    // the action as unhandled.
                    if (requireView().findViewById<EditText>(R.id.member_search_view).text.toString().isNotEmpty()) {
                        fetchDataMembers(requireView().findViewById<EditText>(R.id.member_search_view).text.toString())
                        handled = true
                    } else {
                        showToast(R.string.search_query)
                    }

                }
                return handled

            }
        })
        requireView().findViewById<EditText>(R.id.member_search_view).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Clearing the field reloads the unfiltered first page and resets memberQuery to
                // "".
                if (s.isEmpty())
                    fetchDataMembers()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        requireView().findViewById<EditText>(R.id.member_search_view).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the end icon when x reaches width minus the
                    // icon width, e.g. width 600 and icon 48 accept x from 552; such taps are
                    // consumed.
                    if (event.x >= (requireView().findViewById<EditText>(R.id.member_search_view).width - (requireView().findViewById<EditText>(R.id.member_search_view)).compoundDrawables[2].bounds.width())) {
                        hideSoftKeyBoard()
                        if (requireView().findViewById<EditText>(R.id.member_search_view).text.toString().isNotEmpty()) {
                            fetchDataMembers(requireView().findViewById<EditText>(R.id.member_search_view).text.toString())
                        } else {
                            showToast(getString(R.string.search_query))
                        }

                        return true
                    }
                }
                return false
            }
        })
    }
    /**
     * Pending message after a role change: the flag says a message is waiting, and the text is
     * shown after the next member load or dropped on error.
     */
    private var showMemberEditMsg = Pair(false, "")

    override fun onMemberListSuccess(
        memberListResponse: MemberListResponse,
        isLoadOnScroll: Boolean
    ) {
        if (activity != null && isAdded) {
            val users = memberListResponse.users
            requireView().findViewById<TextView>(R.id.normal_user).text =
                memberListResponse.generalUsersCount.toString()
            requireView().findViewById<TextView>(R.id.super_users).text =
                memberListResponse.superUsersCount.toString()
            // The total is shown over a fixed 30, e.g. 5 general and 2 super users read "7/30".
            requireView().findViewById<TextView>(R.id.member_count).text =
                (memberListResponse.generalUsersCount + memberListResponse.superUsersCount).toString() + "/" + 30 // for static purpose
            totalMemberCount = memberListResponse.generalUsersCount + memberListResponse.superUsersCount

            // Page loads append to the adapter; any other load replaces its rows.
            if (isLoadOnScroll) {
                memberListAdapter.appendData(users)
            } else {
                memberListAdapter.setData(users as MutableList<MemberModel>)
            }
            // The queued message is shown once and cleared; an empty text just clears it.
            if (showMemberEditMsg.first) {
                if (showMemberEditMsg.second.isNotEmpty())
                    showToast(showMemberEditMsg.second)
                showMemberEditMsg = Pair(false, "")
            }
        } else {
            return
        }
    }

    override fun onGroupListSuccess(groups: List<Group>, isLoadOnScroll: Boolean, searchId: Int) {

    }

    override fun onQuitGroupSuccess(msg: String) {

    }

    override fun onQuitGroupFailure(msg: String) {

    }

    override fun loading(active: Boolean) {
        if (activity != null && isAdded) {
            if (active) {
                showProgressDialog()
            } else {
                hideProgressDialog()
            }
        }
    }

    override fun error(res: Int) {
        if (activity != null && isAdded) {
            HyperLog.d(
                "GroupMembersFragment",
                "Request error: " + App.context.getString(res)
            )
            // A failed request drops any queued role-change message so it is not shown after a
            // later load.
            if (showMemberEditMsg.first) {
                showMemberEditMsg = Pair(false, "")
            }
            showToast(res)
        }
    }

    override fun error(error: String) {
        if (activity != null && isAdded) {
            HyperLog.d("GroupMembersFragment", "Request error: $error")
            if (showMemberEditMsg.first) {
                showMemberEditMsg = Pair(false, "")
            }
            showToast(error)
        }
    }

    override fun content() {

    }

    override fun dataNotAvailable() {

    }

    override fun setPresenter(presenter: GroupContract.Presenter) {
        this.presenter = presenter
    }

    override fun onUserRoleSuccess(parseObject: List<ParseObject>) {

    }

    override fun onAddGroupSuccess(result: Any) {

    }

    override fun onDeleteStyleSuccess(message: String) {

    }

    override fun onEditGroupSuccess(result: Any) {

    }

    override fun onGroupDetailsSuccess(groupDetailResponse: GroupDetailResponse) {

    }

    override fun onGroupNameEditSuccess(message: String) {

    }

    override fun onGroupStylesListSuccess(groupStyles: ArrayList<GroupStyle>, isLoadOnScroll: Boolean) {

    }

    override fun onInspectionTypesFetchSuccess(inspectionTypes: ArrayList<InspectionType>) {

    }

    override fun onRemoveGroupSuccess(message: String) {

    }

    override fun onReportLanguageSuccess(languages: ArrayList<ReportLanguageModel>) {

    }

    override fun onStyleSyncSuccess(msg: String) {

    }

    override fun onUpgradePlanError(result: Any) {

    }

    /**
     * Method to fetch member list
     * @param query
     * @param page
     * @param isLoadOnScroll
     */
    fun fetchDataMembers(query: String = "", page: Int = 0, isLoadOnScroll: Boolean = false) {
        // memberQuery changes only on fresh searches, so scroll loads keep fetching pages of the
        // last search.
        if (!isLoadOnScroll) memberQuery = query
        val args = HashMap<String, Any?>()
        // The request requires a group id; group?.id!! throws without one.
        args["group"] = group?.id!!
        args["query"] = query
        args["page"] = page
        args["pageSize"] = 100
        // The progress dialog is shown before each request, including page loads.
        loading(true)
        presenter.getMember(args, isLoadOnScroll)
    }

    /**
     * Keys "user", "group" and "roleName" describe the pending change; addUser fills it and clears
     * it when no request is sent.
     */
    var roleChangeMap = HashMap<String, String>()
    override fun onSetGroupUserSuccess(code: Int, message: String) {
        if (activity != null && isAdded) {
            val userToBeChange = roleChangeMap["user"]
            val gId = roleChangeMap["group"]
            val roleName = roleChangeMap["roleName"]
            // Local updates only happen inside GroupDetailActivity; other hosts just reload the
            // list.
            if (activity is GroupDetailActivity) {
                // Only a change to the current Parse user with result code 2010 touches local
                // data; any other change reloads the list.
                if (userToBeChange == ParseUser.getCurrentUser()!!.objectId && code == 2010) {
                    when (roleName) {
                        "General User", "Super User" -> {
                            // For the two user roles the stored group's role is updated on IO, and
                            // the host is asked to force sync page 2.
                            GlobalScope.launch(Dispatchers.IO) {
                                gId?.let {
                                    AppDatabase.getINSTANCE()?.groupDataDao()?.updateGroup(roleName, it)
                                }
                            }
                            forceSyncCall?.onForceSync(2)
                        }
                        "Not User" -> {
                            // Removing oneself deletes the stored group on IO; withContext
                            // suspends, so the activity finishes only after the delete completes.
                            GlobalScope.launch(Dispatchers.Main) {
                                withContext(Dispatchers.IO) {
                                    gId?.let {
                                        AppDatabase.getINSTANCE()?.groupDataDao()?.deleteGroupById(it)
                                    }
                                }

                                activity?.finish()
                            }
                        }
                    }
                } else {
                    fetchDataMembers()
                }
            } else {
                fetchDataMembers()
            }
            // After every handled success isForce is reset and the server message is queued for
            // the next list load.
            PlanGroupDetailActivity.isForce = false
            showMemberEditMsg = Pair(true, message)
            try {
                // The nullable cast throws for hosts of another type; the catch logs it, and only
                // a PlanGroupDetailActivity host moves its pager back to page 0.
                val planGroupAct = activity as PlanGroupDetailActivity?
                if (planGroupAct != null) {
                    val viewPager = planGroupAct.findViewById<ViewPager>(R.id.view_pager)
                    viewPager.currentItem = 0
                }
            } catch (e: Exception) {
                Utility.logError(e)
            }

        } else {
            return
        }
    }

    private fun getUserRoles() {
        if (!isAdded) {
            return
        }
        // Each role emission stores the list, loads members online or offline, and rebuilds the
        // adapter and scroll listener.
        activity?.let { context ->
            GroupDataRepository(context).getUserRoles()?.observe(viewLifecycleOwner, Observer { roles ->
                roles?.let {
                    roleList = it as MutableList<UserRoleDataTable>
                    if (Utility.isNetworkAvailable(activity!!)) {
                        fetchDataMembers()
                    } else {
                        fetchGroupMembersOffline()
                    }
                    initRecyclerView()
                }

            })
        }
    }

    // init the recyclerview
    private fun initRecyclerView() {
        if (activity == null || !isAdded)
            return
        // The adapter is given the current user's role in this group, an empty list to start, the
        // role list and the downgrade flag; group and its role must be non-null.
        memberListAdapter = MemberListAdapter(
            activity!!,
            group!!.role!!,
            ArrayList(),
            roleList,
            isPlanDowngrade,
            object : MemberListAdapter.OnUserClick {
                override fun addUser(memberModel: MemberModel, roleId: String, roleName: String) {
                    if (Utility.isNetworkAvailable(activity!!)) {
                        // The limit check uses the count from the latest load, e.g. 31 members is
                        // refused and 30 is allowed.
                        if (totalMemberCount > 30) {
                            roleChangeMap.clear()
                            showToast(getString(R.string.user_limit_exceeded))
                            return
                        }

                        roleChangeMap["user"] = memberModel.id
                        roleChangeMap["group"] = group?.id!!
                        roleChangeMap["roleName"] = roleName
                        // Any new role other than "Super User" sets isForce to true.
                        if (roleName != "Super User")
                            PlanGroupDetailActivity.isForce = true
                        else
                            PlanGroupDetailActivity.isForce = false

                        // The request carries the role id, while roleChangeMap keeps the role name
                        // for onSetGroupUserSuccess.
                        val mapObject = HashMap<String, Any?>()
                        mapObject["user"] = memberModel.id
                        mapObject["group"] = group?.id!!
                        mapObject["role"] = roleId
                        presenter.setGroupUser(mapObject)
                    } else {
                        roleChangeMap.clear()
                        showToast(resources.getString(R.string.no_internet_msg))
                        hideProgressDialog()
                    }
                }

            }
        )

        requireView().findViewById<RecyclerView>(R.id.group_members).adapter = memberListAdapter
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        requireView().findViewById<RecyclerView>(R.id.group_members).layoutManager = layoutManager
        // Old scroll listeners are removed first because this method runs again on each role
        // emission.
        requireView().findViewById<RecyclerView>(R.id.group_members).clearOnScrollListeners()
        requireView().findViewById<RecyclerView>(R.id.group_members).addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (Utility.isNetworkAvailable(activity!!)) {
                    // Pages after the first reuse memberQuery and the page number supplied by the
                    // scroll listener.
                    fetchDataMembers(memberQuery, isLoadOnScroll = true, page = page)
                } else {
                    showToast(resources.getString(R.string.no_internet_msg))
                }
            }
        })
    }

    /**
     * Offline path: observes locally stored members for the group and fills the same counters and
     * list, without paging.
     */
    fun fetchGroupMembersOffline() {
        if (!isAdded) {
            return
        }
        activity?.let { context ->
            group?.id?.let {
                // Drops the previous source's observers so only the newest query updates the list.
                membersLiveData?.removeObservers(this)
                GroupDataRepository(context).getGroupMembers(it).also { membersLiveData = it }.observe(this, Observer { memberData ->
                    memberData?.let {
                        val members = it.mList
                        requireView().findViewById<TextView>(R.id.normal_user).text =
                            it.generalUsersCount.toString()
                        requireView().findViewById<TextView>(R.id.super_users).text =
                            it.superUsersCount.toString()
                        requireView().findViewById<TextView>(R.id.member_count).text =
                            (it.generalUsersCount + it.superUsersCount).toString() + "/" + 30
                        totalMemberCount = (it.generalUsersCount + it.superUsersCount)
                        members?.let {
                            memberListAdapter.setData(it as MutableList<MemberModel>)
                        }
                    }
                })
            }
        }
    }

    /**
     * Runs the role update on the IO dispatcher through this fragment's scope.
     */
    fun updateGroup(role: String, gid: String) {
        activity?.let {
            launch {
                GroupDataRepository(it).updateGroupRole(role, gid)
            }
        }
    }

    /**
     * Combines job with the IO dispatcher; launch in updateGroup inherits both.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO
}
