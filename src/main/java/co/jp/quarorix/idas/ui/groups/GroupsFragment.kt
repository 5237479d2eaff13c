/*
 * Shows the groups for one page number, loaded from the local database, with pull-to-refresh and
 * filtering by name and role. On every resume it observes the user roles. When a non-empty role
 * list arrives, it rebuilds the filter role list and then either asks the host activity to sync
 * through GroupActions.performSync or reads the locally stored groups. Each local load fills the
 * adapter and refreshes the "last updated" text from Prefs and the groups' sync times. It then
 * reads the plan limits from the Parse local datastore into the adapter. The host must implement
 * GroupActions, which onAttach enforces before any view work runs.
 */
package co.jp.quarorix.idas.ui.groups

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.GroupListAdapter
import co.jp.quarorix.idas.data.remote.GroupRemoteDataSource
import co.jp.quarorix.idas.data.repository.GroupRepository
import co.jp.quarorix.idas.datatables.UserRoleDataTable
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupDetailResponse
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.ReportLanguageModel
import co.jp.quarorix.idas.model.response.MemberListResponse
import co.jp.quarorix.idas.presenter.group.GroupContract
import co.jp.quarorix.idas.presenter.group.GroupPresenter
import co.jp.quarorix.idas.repositories.GroupDataRepository
import co.jp.quarorix.idas.repositories.TemplateDataRepository
import co.jp.quarorix.idas.ui.views.BaseDialogChildView
import co.jp.quarorix.idas.ui.views.GroupFilterDialogView
import co.jp.quarorix.idas.ui.views.UniversalPickerDialog
import co.jp.quarorix.idas.utility.EndlessRecyclerViewScrollListener
import co.jp.quarorix.idas.utility.Utility

import com.hypertrack.hyperlog.HyperLog
import com.parse.FindCallback
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.pixplicity.easyprefs.library.Prefs

/**
 * Of the presenter callbacks, only group lists, loading state, errors and remove results act on
 * the screen; the rest are empty.
 */
class GroupsFragment : BaseFragment(), GroupContract.MVPView {

    /**
     * Assigned in onAttach from the host context; receives clicks, long clicks and sync requests
     * for this page.
     */
    lateinit var groupActionsListener: GroupActions
    /**
     * Full list of loaded groups. filter() hands the adapter a filtered copy and leaves this list
     * untouched, so each new filter starts from all groups.
     */
    private lateinit var groups: MutableList<Group>
    private lateinit var adapter: GroupListAdapter
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    private var swipePos = 0
    /**
     * When true, fetchOffline reapplies the saved name and role filter to freshly loaded groups
     * instead of showing them all.
     */
    private var isFilter = false
    private lateinit var presenter: GroupContract.Presenter
    private lateinit var roleList: List<UserRoleDataTable>
    /**
     * Entry 0 is a default UserRoleDataTable used as the "all" choice, followed by every role
     * except "Not User"; selectedFilterRole indexes into this list.
     */
    private var filterRoleList = ArrayList<UserRoleDataTable>()
    /**
     * Kept so getUserRoles can detach the previous observation before observing again, since it
     * runs on every resume.
     */
    private var userRolesLiveData: LiveData<*>? = null
    var selectedFilterName = ""
    /**
     * -1 means no role is selected; otherwise it is an index into filterRoleList.
     */
    var selectedFilterRole = -1
    /**
     * Read from the "page" argument in onCreate, defaulting to 0. It keys both the Prefs entry
     * "groupSyncLastUpdated_<pageNo>" and the local paged query, so each page keeps its own sync
     * time.
     */
    var pageNo = -1

