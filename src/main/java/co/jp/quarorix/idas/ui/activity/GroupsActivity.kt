/*
 * Shows the user's groups as pages of 100 in a ViewPager2 whose Next button adds pages on demand,
 * plus a debounced search list that replaces the pages while a query is entered. A total group
 * count decides whether the Prev and Next buttons appear and whether Next may open another page.
 * That count is the larger of a locally saved count and a stored preference. Long presses offer
 * edit, delete and clone; those actions and Add launch other screens for a result, and an OK
 * result refreshes the current page. The presenter runs searches and deletions and answers through
 * the view callbacks, while a sync service reports back through a broadcast that is registered for
 * each sync.
 */
package co.jp.quarorix.idas.ui.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.common.adapter.GroupListAdapter
import co.jp.quarorix.idas.common.adapter.GroupsViewPagerAdapter
import co.jp.quarorix.idas.data.remote.GroupRemoteDataSource
import co.jp.quarorix.idas.data.repository.GroupRepository
import co.jp.quarorix.idas.intentservices.GroupsSyncService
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
import co.jp.quarorix.idas.ui.groups.GroupsFragment
import co.jp.quarorix.idas.ui.groups.add.AddGroupActivity
import co.jp.quarorix.idas.ui.plan.DowngradePlanFlowActivity
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.Utility

import com.hypertrack.hyperlog.HyperLog
import com.parse.FindCallback
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.pixplicity.easyprefs.library.Prefs

import kotlin.coroutines.CoroutineContext

import kotlinx.android.synthetic.main.activity_groups.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * As a CoroutineScope, launch calls here run on the shared job, and fragments call back through
 * GroupActions for item clicks, long clicks and syncs.
 */
class GroupsActivity : BaseActivity(), CoroutineScope, GroupContract.MVPView, GroupsFragment.GroupActions {

    /**
     * All launches share one Job, which is cancelled when the activity is destroyed.
     */
    private val job = Job()
    /**
     * Main is the default dispatcher, and initGroupCount overrides it with Dispatchers.IO for its
     * database read.
     */
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main

    private lateinit var pagerAdapter: GroupsViewPagerAdapter
    /**
     * Set on an IO coroutine in initGroupCount; getTotalGroups uses it as its offline value and as
     * the default for the stored total.
     */
    var groupsCachedLocally = 0

