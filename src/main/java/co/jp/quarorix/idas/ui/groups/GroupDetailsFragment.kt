/*
 * Shows and edits one group's settings (name, work hours, inspection level, conversion value,
 * factory lines) and lets the user leave the group. The group and its details arrive as Parcelable
 * arguments. populateData fills the views and runs again whenever newer details arrive: from the
 * presenter (onGroupDetailsSuccess), from the local database (fetchGroupDetail, then
 * fetchFactoryLines) or through updateGroupInfo. onViewCreated builds a GroupPresenter, but the
 * presenter field is set only through setPresenter, and name edits and group exits go through that
 * field. Results return through the MVPView callbacks; a successful rename sets editFlag so that
 * Back closes the activity with RESULT_OK.
 */
package co.jp.quarorix.idas.ui.groups

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.GroupDetailAdapter
import co.jp.quarorix.idas.data.remote.GroupRemoteDataSource
import co.jp.quarorix.idas.data.repository.GroupRepository
import co.jp.quarorix.idas.datatables.FactoryLineDataTable
import co.jp.quarorix.idas.datatables.GroupDetailDataTable
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.AqlConfigModel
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
import co.jp.quarorix.idas.ui.activity.PlanGroupDetailActivity
import co.jp.quarorix.idas.ui.dialog.ForceExitAlertDialog
import co.jp.quarorix.idas.utility.Utility

import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseConfig
import com.parse.ParseObject

import kotlinx.android.synthetic.main.fragment_group_details.*

const val TAG = "GroupDetailsFragment"

/**
 * A simple [Fragment] subclass.
 */
class GroupDetailsFragment : BaseFragment(), GroupContract.MVPView {
    private lateinit var presenter: GroupContract.Presenter
    /**
     * Set after a successful rename; onBackPressed then finishes the host with RESULT_OK instead
     * of the default back handling.
     */
    private var editFlag = false

    /**
     * Latest details shown by populateData; it is replaced by each callback that delivers newer
     * data.
     */
    var groupDetail: GroupDetailResponse? = null
    var group: Group? = null
    lateinit var adapter: GroupDetailAdapter

    private var aqlConfig: AqlConfigModel? = null

    /**
     * The last factory-line source observed; fetchFactoryLines removes its observers before
     * observing a new one, so repeated calls do not stack observers.
     */
    private var factoryLinesLiveData: LiveData<*>? = null

    /**
     * Reads "aqlConfig" from the cached Parse config; populateData uses it for default inspection
     * level and conversion value, and it stays null when the config or key is absent.
     */
    init {
        ParseConfig.getCurrentConfig()?.let {
            (it.get("aqlConfig") as HashMap<String, Any>?)?.let {
                aqlConfig = AqlConfigModel.createFromDataMap(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_group_details, container, false)
        // The arguments are read here so that group and groupDetail are set before onViewCreated
        // calls populateData.
        arguments?.let {
            group = it.getParcelable("group")
            groupDetail = it.getParcelable("groupDetail")
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val groupRemoteDataSource = GroupRemoteDataSource.getInstance()
        val groupRepository = GroupRepository(groupRemoteDataSource)
        // Both repositories need a live activity; a detached fragment throws here.
        val groupDataRepository = GroupDataRepository(activity ?: throw NullPointerException())
        val templateDataRepository = TemplateDataRepository(activity ?: throw NullPointerException())
        GroupPresenter(groupRepository, groupDataRepository, templateDataRepository, this)
        // Without passed-in details the views stay empty until a later callback or updateGroupInfo
        // fills them.
        if (groupDetail != null) {
            populateData()
        }
        groudp_name_edit?.apply {
            setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    // Returning false after hiding the keyboard leaves the default editor handling
                    // in place.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        hideSoftKeyBoard()
                    }
                    return false
                }
            })
        }
        // A "General User" sees the exit button, and the shared isForce flag is reset so that exit
        // asks for a plain confirmation.
        if (group?.role == "General User") {
            exit_group.visibility = View.VISIBLE
            PlanGroupDetailActivity.isForce = false
        }

        arguments?.let {
            val activatePlan = it.getString("activatePlan")
            // Any non-null activatePlan hides the save button and shows exit, whatever the user's
            // role.
            if (activatePlan != null) {
                submit_report_settings.visibility = View.GONE
                exit_group.visibility = View.VISIBLE
            }
        }

