/*
 * Shows one group's detail screen as three tabs (styles, details, members), built from locally
 * stored group details and factory lines. In onCreate, a per-group sync token in Prefs decides
 * between starting a background styles sync through GroupsIntentService and reading the local
 * repository straight away. A sync first registers a receiver for the "syncCompleted" broadcast.
 * On success the receiver unregisters itself and reads the local data, which flows through
 * fetchFactoryLines into onGroupDetailsSuccess and rebuilds the view pager. A resync can also
 * start from onForceSync, from an OK result for STYLE_UPDATE_CODE, or from the companion flag
 * forceSyncStyles.
 */
package co.jp.quarorix.idas.ui.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.GroupDetailPagerAdapter
import co.jp.quarorix.idas.data.remote.GroupRemoteDataSource
import co.jp.quarorix.idas.data.repository.GroupRepository
import co.jp.quarorix.idas.datatables.FactoryLineDataTable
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
import co.jp.quarorix.idas.ui.groups.GroupStylesFragment
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.utility.observeOnce

import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject
import com.pixplicity.easyprefs.library.Prefs

import kotlinx.android.synthetic.main.activity_group_detail.*

import java.util.ArrayList

class GroupDetailActivity : BaseActivity(), GroupContract.MVPView, GroupStylesFragment.IForceSync {

    private var presenter: GroupContract.Presenter? = null

    /**
     * The three fragments are reassigned in getFragments each time the pager is rebuilt. Reading
     * them before the first onGroupDetailsSuccess throws UninitializedPropertyAccessException.
     */
    lateinit var groupStyleFragment: GroupStylesFragment
    lateinit var groupDetailsFragment: GroupDetailsFragment
    lateinit var groupMembersFragment: GroupMembersFragment

    /**
     * Read from the "group" parcelable extra. Several paths apply !! to its id, name and role, so
     * a missing extra or a null field throws.
     */
    var group: Group? = null

    /**
     * Assembled in fetchFactoryLines from the local tables plus the group's own fields, then
     * handed to the styles and details fragments.
     */
    internal var groupDetailResponse: GroupDetailResponse? = null