    private lateinit var presenter: GroupContract.Presenter
    private lateinit var searchListAdapter: GroupListAdapter
    /**
     * Records whether the latest search was sent while the network was available; saveGroupInDB
     * inserts a clicked group only while this is true.
     */
    private var isOnlineSearch = false
    /**
     * Used only by filter and resetState, which clear all its pending posts to debounce searches.
     */
    val handler = Handler()
    /**
     * Identifies the latest search; filter pre-increments it and resetState bumps it, so
     * onGroupListSuccess drops results carrying any older id.
     */
    private var currentSearchId = 0
    private var searchQry = ""
    /**
     * Blocks a second Add launch: actionAddGroup sets it to false and onResume sets it back to
     * true.
     */
    private var isGroupSuccess = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_groups)
        // The hamburger button appears only when the launching intent names HomeActivity in
        // "whereFrom"; a missing extra becomes an empty string.
        val whereForm = intent.getStringExtra("whereFrom") ?: ""
        initLayout(showHamburger = whereForm == HomeActivity::class.java.name)
        setActionTitle(getString(R.string.groups_title))
        // The adapter starts with no fragments; pages are added later through addPage.
        pagerAdapter =
            GroupsViewPagerAdapter(supportFragmentManager, lifecycle, arrayListOf<GroupsFragment>())
        view_pager.adapter = pagerAdapter
        // Swiping is off, so pages change only through Prev and Next, which apply the group-count
        // checks.
        view_pager.isUserInputEnabled = false
        // The presenter is not kept from this expression; the field is filled only through
        // setPresenter.
        GroupPresenter(
            GroupRepository(GroupRemoteDataSource.getInstance()),
            GroupDataRepository(this), TemplateDataRepository(this), this
        )
        // The count loads asynchronously, and its main-thread block calls pageChangeCallback
        // directly, so the button states are set once the count is known.
        initGroupCount()
        initListeners()
        initSearchList()
        initSearchView()
        setBackStackListener()
    }

    /**
     * Sets the Prev and Next states for the selected page. Example with 250 groups: on the second
     * page, 250 > 2*100, so Next stays enabled; on the third page, 250 > 300 is false, so Next is
     * disabled.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // With 100 or fewer groups the buttons are hidden and their enabled states are left
            // untouched.
            if (!enableNavButtonsVisibilityIfReqd()) return
            when (position) {
                0 -> {
                    enablePrevBtn(false)
                    // The first page enables Next without checking the count; only pages after it
                    // compare the total with the page number.
                    enableNextBtn()
                }
                (pagerAdapter.getTotalPages() - 1) -> {
                    enablePrevBtn()
                    if (getTotalGroups() > getCurrentPageNo() * 100)
                        enableNextBtn()
                    else
                        enableNextBtn(false)
                }
                else -> {
                    if (getTotalGroups() > getCurrentPageNo() * 100)
                        enableNextBtn()
                    else
                        enableNextBtn(false)
                    enablePrevBtn()
                }
            }
        }
    }

    // Pages hold 100 groups each, so navigation is only needed beyond that
    private fun enableNavButtonsVisibilityIfReqd(): Boolean {
        // Exactly 100 groups hides the buttons, and 101 shows them.
        return if (getTotalGroups() > 100) {
            showNavButtons()
            true
        } else {
            hideNavButtons()
            false
        }
    }

    private fun hideNavButtons() {
        next.visibility = View.GONE
        prev.visibility = View.GONE
    }

    private fun showNavButtons() {
        next.visibility = View.VISIBLE
        prev.visibility = View.VISIBLE
    }

    private fun initSearchList() {
        searchListAdapter = GroupListAdapter(
            this, mutableListOf(), 0, 0,
            object : GroupListAdapter.OnClickCallback {
                override fun onGroupClick(group: Group) {
                    onGroupItemClick(group)
                }

                // The long-press popup opens only while the network is available; otherwise a
                // toast is shown.
                override fun onGroupLongClick(view: View, group: Group, position: Int) {
                    if (!Utility.isNetworkAvailable(applicationContext)) {
                        showToast(R.string.no_internet_msg)
                    } else {
                        onGroupItemLongClick(view, group, position)
                    }
                }
            }
        )
        group_search_recycler_view.adapter = searchListAdapter
    }

    private fun initSearchView() {
        qry_search_view.isFocusable = false
        qry_search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // A null query is ignored, and a blank one leaves search mode. Submit differs from
            // text change only in clearing focus afterwards, and returning true marks the event as
            // handled.
            override fun onQueryTextSubmit(qry: String?): Boolean {
                qry?.let {
                    if (it.isBlank()) {
                        enableSearchMode(false)
                    } else {
                        enableSearchMode(true)
                        // Surrounding spaces are dropped, so "  ab " searches for "ab".
                        searchQry = qry.trim()
                        filter()
                        qry_search_view.clearFocus()
                    }
                }
                return true
            }

            override fun onQueryTextChange(qry: String?): Boolean {
                qry?.let {
                    if (it.isBlank()) {
                        enableSearchMode(false)
                    } else {
                        enableSearchMode(true)
                        searchQry = qry.trim()
                        filter()
                    }
                }
                return true
            }
        })
    }

    /**
     * Each button ignores taps while progressLayout is visible, so nothing starts during a load.
     */
    private fun initListeners() {

        add_group.setOnClickListener {
            if (progressLayout?.visibility == View.VISIBLE) return@setOnClickListener
            actionAddGroup()
        }
        prev.setOnClickListener {
            if (progressLayout?.visibility == View.VISIBLE) return@setOnClickListener
            // On the first page Prev does nothing.
            if (view_pager.currentItem > 0)
                view_pager.currentItem = view_pager.currentItem - 1
        }

        next.setOnClickListener {
            if (progressLayout?.visibility == View.VISIBLE) return@setOnClickListener
            // On the last page Next creates a page only if more groups exist. With 150 groups,
            // page 1 adds page 2 because 150 > 100; on page 2, 150 > 200 is false, so nothing
            // happens.
            if (view_pager.currentItem == (pagerAdapter.getTotalPages() - 1)) {
                if (getTotalGroups() > getCurrentPageNo() * 100) {
                    pagerAdapter.addPage()
                    view_pager.currentItem = view_pager.currentItem + 1
                }
            } else
                view_pager.currentItem = view_pager.currentItem + 1
        }

        view_pager.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * The page number is 1-based, so the first item is page 1 and covers groups up to 100.
     */
    private fun getCurrentPageNo() = view_pager.currentItem + 1

    /**
     * The tint colour and the enabled flag always change together, so a grey button cannot be
     * tapped.
     */
    private fun enablePrevBtn(enable: Boolean = true) {
        if (enable) {
            prev.backgroundTintList =
                ColorStateList.valueOf(
                    ActivityCompat.getColor(
                        applicationContext,
                        R.color.colorPrimary
                    )
                )
            prev.isEnabled = true
        } else {
            prev.backgroundTintList =
                ColorStateList.valueOf(
                    ActivityCompat.getColor(
                        applicationContext,
                        R.color.gray_light
                    )
                )
            prev.isEnabled = false
        }
    }

    private fun enableNextBtn(enable: Boolean = true) {
        if (enable) {
            next.backgroundTintList =
                ColorStateList.valueOf(
                    ActivityCompat.getColor(
                        applicationContext,
                        R.color.colorPrimary
                    )
                )
            next.isEnabled = true
        } else {
            next.backgroundTintList =
                ColorStateList.valueOf(
                    ActivityCompat.getColor(
                        applicationContext,
                        R.color.gray_light
                    )
                )
            next.isEnabled = false
        }
    }

    /**
     * Reads the first "Contract" object from the Parse local datastore and uses its "plan" object
     * to set the style and user limits in the search adapter. It opens the downgrade flow when the
     * contract's group count exceeds the plan's limit. Query errors and an empty result are
     * ignored.
     */
    private fun getPinnedLocalData() {
        val query = ParseQuery.getQuery<ParseObject>("Contract")
        query.fromLocalDatastore()
        query.findInBackground(object : FindCallback<ParseObject> {
            override fun done(objects: MutableList<ParseObject>?, e: ParseException?) {
                if (e == null) {
                    if (objects != null && objects.size > 0) {
                        val contract = objects[0]
                        // The "plan" value is cast directly to a ParseObject.
                        val parseObj = contract.get("plan") as ParseObject
                        if (parseObj.isDataAvailable) {
                            parseObj.fetchFromLocalDatastore()

                            // Both limits are read by turning the field into a string and then
                            // into an Int.
                            searchListAdapter.setMaxStyleCount("${parseObj["styles"]}".toInt())
                            searchListAdapter.setMaxUsersCount("${parseObj["users"]}".toInt())
                            searchListAdapter.notifyDataSetChanged()

                            // A plan group limit of -1 means unlimited
                            if (contract.has("userGroupCount") && parseObj.has("groups")
                                && contract["userGroupCount"].toString().toInt() > parseObj["groups"].toString().toInt()
                                && parseObj["groups"].toString().toInt() != -1
                            ) {
                                // For example, userGroupCount 5 against a plan limit of 3 opens
                                // DowngradePlanFlowActivity with the contract under "quitGroup"; a
                                // limit of -1 never opens it.
                                val bundle = Bundle()
                                bundle.putParcelable("quitGroup", contract)
                                launchActivity(bundle, DowngradePlanFlowActivity::class.java)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * The group is stored locally before it opens, and only when it came from an online search.
     */
    override fun onGroupItemClick(group: Group) {
        saveGroupInDB(group)
        actionOpenGroup(group)
    }

    /**
     * Uses GROUP_EDIT_REQUEST_CODE, so an OK result from the detail screen refreshes the current
     * page in onActivityResult.
     */
    private fun actionOpenGroup(group: Group) {
        val bundle = Bundle()
        bundle.putParcelable("group", group)
        bundle.putString("privacyPolicyData", privacyPolicyData)
        bundle.putString("privacyPolicyTitle", privacyPolicyTitle)
        bundle.putString("termsOfServiceUrl", termsOfServiceURL)
        bundle.putString(
            "termsOfServiceTitle",
            termofServiceTitle
        )
        launchActivityForResult(
            bundle,
            GroupDetailActivity::class.java,
            Constants.GROUP_EDIT_REQUEST_CODE
        )
    }

    /**
     * Needs the network, the isGroupSuccess guard and a hidden progressLayout. A second tap before
     * onResume runs again launches nothing.
     */
    private fun actionAddGroup() {
        if (!Utility.isNetworkAvailable(this)) {
            showToast(R.string.no_internet_msg)
            return
        }
        if (isGroupSuccess && progressLayout?.visibility == View.GONE) {
            isGroupSuccess = false
            val bundle = Bundle()
            bundle.putString("mode", "groupAdd")
            bundle.putString(
                "privacyPolicyData",
                privacyPolicyData
            )
            bundle.putString(
                "privacyPolicyTitle",
                privacyPolicyTitle
            )
            bundle.putString(
                "termsOfServiceUrl",
                termsOfServiceURL
            )
            bundle.putString(
                "termsOfServiceTitle",
                termofServiceTitle
            )
            launchActivityForResult(
                bundle,
                AddGroupActivity::class.java,
                Constants.GROUP_ADD_REQUEST_CODE
            )
        }
    }

    /**
     * Runs on every return to this screen: it re-arms the Add guard and checks the plan limits
     * again.
     */
    override fun onResume() {
        super.onResume()
        isGroupSuccess = true
        getPinnedLocalData()
    }

    /**
     * Reads the saved count on an IO thread and then returns to Main before touching views. When
     * there are more than 100 groups it reruns the page callback to set the button states for the
     * current page.
     */
    private fun initGroupCount() {
        launch(Dispatchers.IO) {
            groupsCachedLocally =
                GroupDataRepository(applicationContext).getSavedGroupCount()
            withContext(Dispatchers.Main) {
                if (enableNavButtonsVisibilityIfReqd())
                    pageChangeCallback.onPageSelected(view_pager.currentItem)
            }
        }
    }

    /**
     * Online, the result is the larger of the stored API total and the local count; offline, it is
     * the local count. Example: stored 240 and local 180 give 240 online and 180 offline. When no
     * total is stored, the local count is used as the default.
     */
    private fun getTotalGroups(): Int {
        val totalCalledFromAPI =
            Prefs.getInt("totalGroupsForCurrentUser", groupsCachedLocally)
        return if (Utility.isNetworkAvailable(this@GroupsActivity)) {
            val currentCount = if (totalCalledFromAPI >= groupsCachedLocally) {
                totalCalledFromAPI
            } else {
                groupsCachedLocally
            }
            currentCount
        } else {
            groupsCachedLocally
        }
    }

    /**
     * Debounces searching: each call cancels pending posts and schedules one search after 300 ms.
     * Only the last change within that window runs. The request is {"query": {"groupName":
     * searchQry}, "pageSize": 100}.
     */
    private fun filter() {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            {
                val query = hashMapOf<String, Any>(
                    "groupName" to searchQry
                )
                val queryObject = hashMapOf<String, Any?>(
                    "query" to query
                )
                queryObject["pageSize"] = 100
                // The network is checked when the search fires, and that result decides between an
                // online and a local search.
                isOnlineSearch = Utility.isNetworkAvailable(this@GroupsActivity)
                // The pre-increment makes the id sent here equal currentSearchId, so only this
                // search's results are accepted until another search starts.
                presenter.getGroups(queryObject, isOnlineSearch, ++currentSearchId)
            },
            300
        )
    }

    /**
     * Entering search mode hides Add, Prev and Next; leaving it restores Add, shows the navigation
     * according to the count and resets the search. The visibility checks make repeated calls do
     * nothing.
     */
    fun enableSearchMode(value: Boolean) {
        if (value) {
            if (group_search_recycler_view.visibility == View.GONE) {
                group_search_recycler_view.visibility = View.VISIBLE
                add_group.visibility = View.GONE
                prev.visibility = View.GONE
                next.visibility = View.GONE
            }
        } else {
            if (group_search_recycler_view.visibility == View.VISIBLE) {
                // The list is hidden before resetState runs. When resetState's empty query
                // triggers onQueryTextChange and calls this method again, the nested call sees
                // GONE and returns.
                group_search_recycler_view.visibility = View.GONE
                add_group.visibility = View.VISIBLE
                enableNavButtonsVisibilityIfReqd()
                resetState()
            }
        }
    }

    /**
     * Cancels any pending search, clears the results and the query, hides the keyboard and bumps
     * the search id, so results still in flight are dropped.
     */
    private fun resetState() {
        handler.removeCallbacksAndMessages(null)
        searchListAdapter.setData(mutableListOf())
        qry_search_view.setQuery("", false)
        qry_search_view.clearFocus()
        hideSoftKeyBoard()
        isOnlineSearch = false
        currentSearchId++
    }

    override fun loading(active: Boolean) {
        if (active)
            progressLayout?.visibility = View.VISIBLE
        else
            hideProgressDialog()
    }

    override fun setPresenter(presenter: GroupContract.Presenter) {
        this.presenter = presenter
    }

    override fun error(error: String) {
        HyperLog.d("GroupsActivity", "Request error: $error")
        showToast(error)
    }

    override fun error(res: Int) {
        HyperLog.d("GroupsActivity", "Request error: ${App.context.getString(res)}")
        showToast(res)
    }

    /**
     * While searching, Back clears the query, which leaves search mode through onQueryTextChange
     * instead of closing the screen.
     */
    override fun onBackPressed() {
        if (group_search_recycler_view.visibility == View.VISIBLE) {
            qry_search_view.setQuery("", false)
        } else
            super.onBackPressed()
    }

    /**
     * Edit is shown only to a "Super User", and Delete also needs "rw" access; Clone is always
     * shown.
     */
    override fun onGroupItemLongClick(view: View, group: Group, position: Int) {
        val popup = PopupMenu(this, view, Gravity.END)
        popup.inflate(R.menu.group_edit_menu)
        popup.menu.findItem(R.id.group_edit).isVisible =
            group.role == "Super User"
        popup.menu.findItem(R.id.group_delete).isVisible =
            (group.access == "rw" && group.role == "Super User")
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.group_edit -> {
                        // The group is saved and search mode is left before the editor opens, so
                        // the list shown on return is the paged one.
                        saveGroupInDB(group)
                        enableSearchMode(false)
                        val bundle = Bundle()
                        bundle.putString(
                            "mode",
                            "groupEdit"
                        )
                        bundle.putParcelable("group", group)
                        bundle.putString(
                            "privacyPolicyData",
                            privacyPolicyData
                        )
                        bundle.putString(
                            "privacyPolicyTitle",
                            privacyPolicyTitle
                        )
                        bundle.putString(
                            "termsOfServiceUrl",
                            termsOfServiceURL
                        )
                        bundle.putString(
                            "termsOfServiceTitle",
                            termofServiceTitle
                        )
                        launchActivityForResult(
                            bundle,
                            AddGroupActivity::class.java,
                            Constants.GROUP_EDIT_REQUEST_CODE
                        )
                    }
                    R.id.group_delete -> {
                        deleteGroup(group)
                    }

                    R.id.group_clone -> {
                        saveGroupInDB(group)
                        enableSearchMode(false)
                        val bundle = Bundle()
                        bundle.putString(
                            "mode",
                            "groupClone"
                        )
                        bundle.putParcelable("group", group)
                        bundle.putString(
                            "privacyPolicyData",
                            privacyPolicyData
                        )
                        bundle.putString(
                            "privacyPolicyTitle",
                            privacyPolicyTitle
                        )
                        bundle.putString(
                            "termsOfServiceUrl",
                            termsOfServiceURL
                        )
                        bundle.putString(
                            "termsOfServiceTitle",
                            termofServiceTitle
                        )
                        launchActivityForResult(
                            bundle,
                            AddGroupActivity::class.java,
                            Constants.GROUP_CLONE_REQUEST_CODE
                        )
                    }

                }
                return true
            }
        })
        popup.show()
    }

    /**
     * Groups from a local search are not inserted again.
     */
    private fun saveGroupInDB(group: Group) {
        if (isOnlineSearch) GroupDataRepository(this@GroupsActivity).insertGroup(group, true)
    }

    /**
     * Only groups with "rw" access get the confirmation dialog; for others nothing happens. After
     * confirming, a "Super User" with the network removes the group by id through the presenter,
     * and other roles get a warning. The confirmation dialog is dismissed in every branch.
     */
    private fun deleteGroup(group: Group) {
        if (group.access == "rw") {
            showConfirmationAlert(
                getString(R.string.delete),
                getString(R.string.group_delete_warning),
                getString(R.string.delete), getString(R.string.cancel),
                DialogInterface.OnClickListener { dialog, which ->
                    if (Utility.isNetworkAvailable(this@GroupsActivity)) {
                        if (group.role == "Super User") {
                            val params = HashMap<String, Any?>()
                            params["id"] = group.id
                            presenter.removeGroup(params)
                        } else {
                            showAlert(
                                getString(R.string.group_delete_role_warning),
                                DialogInterface.OnClickListener { dialog, which ->
                                    dialog?.dismiss()
                                }
                            )
                        }
                    } else {
                        showToast(resources.getString(R.string.no_internet_msg))
                        hideProgressDialog()
                    }
                    dialog?.dismiss()
                },
                DialogInterface.OnClickListener { dialog, which -> dialog?.dismiss() }
            )
        }
    }

    override fun performSync(pageNo: Int) {
        // Registered for each sync and unregistered on success or in onDestroy.
        registerReceiver(syncCompleteBroadcastReceiver, IntentFilter("syncCompleted"))
        loading(true)
        // A negative page number is sent as 0.
        GroupsSyncService.startGroupSync(this@GroupsActivity, if (pageNo < 0) 0 else pageNo)
    }

    /**
     * On success it unregisters itself, recounts the groups and refreshes the current page. A
     * failure with "showDlg" offers a retry through performSync. A failure without it only hides
     * the loading view, and the receiver stays registered.
     */
    private val syncCompleteBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            loading(false)
            val isSyncSuccess = intent?.getBooleanExtra("isSuccess", false) ?: false
            val showSyncFailure = intent?.getBooleanExtra("showDlg", false) ?: false
            if (isSyncSuccess) {
                unregisterReceiver(this)
                initGroupCount()
                pagerAdapter.refreshFragment(view_pager.currentItem)
            } else if (showSyncFailure) {
                showAlert(
                    getString(R.string.data_sync_failed),
                    { _, _ ->
                        performSync(view_pager.currentItem)
                    }
                )
            }
        }
    }

    override fun onDestroy() {
        // Cancelling first stops a pending initGroupCount coroutine before it reaches the views.
        job.cancel()
        super.onDestroy()
        // onDestroy may run when no receiver is registered, for example after a successful sync.
        // unregisterReceiver then throws, which is caught and logged.
        try {
            unregisterReceiver(syncCompleteBroadcastReceiver)
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
        }
    }

    /**
     * Search mode is left for every result. An OK result from add, edit or clone refreshes the
     * current page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        enableSearchMode(false)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Constants.GROUP_EDIT_REQUEST_CODE -> {
                    pagerAdapter.refreshFragment(view_pager.currentItem, true)
                }
                Constants.GROUP_ADD_REQUEST_CODE -> {
                    pagerAdapter.refreshFragment(view_pager.currentItem, true)
                }
                Constants.GROUP_CLONE_REQUEST_CODE -> {
                    pagerAdapter.refreshFragment(view_pager.currentItem, true)
                }
            }
        }
    }

    /**
     * When the top fragment is a GroupsFragment, Add and the count-based navigation are shown; any
     * other fragment hides all three buttons. An empty fragment list changes nothing.
     */
    private fun setBackStackListener() {
        supportFragmentManager.addOnBackStackChangedListener(object :
            FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                if (supportFragmentManager.fragments.isEmpty()) return
                val fragment = supportFragmentManager.fragments.last()
                if (fragment is GroupsFragment) {
                    enableNavButtonsVisibilityIfReqd()
                    add_group.visibility = View.VISIBLE
                } else {
                    prev.visibility = View.GONE
                    next.visibility = View.GONE
                    add_group.visibility = View.GONE
                }
            }
        })
    }

    override fun onGroupListSuccess(list: List<Group>, isLoadOnScroll: Boolean, searchId: Int) {
        // Results are applied only while the search list is visible and the id matches the latest
        // search, so late or cancelled searches do not overwrite it.
        if ((group_search_recycler_view.visibility == View.VISIBLE) && (searchId == currentSearchId)) {
            searchListAdapter.setData(list as MutableList<Group>)
        }
    }

    override fun dataNotAvailable() {
        //NA
    }

    override fun content() {
        //NA
    }

    override fun onGroupDetailsSuccess(groupsDetailResponse: GroupDetailResponse) {
    }

    /**
     * After a delete it reruns the current search if one is shown and refreshes the page. It then
     * lowers the stored total by one, using the local count when none is stored, and recounts so
     * the navigation follows the new total.
     */
    override fun onRemoveGroupSuccess(message: String) {
        showToast(message)
        if (group_search_recycler_view.visibility == View.VISIBLE)
            filter()
        pagerAdapter.refreshFragment(view_pager.currentItem)
        Prefs.putInt(
            "totalGroupsForCurrentUser",
            (Prefs.getInt(
                "totalGroupsForCurrentUser",
                groupsCachedLocally
            ) - 1)
        )
        initGroupCount()
    }

    /**
     * This and the later callbacks have empty bodies, so those presenter results do not change
     * this screen.
     */
    override fun onUserRoleSuccess(parseObject: List<ParseObject>) {
    }

    override fun onAddGroupSuccess(result: Any) {
    }

    override fun onInspectionTypesFetchSuccess(inspectionTypes: ArrayList<InspectionType>) {
    }

    override fun onEditGroupSuccess(result: Any) {
    }

    override fun onStyleSyncSuccess(msg: String) {
    }

    override fun onGroupStylesListSuccess(
        groupStyles: ArrayList<GroupStyle>,
        isLoadOnScroll: Boolean
    ) {
    }

    override fun onMemberListSuccess(
        memberListResponse: MemberListResponse,
        isLoadOnScroll: Boolean
    ) {
    }

    override fun onGroupNameEditSuccess(message: String) {
    }

    override fun onSetGroupUserSuccess(code: Int, message: String) {
    }

    override fun onDeleteStyleSuccess(message: String) {
    }

    override fun onQuitGroupSuccess(msg: String) {
    }

    override fun onQuitGroupFailure(msg: String) {
    }

    override fun onUpgradePlanError(result: Any) {
    }

    override fun onReportLanguageSuccess(languages: ArrayList<ReportLanguageModel>) {
    }
}