    companion object {
        /**
         * Shared by every instance. When true, initGroupSync requests a sync even if the stored
         * sync time is still valid; within this class only refreshFragment writes it.
         */
        var forceSyncGroups = false
        /**
         * A newly constructed fragment has no arguments, so a fresh Bundle holding "page" is
         * created and attached.
         */
        fun newInstance(pageNo: Int): GroupsFragment {
            val fragmentFirst = GroupsFragment()
            var args = fragmentFirst.arguments
            if (args == null) {
                args = Bundle()
                args.putInt("page", pageNo)
            }
            fragmentFirst.arguments = args
            return fragmentFirst
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu is called and the filter item appears.
        setHasOptionsMenu(true)
        pageNo = arguments?.getInt("page", 0) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_groups, container, false)
        initProgress(view)
        showToolBar(true)
        setActionTitle(getString(R.string.groups_title))
        val groupRemoteDataSourceGroup = GroupRemoteDataSource.getInstance()
        val repo = GroupRepository(groupRemoteDataSourceGroup)
        val dataSource = GroupDataRepository(activity!!)
        val dataSourceTemplate = TemplateDataRepository(activity!!)
        // The presenter is built with this view but not kept here; the field is filled only
        // through setPresenter.
        GroupPresenter(repo, dataSource, dataSourceTemplate, this)
        return view
    }

    /**
     * Throws if the host does not implement GroupActions, so later uses of the lateinit listener
     * can rely on it being set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is GroupActions) {
            groupActionsListener = context
        } else {
            throw NotImplementedError("GroupFragment.GroupsActions not implemented")
        }
    }

    private fun resetFilter() {
        selectedFilterName = ""
        selectedFilterRole = -1
        isFilter = false
    }

    /***
     * This function is used for updating the lastUpdated Text on screen
     * using the oldest sync time from local store or the groups
     */
    private fun updateLastUpdatedText() {
        try {
            //FIRST CHECK FROM LOCAL STORE
            var syncUpdated: String? = Prefs.getString("groupSyncLastUpdated_$pageNo", null)
            var date = if (syncUpdated != null && !syncUpdated.isBlank()) {
                Utility.getDateFromString(syncUpdated, "yyyy-MM-dd'T'HH:mm:ss")
            } else {
                null
            }
            //THEN CHECK FROM THE GROUPS
            for (i in groups.indices) {
                val item = groups[i]
                //IF LAST UPDATE DATE IS NULL THEN LAST UPDATED DATE = NA
                if (item.syncedAt == null) {
                    syncUpdated = null
                    break
                }
                val remoteDate = Utility.getDateFromString(item.syncedAt!!, "yyyy-MM-dd'T'HH:mm:ss")
                // Because && binds before ||, this reads as date == null || (remoteDate != null &&
                // remoteDate.before(date)); when no date is known yet, the first group's time is
                // taken unconditionally.
                if (date == null || remoteDate != null && remoteDate.before(date)) {
                    syncUpdated = item.syncedAt
                    date = remoteDate
                }
            }
            //AFTER COMPARING THE DATES SHOW THE OLDEST ONE AS LAST UPDATED DATE AND STORE IT
            if (syncUpdated != null) {
                // The stored and compared value stays in the UTC pattern; only the displayed text
                // is converted to local time.
                requireView().findViewById<TextView>(R.id.last_sync_time).text =
                        getString(R.string.last_sync_at, Utility.getLocalDateFromUTC(syncUpdated, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm"))
                Prefs.putString("groupSyncLastUpdated_$pageNo", syncUpdated)
            } else {
                requireView().findViewById<TextView>(R.id.last_sync_time).text = getString(R.string.na)
                Prefs.remove("groupSyncLastUpdated_$pageNo")
            }
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
            requireView().findViewById<TextView>(R.id.last_sync_time).text = getString(R.string.na)

        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.filter_group)
        item?.isVisible = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list must exist before initRecyclerAdapter passes it to the adapter.
        groups = arrayListOf()
        initRecyclerAdapter()
        // When online, the spinner is stopped at once and the host performs the sync. When
        // offline, a toast is shown, the filter is cleared and the local groups are reloaded.
        requireView().findViewById<SwipeRefreshLayout>(R.id.pullto_refresh)
                .setOnRefreshListener {
                    isFilter = false
                    if (Utility.isNetworkAvailable(activity!!)) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.pullto_refresh).isRefreshing =
                                false
                        groupActionsListener.performSync(pageNo)
                    } else {
                        showToast(resources.getString(R.string.no_internet_msg))
                        hideProgressDialog()
                        requireView().findViewById<SwipeRefreshLayout>(R.id.pullto_refresh).isRefreshing =
                                false
                        resetFilter()
                        fetchOffline()
                    }

                }
    }

