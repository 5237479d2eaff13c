/*
 * Shows one group's details and its members in two tabs. onCreate reads the group from the intent,
 * builds a GroupPresenter and starts the detail fetch: online through the presenter, offline by
 * chaining two one-shot local database reads (details, then factory lines) into a
 * GroupDetailResponse. The offline path ends in onGroupDetailsSuccess, the view-contract callback
 * that stores the response and builds the pager, so the tabs exist only after details arrive. Of
 * the presenter callbacks, only loading, the error handlers, setPresenter and
 * onGroupDetailsSuccess do anything; the rest are empty.
 */
package co.jp.quarorix.idas.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.common.adapter.GroupDetailPagerAdapter
import co.jp.quarorix.idas.data.remote.GroupRemoteDataSource
import co.jp.quarorix.idas.data.repository.GroupRepository
import co.jp.quarorix.idas.datatables.GroupDetailDataTable
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.intentservices.GroupsIntentService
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
import co.jp.quarorix.idas.ui.groups.GroupDetailsFragment
import co.jp.quarorix.idas.ui.groups.GroupMembersFragment
import co.jp.quarorix.idas.utility.observeOnce
import co.jp.quarorix.idas.utility.Utility

import com.google.android.material.tabs.TabLayout
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject

class PlanGroupDetailActivity :
    BaseActivity(),
    GroupContract.MVPView {
    /**
     * Nothing in this class assigns this except setPresenter, so getGroupDetails depends on
     * setPresenter having run before it; otherwise reading it throws.
     */
    private lateinit var presenter: GroupContract.Presenter
    var group: Group? = null
    private var groupDetailResponse: GroupDetailResponse? = null
    lateinit var groupDetailsFragment: GroupDetailsFragment
    lateinit var groupMembersFragment: GroupMembersFragment
    /**
     * Icons are listed by tab position, details first and members second, matching the order of
     * fragments and titles.
     */
    val tabIcons = intArrayOf(
        R.drawable.ic_info_light,
        R.drawable.ic_group_member
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_group_detail)
        // The "group" extra is required: onCreate later force-unwraps the group and its name, so
        // starting without it crashes.
        group = intent.getParcelableExtra("group")
        initLayout()

        val remoteDataSource = GroupRemoteDataSource.getInstance()
        val groupRepository = GroupRepository(remoteDataSource)
        val groupDataRepository = GroupDataRepository(this)
        val templateRepository = TemplateDataRepository(this)
        // The constructed presenter is not kept here; the presenter field is filled only through
        // setPresenter.
        GroupPresenter(groupRepository, groupDataRepository, templateRepository, this)

        getGroupDetails()

        setActionTitle(group!!.name!!)
    }

    /**
     * On back press follow the instruction on fragments.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setActionTitle(group!!.name!!)
    }

    private fun syncOffline() {
        GroupsIntentService.startActionStyles(this, group!!.id!!)
    }

    // When the sync process is complete
    val syncCompleteBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Unregisters itself on the first broadcast, so it handles one completion: it reloads the
        // details from the local database and hides the progress dialog.
        override fun onReceive(context: Context, intent: Intent) {
            unregisterReceiver(this)
            fetchGroupDetailOffline()
            loading(false)
        }
    }

    /**
     * Fetch plan group details from a service.
     */
    fun getGroupDetails() {
        // Online, the details arrive only through the presenter, and nothing is requested when the
        // group has no id. Offline, local data is read and the progress dialog is hidden at once.
        if (Utility.isNetworkAvailable(this)) {
            val params = HashMap<String, Any?>()
            if (group?.id != null) {
                params["id"] = group!!.id!!
                presenter.getGroupDetail(params)
            }
        } else {
            fetchGroupDetailOffline()
            loading(false)
        }
    }

    /**
     * Fetch group details and line list from local database.
     */
    fun fetchGroupDetailOffline() {
        // observeOnce takes a single emission; a null group id or null detail row ends the chain,
        // and the pager is then never built.
        group?.id?.let {
            GroupDataRepository(this)
                .getGroupDetails(it)
                .observeOnce(this) {
                    it?.let { fetchFactoryLines(it) }
                }
        }
    }

    /**
     * Fetch factory line list from local db
     */
    fun fetchFactoryLines(details: GroupDetailDataTable) {
        group?.id?.let {
            GroupDataRepository(this)
                .getFactoryLines(it)
                .observeOnce(this) {
                    it?.let {
                        val lines = Converters.fromFactoryLinesDataList(it)
                        // Group id, name and role, plus the detail row's work times and access,
                        // are force-unwrapped, so any null among them throws here.
                        groupDetailResponse = GroupDetailResponse(
                            group!!.id!!, group!!.name!!, group!!.role!!,
                            details.workTimeFrom!!, details.workTimeTo!!,
                            Converters.fromStringFactoryLines(lines), details.access!!
                        )
                        onGroupDetailsSuccess(groupDetailResponse!!)
                    }
                }
        }
    }

    /**
     * Set up view pager
     */
    private fun setupViewPager() {
        // Each read of the fragments property creates new fragment instances and reassigns both
        // lateinit fields, so every call here (one per onGroupDetailsSuccess) replaces both tabs.
        val fragments = fragments
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        val adapter = GroupDetailPagerAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = adapter
        // There are only two pages, so a limit of 2 keeps both fragments alive instead of
        // destroying the one off screen.
        viewPager.offscreenPageLimit = 2
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.setupWithViewPager(findViewById(R.id.view_pager))
        (findViewById<View>(R.id.view_pager) as ViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            // Each time the details tab becomes selected, it is asked to fetch its detail again;
            // selecting the members tab triggers nothing.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    groupDetailsFragment.fetchGroupDetail()
                }
            }
        })
        for (i in fragments.indices) {
            // The modulo keeps the index inside tabIcons; with two fragments and two icons, 0 maps
            // to 0 and 1 maps to 1.
            tabLayout.getTabAt(i % tabIcons.size)?.setIcon(tabIcons[i % tabIcons.size])
        }
    }

    /**
     * Get fragments
     */
    private val fragments: List<Fragment>
        get() {
            groupDetailsFragment = GroupDetailsFragment.newInstance(groupDetailResponse, group, "plan")
            groupMembersFragment = GroupMembersFragment.newInstance(group!!, true)

            val passedList = ArrayList<Fragment>()
            // Adding to the empty list builds a new list in tab order, details then members, which
            // titles and tabIcons follow.
            return passedList + groupDetailsFragment + groupMembersFragment
        }

    /**
     * Get titles
     */
    private val titles: List<String>
        get() {
            val passedList = ArrayList<String>()
            return passedList + getString(R.string.detail) + getString(R.string.members)
        }

    override fun onGroupDetailsSuccess(groupDetailResponse: GroupDetailResponse) {
        this.groupDetailResponse = groupDetailResponse
        setupViewPager()
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered
        // or already unregistered itself in onReceive; the exception is logged and otherwise
        // ignored.
        try {
            unregisterReceiver(syncCompleteBroadcastReceiver)
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
        }
    }

    override fun loading(active: Boolean) {
        if (active) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun error(error: String) {
        HyperLog.d("Plan group detail activity", "Request error: $error}")
        showToast(error)
    }

    override fun error(res: Int) {
        HyperLog.d("PlanGroupDetailActivity", "Request error: ${App.context.getString(res)}")
        val errorString = getString(res)
        showToast(errorString)
    }

    override fun onGroupNameEditSuccess(message: String) {}

    override fun onDeleteStyleSuccess(message: String) {}

    override fun onQuitGroupSuccess(msg: String) {}

    override fun onQuitGroupFailure(msg: String) {}

    override fun setPresenter(presenter: GroupContract.Presenter) {
        this.presenter = presenter
    }

    override fun content() {}

    override fun dataNotAvailable() {}

    override fun onGroupListSuccess(groups: List<Group>, isLoadOnScroll: Boolean, searchId: Int) {}

    override fun onMemberListSuccess(
        memberListResponse: MemberListResponse,
        isLoadOnScroll: Boolean
    ) { }

    override fun onAddGroupSuccess(result: Any) {}

    override fun onEditGroupSuccess(result: Any) {}

    override fun onUpgradePlanError(result: Any) {}

    override fun onStyleSyncSuccess(msg: String) {}

    override fun onRemoveGroupSuccess(message: String) {}

    override fun onSetGroupUserSuccess(
        code: Int,
        message: String
    ) { }

    override fun onGroupStylesListSuccess(
        groupStyles: ArrayList<GroupStyle>,
        isLoadOnScroll: Boolean
    ) { }

    override fun onInspectionTypesFetchSuccess(inspectionTypes: ArrayList<InspectionType>) {}

    override fun onReportLanguageSuccess(languages: ArrayList<ReportLanguageModel>) {}

    override fun onUserRoleSuccess(parseObject: List<ParseObject>) {}

    companion object {
        var isForce = true
    }
}
