/*
 * Shows a search field over a list of groups, sends the typed text to GroupRepository after a 500
 * ms pause, and fills the list from the callback. Each query change cancels pending posts on the
 * shared handler. Each request carries a freshly incremented currentSearchId, and only a reply
 * with the latest id reaches the adapter. Clearing the field empties the list and bumps the id, so
 * a late reply from an earlier search is dropped. Tapping a row goes from SearchListAdapter back
 * to this fragment, which passes the group to the host activity, hides the keyboard and pops the
 * back stack.
 */
package co.jp.quarorix.idas.ui.views

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.data.remote.GroupRemoteDataSource
import co.jp.quarorix.idas.data.repository.GroupRepository
import co.jp.quarorix.idas.data.source.GroupDataSource
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupDetailResponse
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.ReportLanguageModel
import co.jp.quarorix.idas.model.response.MemberListResponse
import co.jp.quarorix.idas.repositories.GroupDataRepository
import co.jp.quarorix.idas.utility.Utility
import com.parse.ParseObject

class GroupSearchSelectionFragment : BaseFragment(), OnGroupSelectedListener {

    /**
     * Id of the latest search, incremented by each sent request and each reset. Example: typing
     * "ab" sends id 3, then clearing the field makes it 4, so the reply tagged 3 is ignored.
     */
    private var currentSearchId: Int = 0
    private lateinit var rvGroupSearchList: RecyclerView
    private lateinit var searchListAdapter: SearchListAdapter
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var searchView: SearchView
    private lateinit var groupRepo: GroupRepository
    /**
     * Shared by the debounce in searchGroups, by resetState and by onDetach.
     * removeCallbacksAndMessages(null) on it drops every pending delayed search.
     */
    val handler: Handler = Handler()

    /**
     * Passed to every getGroups call. Only a list success changes the adapter. The error and
     * no-data paths just hide the progress dialog and leave the previous results on screen, and
     * the other methods do nothing here.
     */
    val callback: GroupDataSource.OnGroupCallback = object : GroupDataSource.OnGroupCallback {
        override fun onGroupListSuccess(
            groups: List<Group>,
            isLoadOnScroll: Boolean,
            searchId: Int
        ) {
            // A reply can arrive after the fragment is detached, and this check keeps it from
            // touching the dialog or the adapter then.
            if (isAdded && activity != null) {
                hideProgressDialog()

                // Ignore results of outdated searches
                if (searchId == currentSearchId) {
                    searchListAdapter.setData(groups as ArrayList<Group>)
                }
            }
        }

        override fun onErrorCode(errorCode: Int) {
            if (isAdded && activity != null) {
                hideProgressDialog()
            }
        }

        override fun onDataNotAvailable() {
            if (isAdded && activity != null) {
                hideProgressDialog()
            }
        }

        override fun onApiError(stringResId: Int) {
            if (isAdded && activity != null) {
                hideProgressDialog()
            }
        }

        override fun onApiError(errorMsg: String) {
            if (isAdded && activity != null) {
                hideProgressDialog()
            }
        }

        override fun onSetGroupUserSuccess(roleId: Int, message: String) {

        }

        override fun onUserRoleSuccess(parseGroupUserRole: List<ParseObject>) {

        }

        override fun onMemberRoleSuccess(
            memeberResponse: MemberListResponse,
            isLoadOnScroll: Boolean
        ) {

        }

        override fun onInspectionTypesFetchSuccess(inspectionTypes: ArrayList<InspectionType>) {

        }

        override fun onGroupDetailsSuccess(groupDetailResponse: GroupDetailResponse) {

        }

        override fun onAddGroupSuccess(mGroup: Any?) {

        }

        override fun onEditGroupName(message: String) {

        }

        override fun onEditGroupSuccess(result: Any?) {

        }

        override fun onQuitGroupSuccess(successMessage: String) {

        }

        override fun onGroupDeleteSuccess(successMessage: String) {

        }

        override fun onQuitGroupFailure(errorMessage: String) {

        }

        override fun onReportLanguageSuccess(languages: ArrayList<ReportLanguageModel>) {

        }

        override fun onStyleSyncSuccess(response: HashMap<String, Any>) {

        }

        override fun onGroupStylesListSuccess(
            styles: ArrayList<GroupStyle>,
            isLoadOnScroll: Boolean
        ) {

        }

        override fun onDeleteStyleSuccess(response: String) {

        }

        override fun onUpgradePlanError(response: Any?) {

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_group_search_selection_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initProgress(view)
        rvGroupSearchList = requireView().findViewById(R.id.rv_group_list)
        searchListAdapter = SearchListAdapter(this)
        rvGroupSearchList.adapter = searchListAdapter
        rvGroupSearchList.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        // Built here because GroupDataRepository takes the view's context.
        groupRepo = GroupRepository(GroupRemoteDataSource.getInstance(), GroupDataRepository(view.context))
        searchView = requireView().findViewById(R.id.qry_search_view)
        initSearchView()
        // Focus the search field and show the keyboard once the view is laid out
        Handler().postDelayed({
            // This runnable is posted on a new Handler, not the shared one, so neither resetState
            // nor onDetach cancels it.
            searchView.requestFocus()
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)

        }, 100)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement the interface throws here, so the fragment only runs
        // inside such an activity.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        handler.removeCallbacksAndMessages(null)
    }