    /***
     * initialize recyclerview
     * Init adapter on start
     */
    private fun initRecyclerAdapter() {
        adapter = GroupListAdapter(requireActivity(), groups, 0, 0, object : GroupListAdapter.OnClickCallback {
            override fun onGroupClick(group: Group) {
                groupActionsListener.onGroupItemClick(group)
            }

            override fun onGroupLongClick(view: View, group: Group, position: Int) {
                // Long clicks are blocked only when a context exists and there is no network; with
                // a null context they still reach the host.
                if (context != null && !Utility.isNetworkAvailable(context!!)) {
                    showToast(R.string.no_internet_msg)
                } else {
                    groupActionsListener.onGroupItemLongClick(view, group, position)
                }
            }
        })
        // requireView() means this must run from onViewCreated or later, which is where it is
        // called.
        requireView().findViewById<RecyclerView>(R.id.group_recycler_view).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Re-observing the roles here is what re-runs the sync-or-load decision each time the
        // screen returns.
        getUserRoles()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes any items already in the menu, so only the filter menu is shown.
        menu.clear()
        inflater.inflate(R.menu.group_filter, menu)
        val item = menu.findItem(R.id.filter_group)
        item?.isVisible = true
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.filter_group) {
            // The current name and role index are passed so the dialog reopens with the previous
            // choices.
            showCustomDialog(GroupFilterDialogView.Builder(activity!!, filterRoleList, selectedFilterName, selectedFilterRole).build())
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //Initialize linear layout
        activity?.let {
            // The layout manager is set here, after onViewCreated has already attached the
            // adapter.
            val linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            requireView().findViewById<RecyclerView>(R.id.group_recycler_view).layoutManager = linearLayoutManager
        }

    }

