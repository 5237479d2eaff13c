/*
 * A fragment screen for building a group's member list. It starts from members passed in under
 * "members", lets the user search for more people through the group presenter, changes roles
 * through adapter callbacks, and on submit hands id/role pairs to the hosting activity before
 * going back. serverResponse is the working member list and memberList holds the latest search
 * page; addMemberFlag picks which one the adapter shows. The role list is loaded from the local
 * repository before the first member fetch. Super and general user counts are recomputed from
 * serverResponse and shown as "n/30".
 */
package co.jp.quarorix.idas.ui.groups.add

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
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.AddMemberListAdapter
import co.jp.quarorix.idas.data.remote.GroupRemoteDataSource
import co.jp.quarorix.idas.data.repository.GroupRepository
import co.jp.quarorix.idas.datatables.UserRoleDataTable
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
import co.jp.quarorix.idas.utility.Utility
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject
import com.parse.ParseUser

class AddMemberFragment : BaseFragment(), AddMemberListAdapter.OnUserClick, GroupContract.MVPView {

    /**
     * Created in onViewCreated, so addUser and onMemberListSuccess must not run before the view
     * exists.
     */
    private lateinit var memberListAdapter: AddMemberListAdapter
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Filled only on submit, with one map per member holding the keys "id" and "role" (the role
     * objectId).
     */
    private var selectedUser: ArrayList<HashMap<String, String>>? = null
    /**
     * The latest page returned by the presenter; it is cleared and refilled on every response.
     */
    private var memberList: ArrayList<MemberModel>? = ArrayList()
    /**
     * Set by the role observer; onMemberListSuccess reads it, so it must be set before a member
     * response arrives.
     */
    private lateinit var roleList: List<UserRoleDataTable>
    private lateinit var presenter:GroupContract.Presenter
    private var nomalUserCount: Int = 0
    /**
     * Starts at 1, but every path that shows the counts resets both counters to zero and recounts
     * first.
     */
    private var superUserCount: Int = 1
    /**
     * True while the adapter shows search results (memberList), false while it shows the working
     * list (serverResponse).
     */
    private var addMemberFlag: Boolean = false
    /**
     * The working member list that addUser edits and submit reads; onCreateView replaces it with
     * the argument list.
     */
    private var serverResponse: ArrayList<MemberModel>? = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_add_member, container, false)
        initProgress(rootView)
        setActionTitle(getString(R.string.add_member))
        // If no "members" argument was given this becomes null, and the later `!!` uses of
        // serverResponse would then throw.
        serverResponse = arguments?.getParcelableArrayList("members")
        selectedUser = ArrayList()
        // The instance is not kept here; the presenter field is filled only through setPresenter,
        // which fetchDataMembers needs.
        GroupPresenter(GroupRepository(GroupRemoteDataSource.getInstance())
            ,GroupDataRepository(activity!!),
            TemplateDataRepository(activity!!)
            ,this)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity != null) {
            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            requireView().findViewById<RecyclerView>(R.id.members_recycler_view).layoutManager = layoutManager
        }
        requireView().findViewById<ImageButton>(R.id.submit_member_list).setOnClickListener({

            // Collect the id and role of every member and hand them to the listener
            for (item in 0 until serverResponse!!.size) {
                val member = HashMap<String,String>()
                member["id"] = serverResponse!![item].id
                member["role"] = serverResponse!![item].role.objectId
                selectedUser!!.add(member)
            }
            // The finally block makes the screen close even if the listener call throws.
            try {
                if (selectedUser != null) {
                    listener?.onAddMembers(selectedUser!!)
                }
            }
            finally {
                activity!!.onBackPressed()
            }
        })

    }

    /**
     * Called by the adapter when a role is picked for a member, who may be in the working list or
     * only in the search results.
     */
    override fun addUser(memberModel: MemberModel, roleId: String, roleName: String) {
        //If user limit is exceeded display toast
        if (serverResponse != null && serverResponse!!.size >= 30 && serverResponse!!.none { it.id == memberModel.id }) {
            showToast(R.string.user_limit_exceeded)
            return
        }

        // Update existing user in the list
        var found = false
        for (item in serverResponse!!) {
            if (item.id == memberModel.id) {
                found = true
                // Moving someone away from Super User is allowed only if another member still
                // holds it. With A as Super User and B as General User, setting A to General User
                // finds no other Super User, so A stays unchanged and the toast shows.
                if (roleName != "Super User") {
                    var isSuperUser = false
                    for (user in serverResponse!!) {
                        if (user.id != memberModel.id &&
                                user.role.name == "Super User"
                        ) {
                            isSuperUser = true
                            break
                        }
                    }
                    //If Super user is not present in the list,then different user role can not be selected
                    if (isSuperUser) {
                        item.role.name = roleName
                        item.role.objectId = roleId
                    } else {
                        showToast(
                            getString(R.string.atleast_one_super_user)
                        )
                    }
                } else {
                    item.role.name = roleName
                    item.role.objectId = roleId
                }
                break
            }
        }
        // A member not yet in the list is appended with the chosen role, whatever that role is.
        if (!found) {
            memberModel.role.name = roleName
            memberModel.role.objectId = roleId
            serverResponse!!.add(memberModel)
        }
        // A search row is its own copy of the member, so it takes the role the list now holds.
        serverResponse?.firstOrNull { it.id == memberModel.id }?.let {
            memberModel.role.name = it.role.name
            memberModel.role.objectId = it.role.objectId
        }
        (if (addMemberFlag) memberList else serverResponse)?.let { memberListAdapter.memeberList = it }
        memberListAdapter.notifyDataSetChanged()
        // Members whose role is neither of the two names are counted in neither, so the shown
        // total can be lower than the list size.
        superUserCount = 0
        nomalUserCount = 0
        for (i in 0 until serverResponse!!.size) {

            //Count normal user and super user
            if (serverResponse!![i].role.name == "Super User")
                superUserCount += 1
            else if (serverResponse!![i].role.name == "General User")
                nomalUserCount += 1
        }
        requireView().findViewById<TextView>(R.id.normal_user).text = nomalUserCount.toString()
        requireView().findViewById<TextView>(R.id.super_users).text = superUserCount.toString()
        requireView().findViewById<TextView>(R.id.member_count).text = (nomalUserCount + superUserCount).toString() + "/30"
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter starts with empty member and role lists; real data arrives from the role
        // observer or a member response.
        memberListAdapter = AddMemberListAdapter(view.context, java.util.ArrayList(), java.util.ArrayList(),this)
        requireView().findViewById<RecyclerView>(R.id.members_recycler_view).adapter = memberListAdapter
        // Loads roles and then either shows the passed-in members or fetches the first page.
        getUserRoles()
        //If the keyboard search action is pressed search the query
        requireView().findViewById<EditText>(R.id.add_member_search_view)?.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                // Only the search action is handled; other actions return false so the default
                // editor handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyBoard()
                    val searchQuery = requireView().findViewById<EditText>(R.id.add_member_search_view)
                    if (searchQuery.text.toString().isNotEmpty()) {
                        addMemberFlag = true
                        // Searches start at page 0, and the result goes to onMemberListSuccess
                        // with addMemberFlag set.
                        fetchDataMembers(searchQuery.text.toString())
                        handled = true
                    } else {
                        showToast(getString(R.string.search_query))
                    }
                }
                return handled
            }
        })
        //Restore the full member list when the search text is cleared.
        requireView().findViewById<EditText>(R.id.add_member_search_view).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Clearing the text leaves search mode and puts the working list back on screen,
                // without a new request.
                if (s.isEmpty()) {
                    if(serverResponse != null) {
                        addMemberFlag = false
                        memberListAdapter.memeberList = serverResponse!!
                        memberListAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        // Treats a tap on the field's right-hand drawable as a search button.
        requireView().findViewById<EditText>(R.id.add_member_search_view).setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action === MotionEvent.ACTION_UP) {
                    // compoundDrawables[2] is the right drawable, and x is measured from the
                    // view's left edge. With a 600px field and a 48px icon, a release at x ≥ 552
                    // counts as a tap on the icon.
                    if (event.x >=  requireView().findViewById<EditText>(R.id.add_member_search_view).width -  requireView().findViewById<EditText>(R.id.add_member_search_view).compoundDrawables[2].bounds.width()) {
                        hideSoftKeyBoard()
                        if ( requireView().findViewById<EditText>(R.id.add_member_search_view).text.toString().isNotEmpty()) {
                            addMemberFlag = true
                            fetchDataMembers( requireView().findViewById<EditText>(R.id.add_member_search_view).text.toString())
                        } else {
                            showToast(getString(R.string.search_query))
                        }
                        // Returning true consumes the tap on the icon; any other touch returns
                        // false so normal text editing still works.
                        return true
                    }
                }
                return false
            }

        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the listener, or attaching fails with a RuntimeException.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement OnFragmentInteractionListener")
        }

    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the submit handler does not call a detached activity.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onAddMembers(selectedUser: ArrayList<HashMap<String, String>>)
    }

    companion object {
        /**
         * The list is stored under "members", which onCreateView reads back as the starting
         * working list.
         */
        fun newInstance(selectedUser: ArrayList<MemberModel>) =
                AddMemberFragment().apply {
                    arguments = Bundle().apply {
                        putParcelableArrayList("members",selectedUser)
                    }
                }
    }

    /**
     * Fetch API to get members
     */
    fun fetchDataMembers(searchQuery: String = "", page: Int = 0) {
        val args: HashMap<String, Any?> = HashMap()
        args["query"] = searchQuery
        args["page"] = page
        args["pageSize"] = 100
        loading(true)
        presenter.getMember(args,false)
    }


    override fun onMemberListSuccess(memberListResponse: MemberListResponse, isLoadOnScroll: Boolean) {
        if (activity == null) return
        // The response replaces memberList's contents but not its identity, so the adapter keeps
        // the same list object.
        memberList?.clear()
        memberList?.addAll(memberListResponse.users)
        // Initial load. The response users are appended to the working list as the same objects
        // held in memberList, so forcing the current user to Super User below also changes that
        // user's entry in serverResponse before the count.
        if (!addMemberFlag) {
            serverResponse?.addAll(memberListResponse.users)
            memberList?.forEach { member ->
                if (member.id == ParseUser.getCurrentUser().objectId) {
                    member.role.name = "Super User"
                    for(i in 0 until roleList.size) {
                        // Takes the id of the role named "Super User"; if several roles share that
                        // name, the last one wins.
                        if (roleList[i].name == "Super User") member.role.objectId = roleList[i].id!!
                    }
                }
            }
            superUserCount = 0
            nomalUserCount = 0
            for (user in serverResponse.orEmpty()) {
                if (user.role.name == "Super User")
                    superUserCount += 1
                else if (user.role.name == "General User")
                    nomalUserCount += 1
            }
        } else {
            // Search path. Matching search rows take the role from the working list so the results
            // show current roles. The counts are not recomputed here, so the labels keep their
            // last values.
            memberList?.forEach { member ->
                for (serverUser in serverResponse!!) {
                    if (serverUser.id == member.id) {
                        member.role.name = serverUser.role.name
                        member.role.objectId = serverUser.role.objectId
                        break
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.normal_user).text = nomalUserCount.toString()
        requireView().findViewById<TextView>(R.id.super_users).text = superUserCount.toString()
        requireView().findViewById<TextView>(R.id.member_count).text =
                (nomalUserCount + superUserCount).toString() + "/30"
        // The adapter shows the fresh page together with the loaded roles.
        memberList?.let {
            memberListAdapter.memeberList = it
            memberListAdapter.roleList = roleList
            memberListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Observe user roles and load the member list
     */
    private fun getUserRoles() {
        // The dialog is hidden only once the observer receives a non-null role list.
        showProgressDialog()
        val fragmentActivity = activity ?: return
        val repository = GroupDataRepository(fragmentActivity)
        // The observer is tied to the view lifecycle and runs again whenever the role data
        // changes, repeating the load below each time.
        repository.getUserRoles()?.observe(viewLifecycleOwner, Observer<List<UserRoleDataTable>> {
            if (it != null) {
                hideProgressDialog()
                roleList = it

                // With no network nothing is loaded after the roles, so the list stays as it is.
                if (Utility.isNetworkAvailable(activity!!)) {
                    val superUser = roleList.filter { role ->
                        role.name == "Super User"
                    }
                    val params: MutableMap<String, Any> = HashMap()
                    params["role"] = if (superUser.isNotEmpty()) superUser.first().id as String else ""
                    params["id"] = ParseUser.getCurrentUser().objectId
                    // When members were passed in, they are counted and shown directly with no
                    // fetch; otherwise page 0 is fetched with an empty query.
                    if(serverResponse!!.isNotEmpty()) {
                        superUserCount = 0
                        nomalUserCount = 0
                        for (i in 0 until serverResponse!!.size) {
                            //Count normal user and super user
                            if (serverResponse!![i].role.name == "Super User")
                                superUserCount += 1
                            else if (serverResponse!![i].role.name == "General User")
                                nomalUserCount += 1
                        }
                        requireView().findViewById<TextView>(R.id.normal_user).text = nomalUserCount.toString()
                        requireView().findViewById<TextView>(R.id.super_users).text = superUserCount.toString()
                        requireView().findViewById<TextView>(R.id.member_count).text =
                            (nomalUserCount + superUserCount).toString() + "/30"

                        memberListAdapter.memeberList = serverResponse!!
                        memberListAdapter.roleList = roleList
                        memberListAdapter.notifyDataSetChanged()
                        // Skips the fetch below because the working list is already on screen.
                        return@Observer
                    }
                    fetchDataMembers()
                }
            }
        })
    }


    /**
     * Ignored once the fragment has no activity, since the progress dialog needs one.
     */
    override fun loading(active: Boolean) {
        if (activity == null) return
        if (active) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun error(error: String) {
        // Errors that arrive after the fragment is removed are dropped without a toast.
        if (!isAdded || activity == null) return
        HyperLog.d("AddMemberFragment", "Request error: $error}")
        showToast(error)
    }

    override fun error(error: Int) {
        if (!isAdded || activity == null) return
        // The string is resolved only for the log line; the toast is given the resource id.
        val message = App.context.getString(error)
        HyperLog.d("AddMemberFragment", "Request error: $message")
        showToast(error)
    }
    /**
     * The presenter is expected to call this; until it does, fetchDataMembers cannot run.
     */
    override fun setPresenter(presenter: GroupContract.Presenter) {
        this.presenter = presenter
    }




    /**
     * The other contract callbacks are not used by this screen and do nothing.
     */
    override fun onGroupListSuccess(
        groupList: List<Group>,
        isLoadOnScroll: Boolean,
        filterSection: Int
    ) {
    }

    override fun onQuitGroupFailure(noConnection: String) {
    }

    override fun onUserRoleSuccess(userRoles: List<ParseObject>) {
    }

    override fun onGroupDetailsSuccess(groupDetailResponse: GroupDetailResponse) {
    }

    override fun onQuitGroupSuccess(message: String) {
    }

    override fun onGroupStylesListSuccess(
        groupStyleList: ArrayList<GroupStyle>,
        isLoadOnScroll: Boolean
    ) {
    }

    override fun onDeleteStyleSuccess(message: String) {
    }

    override fun onStyleSyncSuccess(message: String) {
    }

    override fun onSetGroupUserSuccess(typeValue: Int, message: String) {
    }

    override fun onUpgradePlanError(errorMessage: Any) {
    }

    override fun onRemoveGroupSuccess(message: String) {
    }

    override fun onEditGroupSuccess(group: Any) {

    }

    override fun onInspectionTypesFetchSuccess(inspectionTypeArrayList: ArrayList<InspectionType>) {
    }

    override fun onReportLanguageSuccess(reportLanguageList: ArrayList<ReportLanguageModel>) {
    }

    override fun onAddGroupSuccess(group: Any) {
    }

    override fun dataNotAvailable() {
    }

    /**
     * Adds no handling of its own; it returns whatever the base fragment decides.
     */
    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    override fun onGroupNameEditSuccess(message: String) {

    }

    override fun content() {
    }
}