    private fun initSearchView() {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Runs the same debounced search as typing, and also clears focus so the keyboard
            // closes. Returning true marks the submit as handled, so SearchView takes no default
            // action.
            override fun onQueryTextSubmit(qry: String?): Boolean {
                if (qry != null) {
                    if (qry.isNotBlank()) {
                        // Trimming makes " abc " and "abc" send the same groupName, while a blank
                        // query resets instead of searching.
                        searchGroups(qry.trim())
                        searchView.clearFocus()
                    } else {
                        resetState()
                    }
                }
                return true
            }

            // Fires on every keystroke, and each call restarts the 500 ms timer. Typing "a", "b",
            // "c" quickly therefore sends only "abc".
            override fun onQueryTextChange(qry: String?): Boolean {
                if (qry != null) {
                    if (qry.isNotBlank()) {
                        searchGroups(qry.trim())
                    } else {
                        resetState()
                    }
                }
                return true
            }
        })
    }

    /**
     * Empties the list, cancels any pending search and advances the id.
     */
    private fun resetState() {
        searchListAdapter.setData(ArrayList())
        handler.removeCallbacksAndMessages(null)
        // The id is advanced after cancelling, so a request already in flight comes back with an
        // older id and cannot refill the cleared list.
        currentSearchId++
    }

    // Debounces the search so only the last query within 500 ms is sent
    private fun searchGroups(searchQry: String) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            showProgressDialog()
            // Sends {query: {groupName: text}, pageSize: 30}.
            val options = HashMap<String, Any>()
            val nameQry = HashMap<String, Any?>()
            nameQry["groupName"] = searchQry
            options["query"] = nameQry
            options["pageSize"] = 30
            // The id is advanced inside the delayed block, so a post that was cancelled never uses
            // one up. onGroupListSuccess accepts a reply only if its searchId still equals this
            // value.
            currentSearchId++
            groupRepo.getGroups(
                options, callback, Utility.isNetworkAvailable(
                    context!!
                ), currentSearchId
            )
        }, 500)

    }


    /**
     * Called by the adapter when a row is tapped. popBackStack removes this fragment only if it
     * was added to the back stack.
     */
    override fun onGroupSelected(group: Group) {
        listener?.onGroupSelected(group)
        hideSoftKeyBoard()
        fragmentManager?.popBackStack()
    }

    /**
     * Implemented by the host activity, which onAttach checks.
     */
    interface OnFragmentInteractionListener {
        fun onGroupSelected(group: Group)
    }

    /**
     * Holds the current results and reports taps to listener, which is the fragment.
     */
    class SearchListAdapter(var listener: OnGroupSelectedListener) :
        RecyclerView.Adapter<SearchListAdapter.ViewHolder>() {

        private var searchList: ArrayList<Group> = ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.group_search_selection_list_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return searchList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(searchList[position])
        }

        /**
         * Keeps a reference to the given list instead of copying it, and redraws every row.
         */
        fun setData(searchOverTempList: ArrayList<Group>) {
            searchList = searchOverTempList
            notifyDataSetChanged()
        }

        /**
         * Declared inner so the click handler can read the adapter's searchList and listener.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            init {
                itemView.setOnClickListener {
                    // adapterPosition is NO_POSITION while a row is being removed or rebound after
                    // setData. This check skips taps then, so searchList is never indexed with -1.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener.onGroupSelected(searchList[adapterPosition])
                    }
                }
            }

            fun bind(group: Group) {
                // The lookup runs on every bind, and the group name is the only field shown.
                val txtTitle = itemView.findViewById<TextView>(R.id.title)
                txtTitle.text = group.name
            }
        }
    }


}