    /**
     * A scroll load appends to the current list; any other load replaces the list and the adapter
     * data.
     */
    override fun onGroupListSuccess(groups: List<Group>, isLoadOnScroll: Boolean, searchId: Int) {
        HyperLog.d("###Groupapi procomp", "" + System.currentTimeMillis())
        if (activity == null) return
        if (isLoadOnScroll) {
            onLoadMoreSuccess(groups)
        } else {
            scrollListener?.setIfLoadMore(true)
            this.groups = groups as MutableList<Group>
            adapter.setData(groups)
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * New rows are inserted starting at the old size, so existing rows are not rebound.
     */
    private fun onLoadMoreSuccess(moreGroups: List<Group>) {
        if (activity == null) return
        val curSize = this.groups.size
        this.groups.addAll(moreGroups)
        adapter.notifyItemRangeInserted(curSize, 15)
    }

    override fun loading(active: Boolean) {
        if (activity == null) return
        if (active) {
            showProgressDialog()
        } else hideProgressDialog()
    }

    override fun error(res: Int) {
        if (activity == null) return
        HyperLog.d("GroupsFragment", "Request error: " + App.context.getString(res))
        showToast(res)
    }

    override fun error(error: String) {
        if (activity == null) return
        HyperLog.d("GroupsFragment", "Request error: $error")
        showToast(error)
    }

    override fun content() {
    }

    override fun setPresenter(presenter: GroupContract.Presenter) {
        this.presenter = presenter
    }

    override fun dataNotAvailable() {}

    override fun onInspectionTypesFetchSuccess(inspectionTypes: ArrayList<InspectionType>) {}

    override fun onReportLanguageSuccess(languages: ArrayList<ReportLanguageModel>) {}

    override fun onSetGroupUserSuccess(code: Int, message: String) {}

    override fun onEditGroupSuccess(result: Any) {}

    override fun onGroupDetailsSuccess(groupDetailResponse: GroupDetailResponse) {}

    override fun onGroupNameEditSuccess(message: String) {}

    /**
     * A non-scroll load first resets the scroll paging state; the data itself always comes from
     * the local database for this pageNo.
     */
    fun getGroups(page: Int = 0, isLoadOnScroll: Boolean = false) {
        if (!isLoadOnScroll) scrollListener?.resetState()
        fetchOffline()
    }

    override fun onQuitGroupSuccess(msg: String) {}

    override fun onQuitGroupFailure(msg: String) {}

    override fun onAddGroupSuccess(result: Any) {}

    override fun onRemoveGroupSuccess(message: String) {
        showToast(message)
    }

    override fun onGroupStylesListSuccess(groupStyles: ArrayList<GroupStyle>, isLoadOnScroll: Boolean) {}

    override fun onMemberListSuccess(memberListResponse: MemberListResponse, isLoadOnScroll: Boolean) {}

    override fun onUpgradePlanError(result: Any) {}

    override fun onStyleSyncSuccess(msg: String) {}

    override fun onDeleteStyleSuccess(message: String) {}

    override fun onUserRoleSuccess(parseObject: List<ParseObject>) {}

    /**
     * Contract the host activity must implement: it handles group clicks and long clicks, and
     * performSync(pageNo) asks it to sync the given page.
     */
    interface GroupActions {
        fun onGroupItemClick(group: Group)
        fun onGroupItemLongClick(view: View, group: Group, position: Int)
        fun performSync(pageNo: Int)
    }

    /*
    * Fetch data from local database
    * */
    private fun fetchOffline() {
        activity?.let { act ->
            val groupRepo = GroupDataRepository(act)
            groupRepo.getPagedGroups(pageNo).observeOnce(this, {
                if (!it.isNullOrEmpty()) {
                    scrollListener?.setIfLoadMore(false)
                    val list = Converters.fromGroupDataList(it)
                    groups = Converters.fromStringUser(list) as MutableList<Group>
                    if (isFilter) {
                        filter(selectedFilterName,
                                if (selectedFilterRole > -1 && filterRoleList[selectedFilterRole].name != null)
                                    filterRoleList[selectedFilterRole].name!! else "")
                    } else {
                        adapter.setData(groups)
                    }
                } else {
                    groups = ArrayList()
                    adapter.setData(groups)
                }
                updateLastUpdatedText()
                getPinnedLocalData()
            })
        }
    }


    /**
     * Forwards only the first value delivered, then removes itself from inside onChanged, so later
     * database changes do not reload the list.
     */
    fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        observe(lifecycleOwner, object : Observer<T> {
            override fun onChanged(it: T) {
                observer.onChanged(it)
                removeObserver(this)
            }
        })
    }

    //Fetches data from local data store from Parse SDK
    private fun getPinnedLocalData() {
        val objects = ParseQuery.getQuery<ParseObject>("Contract")
        objects.fromLocalDatastore()
        objects.findInBackground { list, e ->
            if (e == null) {
                // Elvis binds tighter than >, so a null list counts as size 0 and is skipped.
                if (list?.size ?: 0 > 0) {
                    var plan = (list?.get(0)?.get("plan") as ParseObject)
                    // A ParseException during this first local fetch is ignored; the limits are
                    // applied only if the plan then has data.
                    if (!plan.isDataAvailable) try { plan.fetchFromLocalDatastore() } catch (ex: ParseException) {}
                    if (plan.isDataAvailable) {
                        plan.fetchFromLocalDatastore()
                        val styleCount = plan["styles"].toString().toInt()
                        val userCount = plan["users"].toString().toInt()

                        adapter.setMaxStyleCount(styleCount)
                        adapter.setMaxUsersCount(userCount)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /***
     * Show a custom filter dialog box
     */
    private fun showCustomDialog(dialogChildView: BaseDialogChildView<*>) {
        UniversalPickerDialog.Builder(activity!!)
                .setTitle(getString(R.string.filter))
                .setSubtitle("")
                .setDialogChildView(dialogChildView)
                .setTitleColorRes(R.color.black)
                .setListener(object : UniversalPickerDialog.OnPickListener {
                    override fun onPick(view: BaseDialogChildView<*>, value: String) {
                        (view.value!! as Array<String>).run { filter(get(0), get(1)) }
                    }
                }).show()
    }

    /***
     * init user roles fetch
     */
    private fun getUserRoles() {
        activity?.let { act ->
            val groupRepo = GroupDataRepository(act)
            userRolesLiveData?.removeObservers(this)
            val rolesLiveData = groupRepo.getUserRoles()
            userRolesLiveData = rolesLiveData
            rolesLiveData?.observe(
                    this,
                    Observer { roles: List<UserRoleDataTable>? ->
                        if (!roles.isNullOrEmpty()) {
                            roleList = roles as MutableList<UserRoleDataTable>
                            setFilterRoleList()
                            initGroupSync()
                        }
                    })
        }
    }

    /***
     * set user roles list to filter list
     * to use custom model
     */
    private fun setFilterRoleList() {
        filterRoleList.clear()
        val all = UserRoleDataTable()
        filterRoleList.add(all)
        for (role in roleList) {
            if (role.name != "Not User") filterRoleList.add(role)
        }
    }

    /***
     * init the group sync process
     * syncs when no sync time is stored, the sync has expired or a resync is forced,
     * otherwise loads the groups from the local database
     */
    private fun initGroupSync() {
        context?.let {
            if (Prefs.getString("groupSyncLastUpdated_$pageNo", null) == null || checkSyncExpiry(pageNo = pageNo, redirect = false) || forceSyncGroups) {
                if (Utility.isNetworkAvailable(it)) {
                    groupActionsListener.performSync(pageNo)
                    return
                }
            }

            getGroups()
        }
    }

    /***
     * Filter the groups based on name and role
     */
    fun filter(name: String = "", roleID: String = "") {
        isFilter = true
        selectedFilterName = name
        // If no role has the given name, firstOrNull gives null and indexOf returns -1, which
        // marks no role selected.
        selectedFilterRole = filterRoleList.indexOf(filterRoleList.firstOrNull { g -> g.name == roleID })
        val newList: List<Group> = when {
            name.isNotEmpty() && roleID.isNotEmpty() -> groups.filter { g -> g.name.contains(name, true) && g.role.contains(roleID, true) }
            name.isNotEmpty() -> groups.filter { g -> g.name.contains(name, true) }
            roleID.isNotEmpty() -> groups.filter { g -> g.role.contains(roleID, true) }
            else -> {
                isFilter = false
                fetchOffline()
                return
            }
        }
        // Only the adapter receives the subset; groups keeps the full list.
        adapter.setData(newList.toMutableList())
    }

    /***
     * Update groups data when created new ones
     */
    fun updateGroups() {
        getGroups()
    }

    /**
     * A RESULT_OK from a launched screen triggers a host sync of this page, but only while the
     * fragment is still added to an activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (isAdded && activity != null)
                groupActionsListener.performSync(pageNo)
        }
    }

    /**
     * Sets the shared force flag and calls onResume directly, which re-observes the roles and,
     * once they are present, reruns initGroupSync.
     */
    fun refreshFragment(reSync: Boolean) {
        forceSyncGroups = reSync
        onResume()
    }
}