        /**
         * Group name update, when the name has changed
         */
        submit_report_settings.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Blank names are rejected, and a trimmed name equal to the current one sends
                // nothing, e.g. "Line A " against "Line A".
                if (groudp_name_edit.text.isBlank()) {
                    val message = getString(R.string.group_name_empty)
                    showToast(message)
                } else if (groudp_name_edit.text.toString().trim() != group?.name) {

                    // dismiss the Keyboard, if it is there
                    hideSoftKeyBoard()

                    if (Utility.isNetworkAvailable(activity ?: throw NullPointerException())) {
                        val paramObject = hashMapOf<String, Any?>()
                        // Uses the group's id when the details have not loaded yet; the id is
                        // read only after the network check passes.
                        paramObject.put("id", groupDetail?.id ?: group?.id)
                        paramObject.put("name", groudp_name_edit.text.toString().trim())
                        // The result returns through onGroupNameEditSuccess or one of the error
                        // callbacks.
                        presenter.editGroupName(paramObject)
                    } else {
                        val errormessage = resources.getString(R.string.no_internet_msg)
                        showToast(errormessage)
                        hideProgressDialog()
                    }
                }
            }
        })

        exit_group.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Show the force exit dialog when force exit is enabled
                if (PlanGroupDetailActivity.isForce) {
                    // isForce is a static flag on PlanGroupDetailActivity that this fragment,
                    // GroupMembersFragment and onQuitGroupSuccess all write; it picks the
                    // force-exit dialog over the plain confirmation.
                    HyperLog.d("GroupDetailsFragment", "Exit group")
                    val dialog = ForceExitAlertDialog(activity ?: throw NullPointerException(), object : ForceExitAlertDialog.DialogClickListener {
                        override fun forceExitGroup() {
                            HyperLog.d("GroupDetailsFragment", "Force exit group")
                            val param = HashMap<String, Any?>().apply {
                                // The request sends the group id with isforce true; group?.id!!
                                // throws when no group was passed.
                                put("group", group?.id!!)
                                put("isforce", true)
                            }
                            presenter.quitGroup(param)
                        }

                        override fun navigateToMember() {
                            HyperLog.d("GroupDetailsFragment", "Navigate to member")
                            (activity as PlanGroupDetailActivity).findViewById<ViewPager>(R.id.view_pager).currentItem = 1
                        }
                    })
                    dialog.show()
                } else {
                    // Ask for confirmation before a normal exit
                    val message = getString(R.string.exit_group_desc)
                    // The confirmation's positive button sends the same quit request with isforce
                    // false; the negative button does nothing.
                    showConfirmationAlert("", message, DialogInterface.OnClickListener { _, _ ->
                        val param = hashMapOf<String, Any?>().apply {
                            put("group", group?.id!!)
                            put("isforce", false)
                        }
                        presenter.quitGroup(param)
                    }, DialogInterface.OnClickListener { _, _ -> })
                }
            }
        })
    }

    /**
     * Fills the views from the group details
     */
    fun populateData() {
        if (activity == null && isAdded) {
            return
        }
        // A new layout manager and adapter are built on every call from the current details'
        // factory lines.
        val layoutManager = LinearLayoutManager(activity)
        group_details_recycle.layoutManager = layoutManager
        adapter = GroupDetailAdapter(context, groupDetail?.factoryLines?.toMutableList())
        group_details_recycle?.adapter = adapter

        groudp_name_edit.setText(group?.name)
        work_start_time.text = groupDetail?.workTimeFrom
        work_end_time.text = groupDetail?.workTimeTo
        // The fallback order is the group's own level, then the AQL default, then an empty string.
        inspection_level.text = groupDetail?.inspectionLevel ?: aqlConfig?.inspectionLevelPM?.default ?: ""
        // Same fallback as the level: the group's value, then the AQL default as text, then "".
        conversion_value.text = groupDetail?.conversionValue ?: aqlConfig?.conversionValuePM?.default?.toString() ?: ""
    }

    override fun onGroupDetailsSuccess(groupDetailResponse: GroupDetailResponse) {
        // Late presenter replies after detachment are ignored, so views are never touched without
        // an activity.
        if (activity == null || !isAdded) {
            return
        }
        groupDetail = groupDetailResponse
        populateData()
    }

    override fun onQuitGroupSuccess(msg: String) {
        // After leaving, isForce is set back to true and the host closes with RESULT_OK.
        PlanGroupDetailActivity.isForce = true
        showToast(R.string.exit_success)
        activity?.apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onGroupNameEditSuccess(message: String) {
        if (activity == null || !isAdded) {
            return
        }
        // change action title
        setActionTitle(groudp_name_edit.text.toString())
        // The title above uses the untrimmed text while the stored name is trimmed, so later
        // compares in the save listener match the trimmed form.
        group?.name = groudp_name_edit.text.toString().trim()
        editFlag = true
        showToast(R.string.group_update_success)
    }

    /**
     * A failed exit still shows the message and closes the host activity.
     */
    override fun onQuitGroupFailure(msg: String) {
        showToast(msg)
        activity?.finish()
    }

    override fun loading(active: Boolean) {
        if (activity == null || !isAdded) {
            return
        }
        if (active) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun error(error: String) {
        if (activity == null || !isAdded) {
            return
        }
        HyperLog.d("GroupDetailsFragment", "Request error: $error")
        showToast(error)
    }

    override fun content() {
    }

    override fun dataNotAvailable() {
    }

    override fun setPresenter(presenter: GroupContract.Presenter) {
        this.presenter = presenter
    }

    override fun onBackPressed(): Boolean {
        // After a rename Back closes the host with RESULT_OK and returns false; otherwise the base
        // class decides.
        return if (editFlag) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
            false
        } else {
            super.onBackPressed()
        }
    }

    /**
     * activatePlan defaults to null; a null string read back from the arguments leaves the
     * activatePlan branch in onViewCreated skipped.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment GroupDetailsFragment.
         */
        fun newInstance(groupDetailResponse: GroupDetailResponse?, group: Group?, activatePlan: String? = null): GroupDetailsFragment = GroupDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("groupDetail", groupDetailResponse)
                putParcelable("group", group)
                putString("activatePlan", activatePlan)
            }
        }
    }

    /**
     * Unlike the string variant, this check only needs the fragment to be added.
     */
    override fun error(res: Int) {
        if (!isAdded) {
            return
        }
        HyperLog.d("GroupDetailsFragment", "Request error: ${App.context.getString(res)}")
        val message = getString(res)
        showToast(message)
    }

    /**
     * Loads the group details from the local repository
     */
    fun fetchGroupDetail() {

        /**
         * If we are not attached to activity then no chance of data refresh
         */
        if (!isAdded) {
            return
        }

        // Observes the locally stored details for the group's id; each non-null row starts
        // fetchFactoryLines. Nothing happens without an activity or a group id.
        activity?.let { fragmentActivity ->
            group?.id?.let {
                // The observer is tied to the fragment's lifecycle rather than the view's, so it
                // keeps running until the fragment is destroyed.
                GroupDataRepository(fragmentActivity).getGroupDetails(it).observe(this@GroupDetailsFragment, object : Observer<GroupDetailDataTable> {
                    override fun onChanged(groupDetailDataTable: GroupDetailDataTable?) {
                        groupDetailDataTable ?: return
                        fetchFactoryLines(groupDetailDataTable)
                    }
                })
            }
        }
    }

    fun fetchFactoryLines(details: GroupDetailDataTable) {
        /**
         * If we are not attached to activity then no chance of data refresh
         */
        if (!isAdded) {
            return
        }

        activity?.let { fragmentActivity ->
            group?.id?.let {
                // Drops the previous factory-line observer before a new source replaces it, so
                // only the latest query updates the views.
                factoryLinesLiveData?.removeObservers(this@GroupDetailsFragment)
                val factoryLines = GroupDataRepository(fragmentActivity).getFactoryLines(it)
                factoryLinesLiveData = factoryLines
                factoryLines.observe(this@GroupDetailsFragment, object : Observer<List<FactoryLineDataTable>> {
                    override fun onChanged(factoryLineDataTableList: List<FactoryLineDataTable>?) {
                        factoryLineDataTableList ?: return
                        // Convert the table rows into factory line models
                        val converters = Converters.fromFactoryLinesDataList(factoryLineDataTableList)
                        // Builds fresh details from the group's id, name and role, the row's work
                        // times and the converted lines; any missing value among these throws
                        // through its !!.
                        val groupDetails = GroupDetailResponse(
                                group?.id!!,
                                group?.name!!,
                                group?.role!!,
                                details.workTimeFrom!!,
                                details.workTimeTo!!,
                                Converters.fromStringFactoryLines(converters)
                        )
                        groupDetail = groupDetails
                        populateData()
                    }
                })
            }
        }
    }

    /**
     * Lets the host push new details in; ignored when the fragment is detached.
     */
    fun updateGroupInfo(groupDetailResponse: GroupDetailResponse) {
        if (activity == null || !isAdded) {
            return
        }

        // Assign group details
        groupDetail = groupDetailResponse
        populateData()
    }

    /**
     * This screen ignores the remaining contract callbacks.
     */
    override fun onAddGroupSuccess(result: Any) {
    }

    override fun onDeleteStyleSuccess(message: String) {
    }

    override fun onEditGroupSuccess(result: Any) {
    }

    override fun onGroupListSuccess(groups: List<Group>, isLoadOnScroll: Boolean, searchId: Int) {
    }

    override fun onGroupStylesListSuccess(groupStyles: ArrayList<GroupStyle>, isLoadOnScroll: Boolean) {
    }

    override fun onInspectionTypesFetchSuccess(inspectionTypes: ArrayList<InspectionType>) {
    }

    override fun onMemberListSuccess(memberListResponse: MemberListResponse, isLoadOnScroll: Boolean) {
    }

    override fun onRemoveGroupSuccess(message: String) {
    }

    override fun onReportLanguageSuccess(languages: ArrayList<ReportLanguageModel>) {
    }

    override fun onSetGroupUserSuccess(code: Int, message: String) {
    }

    override fun onStyleSyncSuccess(msg: String) {
    }

    override fun onUpgradePlanError(result: Any) {
    }

    override fun onUserRoleSuccess(parseObject: List<ParseObject>) {
    }
}