    /** Tab icons. */
    val tabIcons = intArrayOf(R.drawable.ic_group_style, R.drawable.ic_info_light, R.drawable.ic_group_member)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_detail)

        group = intent.getParcelableExtra("group")

        initLayout()

        val presenter = GroupPresenter(GroupRepository(GroupRemoteDataSource.getInstance()),
                GroupDataRepository(this), TemplateDataRepository(this), this)
        // Sync when the last sync is missing, expired or forced and the network is available
        val token = Prefs.getString(group?.id, null)
        // A null token means this group id has no recorded sync. forceSyncStyles is cleared only
        // on the online branch, so if the device is offline the flag stays set for the next
        // onCreate.
        if(token == null || BaseFragment.isSyncExpired(token) || forceSyncStyles){
            if(Utility.isNetworkAvailable(this)){
                forceSyncStyles = false
                syncOffline()
            }else{
                fetchGroupDetailOffline()
            }
        }else{
            fetchGroupDetailOffline()
        }

        setActionTitle(group?.name!!)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setActionTitle(group?.name!!)
    }

    /**
     * The receiver is registered before the service starts, so the completion broadcast cannot
     * arrive before the activity is listening. This needs a non-null group id.
     */
    internal fun syncOffline(){
        loading(true)
        registerBR()
        GroupsIntentService.startActionStyles(this, group?.id!!)
    }

    private fun registerBR(){
        try {
            val intentFilter = IntentFilter("syncCompleted")
            // Each sync registers the same receiver object again, and any exception from that call
            // is only logged.
            registerReceiver(syncCompleteBroadcastReceiver, intentFilter)
        } catch (e: Exception) {
            Utility.logError(e)
            print(e)
        }
    }

    /**
     * Called both after a successful sync and in onDestroy. If the receiver is already
     * unregistered, the platform throws IllegalArgumentException, which is caught and logged here.
     */
    private fun unregisterBR(){
        try {
            unregisterReceiver(syncCompleteBroadcastReceiver)
        } catch (e: Exception) {
            Utility.logError(e)
            print(e)
        }
    }

    /**
     * Reads the local details once. Nothing happens when the group id is null.
     */
    fun fetchGroupDetailOffline(){
        group?.id?.let { id ->
            GroupDataRepository(this).getGroupDetails(id).observeOnce(this,
                    Observer<GroupDetailDataTable> { details ->
                        if(details != null){
                            fetchFactoryLines(details)
                        }else{
                            // Removing the token makes later onCreate calls treat this group as
                            // never synced. The sync started on the next line refills the local
                            // tables and then re-enters this method through the receiver.
                            Prefs.remove(id)
                            syncOffline()
                            HyperLog.d("Fetch offline", "Group detail not available")
                        }
                    })
        }
    }

    internal fun fetchFactoryLines(details: GroupDetailDataTable){
        group?.id?.let { id ->
            GroupDataRepository(this).getFactoryLines(id).observeOnce(this,
                    Observer<List<FactoryLineDataTable>> { table ->
                        if(table != null){
                            // The table rows are converted to a string and back through Converters
                            // to get the factory-line form that GroupDetailResponse takes.
                            val string = Converters.fromFactoryLinesDataList(table)
                            // Each !! throws if its field is null (the group id, name or role, or
                            // the stored work times or access). conversionValue is passed as a
                            // string, or as null.
                            groupDetailResponse = GroupDetailResponse(group?.id!!, group?.name!!,
                                    group?.role!!, details.workTimeFrom!!, details.workTimeTo!!, Converters.fromStringFactoryLines(string),
                                    details.access!!, details.inspectionLevel,
                                    details.conversionValue?.toString())
                            groupDetailResponse?.let { onGroupDetailsSuccess(it) }
                        }else{
                            HyperLog.d("Fetch offline", "Factory lines not available")
                        }
                    })
        }
    }

    /**
     * Handles the end of a styles sync started by syncOffline.
     */
    private val syncCompleteBroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            HyperLog.d("Group detail sync BR", "Styles sync complete")
            loading(false)
            // A missing extra defaults to false, so a broadcast without "isSuccess" counts as a
            // failure.
            val isSuccess = intent?.getBooleanExtra("isSuccess", false) ?: false
            val showDlg = intent?.getBooleanExtra("showDlg", false) ?: false
            HyperLog.d("Group detail sync BR", "Styles sync : $isSuccess")
            if(isSuccess){
                unregisterBR()
                fetchGroupDetailOffline()
            }else{
                // On failure without showDlg, the receiver stays registered and the screen keeps
                // its current state. The dialog's button starts a new sync.
                if(showDlg){
                    showAlert(getString(R.string.data_sync_failed), DialogInterface.OnClickListener { di, i ->
                        syncOffline()
                    })
                }
            }
        }
    }

    /**
     * Runs on every onGroupDetailsSuccess, so the fragments are recreated with the latest
     * response.
     */
    private fun setupViewPager(){
        val fragments = getFragments()
        view_pager.adapter = GroupDetailPagerAdapter(supportFragmentManager, fragments, titles)
        // A limit of 2 keeps both neighbours of the current page alive, so all three tabs stay in
        // memory.
        view_pager.offscreenPageLimit = 2

        // defaultPage is set by onForceSync so that the tab that asked for the sync is shown again
        // after the rebuild.
        if(defaultPage > 0) view_pager.currentItem = defaultPage

        tab_layout.setupWithViewPager(view_pager)

        // The modulo keeps the icon index in range. With three fragments and three icons, tab 0
        // gets the style icon, tab 1 the info icon and tab 2 the member icon.
        for (i in fragments.indices) {
            tab_layout.getTabAt(i % tabIcons.size)?.setIcon(tabIcons[i % tabIcons.size])
        }
    }

    private fun getFragments() : List<Fragment>{
        groupStyleFragment = GroupStylesFragment.newInstance(groupDetailResponse, group!!)
        groupDetailsFragment = GroupDetailsFragment.newInstance(groupDetailResponse, group)
        groupMembersFragment = GroupMembersFragment.newInstance(group!!)

        // This order fixes the tab order and must match titles and tabIcons.
        return mutableListOf<Fragment>()+groupStyleFragment+groupDetailsFragment+groupMembersFragment
    }

    /**
     * Built again on each access, in the same order as getFragments.
     */
    private val titles: List<String>
        get() {
            return mutableListOf<String>()+ getString(R.string.styles)+getString(R.string.detail)+
            getString(R.string.members)
        }

    override fun onGroupDetailsSuccess(groupDetailResponse: GroupDetailResponse) {
        this.groupDetailResponse = groupDetailResponse
        setupViewPager()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterBR()
    }



    override fun loading(active: Boolean) {
        if(active) showProgressDialog() else hideProgressDialog()
    }

    override fun onGroupNameEditSuccess(message: String) {
    }

    override fun error(error: String) {
        HyperLog.d("GroupDetailActivity","Request error: $error}")
        showToast(error)
    }

    override fun setPresenter(presenter: GroupContract.Presenter) {
        this.presenter = presenter
    }

    override fun onAddGroupSuccess(result: Any) {
    }

    override fun onEditGroupSuccess(result: Any) {
    }

    override fun onRemoveGroupSuccess(message: String) {

    }

    override fun onGroupListSuccess(groups: List<Group>, isLoadOnScroll: Boolean, searchId: Int) {

    }

    override fun onMemberListSuccess(memberListResponse: MemberListResponse, isLoadOnScroll: Boolean) {

    }

    override fun onSetGroupUserSuccess(code: Int, message: String) {
    }


    override fun dataNotAvailable() {

    }

    override fun content() {

    }

    override fun error(res: Int) {
        // The log text is resolved through App.context, while the toast uses this activity's
        // resources.
        HyperLog.d("GroupDetailActivity", "Request error: ${App.context.getString(res)}")
        showToast(getString(res))
    }

    override fun onInspectionTypesFetchSuccess(inspectionTypes: ArrayList<InspectionType>) {
    }

    override fun onGroupStylesListSuccess(groupStyles: ArrayList<GroupStyle>, isLoadOnScroll: Boolean) {
    }

    override fun onReportLanguageSuccess(languages: ArrayList<ReportLanguageModel>) {
    }

    override fun onUpgradePlanError(result: Any) {
    }

    override fun onDeleteStyleSuccess(message: String) {
    }

    override fun onQuitGroupSuccess(msg: String) {}

    override fun onQuitGroupFailure(msg: String) {}

    override fun onStyleSyncSuccess(msg: String) {
    }

    override fun onUserRoleSuccess(parseObject: List<ParseObject>) {
    }

    /**
     * Tab to select after the next pager rebuild; 0 leaves the pager on its first tab.
     */
    var defaultPage = 0
    /**
     * Called by GroupStylesFragment through IForceSync. It remembers the tab and then starts a
     * full sync.
     */
    override fun onForceSync(page: Int) {
        defaultPage = page
        syncOffline()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK together with STYLE_UPDATE_CODE starts a sync; every other result is
        // ignored.
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                Constants.STYLE_UPDATE_CODE -> {
                    syncOffline()
                }
            }
        }
    }

    companion object {
        /**
         * Shared by every instance in the process. When true, the next onCreate syncs whatever the
         * token says, but only when the network is available.
         */
        var forceSyncStyles = false
    }
}
