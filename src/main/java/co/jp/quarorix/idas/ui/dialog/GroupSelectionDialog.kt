/*
 * Shows a full-screen, non-cancelable list of the user's groups and lets the user quit groups
 * until the total matches the number passed to newInstance, at which point it sends them to
 * HomeActivity. onViewCreated builds the list, listeners and search box, and creates the
 * presenter. fetchGroups then loads pages of 100 from the server through getGroups, or reads the
 * local cache through fetchOffline. Results come back in onGroupListSuccess. Typing a query
 * switches to search mode: requests are debounced by 500 ms and tagged with currentSearchId, so
 * responses that arrive late are dropped. Quitting starts from the swipe delete button and
 * finishes in onQuitGroupSuccess or onActivityResult. Both remove the row at itemDeletePosition,
 * decrement totalGroups and rerun updateCount, which updates the title and broadcasts the count.
 */
package co.jp.quarorix.idas.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.common.adapter.GroupSelectionListAdapter
import co.jp.quarorix.idas.data.remote.PlanRemoteDataSource
import co.jp.quarorix.idas.data.repository.PlanRepository
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.response.GroupListResponse
import co.jp.quarorix.idas.presenter.plan.PlanContract
import co.jp.quarorix.idas.presenter.plan.PlanPresenter
import co.jp.quarorix.idas.repositories.GroupDataRepository
import co.jp.quarorix.idas.ui.activity.DisplaySettingActivity
import co.jp.quarorix.idas.ui.activity.HomeActivity
import co.jp.quarorix.idas.ui.activity.PlanGroupDetailActivity
import co.jp.quarorix.idas.utility.EndlessRecyclerViewScrollListener
import co.jp.quarorix.idas.utility.SwipeToDeleteCallback
import co.jp.quarorix.idas.utility.Utility

import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject

const val TAG = "GroupSelectionDialog"


/**
 * Acts as the PlanContract view; only the group-list and quit-group callbacks do any work here,
 * and the license and plan-activation callbacks are empty.
 */
class GroupSelectionDialog : DialogFragment(), PlanContract.MVPView {
    /**
     * Blocks a second show() while the dialog is already showing; onDismiss clears it so the
     * dialog can be shown again.
     */
    private var shown : Boolean = false
    /**
     * Read from the "group" argument in initRecyclerView and parsed with toInt in updateCount;
     * while it is null, updateCount does nothing.
     */
    private var maxGroupsAllowed: String? = null
    /**
     * When online this is the server-reported total, not the number of loaded rows; offline it is
     * the size of the cached list. Each successful quit decrements it.
     */
    private var totalGroups : Int = 0
    private var groups : ArrayList<Group> = ArrayList()
    private var selectedGroups : List<String> = ArrayList()
    private lateinit var adapter : GroupSelectionListAdapter
    private var progressLayout: RelativeLayout? = null
    /**
     * Page index for pagination; a fresh getGroups resets it and each onLoadMore increments it
     * before requesting.
     */
    private var currentPage: Int = 0
    /**
     * Incremented before every search request and again when search mode ends; a search response
     * whose id differs from it is discarded.
     */
    private var currentSearchId: Int = 0
    /**
     * Adapter position of the group being quit, or -1 when there is none; set by the delete button
     * and cleared by quit success or by the 1013 activity result.
     */
    private var itemDeletePosition: Int = -1
    private lateinit var presenter : PlanContract.Presenter
    /**Recycler view scroll listener*/
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    /*Online search*/
    private var searchQry = ""
    /**
     * True while the search box holds non-blank text; it decides which responses
     * onGroupListSuccess accepts and stops pagination.
     */
    private var isOnlineSearch : Boolean = false
    /**
     * Used only to debounce searches; every text change and every exit from search mode clears its
     * pending callbacks.
     */
    val handler = Handler()

    /**
     * Factory method, which will create new instance of this fragment.
     */
    companion object {
        // The count is stored as a string under "group" and read back as maxGroupsAllowed.
        fun newInstance(groupCount: String): GroupSelectionDialog {
            val fragment = GroupSelectionDialog()
            val args = Bundle()
            args.putString("group", groupCount)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is created, for the no-frame style to
        // apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_DarkActionBar)
    }

    /**
     * Request errors are only logged; nothing is shown to the user.
     */
    override fun error(error: String) {
        HyperLog.d("GroupSelectionDialog", "Request error: $error")
    }
    override fun error(res: Int) {
        HyperLog.d("GroupSelectionDialog", "Request error: "+App.context.getString(res))
    }
    override fun loading(active: Boolean) {}
    override fun setPresenter(presenter: PlanContract.Presenter) {
        this.presenter = presenter
    }

    override fun content() {
        
    }

    override fun licenseValidateSuccess(mode: String, msg: String) {}
    override fun licenseValidateFailure(mode: String) {
    }
    override fun activatePlanSuccess(msg: String, contractObject: ParseObject) {}
    override fun activatePlanFailure(msg: String) {}
    override fun onGroupListSuccess(groupListResponse: GroupListResponse, isLoadOnScroll: Boolean, isSearchRequest: Boolean, searchId: Int) {
        val activity = activity
        // A response that arrives after the fragment has detached is ignored.
        if (activity == null) {
            return
        }
        hideProgressDialog()
        // Drops responses that do not match the current mode, after the overlay is already hidden.
        // For example, isSearchRequest=true with isOnlineSearch=false (a search that finished
        // after the box was cleared) is dropped, and so is a page result that arrives while
        // searching.
        if (isSearchRequest && !isOnlineSearch || (isOnlineSearch && !isSearchRequest)) {
            return
        }
        if (isOnlineSearch) {
            // Only the newest search is shown; an older search that returns late carries a smaller
            // id and is discarded.
            if (currentSearchId != searchId) {
                return
            }

            // Search results replace only the adapter's rows, not groups, so leaving search mode
            // can restore the full list.
            adapter.setData(groupListResponse.groups as ArrayList<Group>)
        } else {
            HyperLog.d("GroupSelectionDialog", "Group fetch success, list size: ${groupListResponse.groups!!.size}")
            // The server total is used so the count covers pages that have not been loaded yet.
            this.totalGroups = groupListResponse.total!!

            if (isLoadOnScroll) {
                // Scroll pages go to the adapter only; groups keeps just the first page, and that
                // is what enableSearchMode(false) restores.
                adapter.addData(groupListResponse.groups as ArrayList<Group>)
            } else {
                this.groups = groupListResponse.groups as ArrayList<Group>
                if (!this.groups.isNullOrEmpty()) {

                    adapter.setData(this.groups!!)
                    updateCount()
                }
                else {
                    // An empty first page means no groups remain, so the user goes home and this
                    // activity and those below it in the task are finished.
                    startActivity(Intent(activity, HomeActivity::class.java))
                    activity?.finishAffinity()
                }
            }

        }
    }
    override fun onQuitGroupSuccess(msg: String) {
        hideProgressDialog()

        // The -1 guard skips the row removal when no swiped position is pending, but the total is
        // still decremented.
        if (this.itemDeletePosition != -1) adapter.removeItemFromPosition(itemDeletePosition)
        this.itemDeletePosition = -1

        this.totalGroups--
        updateCount()
    }

    override fun onQuitGroupFailure(msg: String) {
        hideProgressDialog()
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside taps and the default back handling are disabled; the back key is handled by the
        // key listener in initListeners.
        this.isCancelable = false
        groups = ArrayList()
        selectedGroups = ArrayList()

        // initRecyclerView must run first: it creates scrollListener, which the next lines unwrap,
        // and the adapter that search and the callbacks use.
        initRecyclerView()
        initListeners()
        initSearchView()
        requireView().findViewById<RecyclerView>(R.id.group_selection_list).addOnScrollListener(scrollListener!!);

        val repository = PlanRepository(PlanRemoteDataSource.getInstance())
        // The presenter field is assigned only in setPresenter, and it must be set before
        // fetchGroups sends the first request.
        PlanPresenter(repository, this)

        this.fetchGroups()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Stretches the host activity's window, not the dialog's, to fill the screen.
        activity!!.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val view: View = inflater.inflate(R.layout.group_selection_layout, container, false)
        // requireView is not available until this method returns, so the progress overlay is
        // looked up on the inflated view.
        initProgress(view)
        return view
    }

    /**Initiate Listeners*/
    private fun initListeners() {
        requireView().findViewById<AppCompatImageButton>(R.id.cancel_btn).setOnClickListener {
            // The close button does not dismiss the dialog; it hands control to
            // BaseActivity.planExpired.
            BaseActivity.planExpired()
        }

        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Back is consumed on both key down and key up but dismisses only on ACTION_DOWN,
                // so one press dismisses once.
                return if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        dismiss()
                    }
                    true
                } else false
            }
        })
    }

    /**Initializing RecyclerView*/
    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(activity)
        // maxGroupsAllowed is read here, so updateCount has a value only after this runs.
        maxGroupsAllowed = arguments?.getString("group")
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.group_selection_list).layoutManager = linearLayoutManager

        /* Pagination */
        scrollListener = getScrollListener(linearLayoutManager)

        val swipeHandler = getSwipeDeleteCallback()
        val itemTouchHelper = ItemTouchHelper(swipeHandler)

        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.group_selection_list))

        // The adapter starts with the empty groups list and receives the limit along with the
        // click callback.
        adapter = GroupSelectionListAdapter(
                activity!!, groups,
                maxGroupsAllowed,
                onGroupClickCallback
        )
        requireView().findViewById<RecyclerView>(R.id.group_selection_list).adapter = adapter
    }

    /** On group click listener*/
    private val onGroupClickCallback = object : GroupSelectionListAdapter.OnClickCallback {
        /**
         * Method will be triggered when a group is clicked
         */
        override fun onGroupClick(group: Group?) {
            val intent = Intent(activity, DisplaySettingActivity::class.java)
            intent.putExtra("intent", "members")
            intent.putExtra("quitGroup", group as Parcelable)
            startActivity(intent)
        }

    }

    /**Initialize search view*/
    private fun initSearchView() {
        // The search box does not take focus by itself when the dialog opens.
        requireView().findViewById<SearchView>(R.id.qry_search_view).isFocusable = false
        requireView().findViewById<SearchView>(R.id.qry_search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null) {
                    // Any pending debounced search is dropped before the submitted text is
                    // handled, and clearFocus then leaves the box.
                    handler.removeCallbacksAndMessages(null)
                    if (query.isNotBlank()) {
                        enableSearchMode(true)
                        searchQry = query.trim()
                        filter()
                        requireView().findViewById<SearchView>(R.id.qry_search_view).clearFocus()

                    } else {
                        enableSearchMode(false)
                    }
                }
                return true
            }

            // Each keystroke restarts the 500 ms debounce in filter; clearing the box leaves
            // search mode at once.
            override fun onQueryTextChange(query: String?): Boolean {
                if (query != null) {
                    handler.removeCallbacksAndMessages(null)
                    if (query.isNotBlank()) {
                        enableSearchMode(true)
                        searchQry = query.trim()
                        filter()
                    } else {
                        enableSearchMode(false)
                    }
                }
                return true
            }
        })
    }

    /**Enable/Disabling search mode*/
    fun enableSearchMode(value: Boolean) {
        isOnlineSearch = if (value) {
            true

        } else {
            // A search still waiting in the handler is cancelled so it cannot fire after search
            // mode ends.
            handler.removeCallbacksAndMessages(null)
            // Advancing the id drops a late search response even after the next search starts.
            currentSearchId++
            adapter.setData(groups)
            false
        }
    }

    /**
     * Filtering with search query
     */
    private fun filter() {
        // Example: typing "ab" and then "abc" within 500 ms sends one request, for "abc", because
        // each call removes the earlier Runnable.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(object : Runnable {
            override fun run() {
                // searchQry is read when the Runnable runs, not when it is posted, so the latest
                // text is sent.
                val map = hashMapOf<String, Any>("groupName" to searchQry)
                val req = hashMapOf<String, Any>("query" to map)

                // A search asks for up to 100 groups in one page; search results are never paged
                // because onLoadMore skips search mode.
                req["pageSize"] = 100

                // The request is skipped if the fragment detached during the delay.
                if (activity != null) {
                    showProgressDialog()
                    // The id is incremented just before sending, so this request's id is the only
                    // one onGroupListSuccess will accept.
                    currentSearchId++
                    presenter.getGroups(req, false, true, currentSearchId)
                }
            }
        }, 500)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 1013 is the request code used to start PlanGroupDetailActivity from the delete button.
        // RESULT_OK is handled like onQuitGroupSuccess; any other result only clears the pending
        // position.
        if (resultCode == Activity.RESULT_OK && requestCode == 1013) {
            if (this.itemDeletePosition != -1) {
                adapter.removeItemFromPosition(this.itemDeletePosition)
                this.itemDeletePosition = -1
            }

            this.totalGroups--
            updateCount()
        } else this.itemDeletePosition = -1
    }

    /**Fetch groups from remote api or local db*/
    private fun fetchGroups() {
        // When online, the first page is loaded from the server; otherwise the list comes from the
        // local cache.
        if (Utility.isNetworkAvailable(context!!)) {
            this.showProgressDialog()
            this.getGroups()
        }
        else {
            this.fetchOffline()
        }
    }

    /**
     * Quit group process
     */
    private fun processData(groupId: String) {
        showProgressDialog()
        val request: HashMap<String, Any> = HashMap()

        request["group"] = groupId
        // isforce is false, a normal quit; groups where the user is the only Super User go through
        // PlanGroupDetailActivity instead.
        request["isforce"] = false

        this.presenter.quitGroup(request)
    }

    /**Fetch offline groups*/
    private fun fetchOffline() {
        // Each call adds a new observer tied to the fragment's lifecycle, and it runs again
        // whenever the cached groups change.
        this.activity?.let {
            GroupDataRepository(it)
                .groups.observe(this, Observer {
                    // An empty local cache falls back to a remote fetch when the device is online;
                    // offline it is shown as it is (getGroups would come back here).
                    if (it.isNullOrEmpty() && Utility.isNetworkAvailable(activity!!)) {
                        this.getGroups()
                    } else {
                        this.hideProgressDialog()
                        // Cached rows are converted to Group objects through the Converters pair;
                        // with no server total offline, the count is the cached list size.
                        groups = Converters.fromStringUser(Converters.fromGroupDataList(it)) as ArrayList<Group>
                        totalGroups = groups!!.size
                        updateCount()

                        adapter.setData(groups)/*Set data*/
                        adapter.notifyDataSetChanged()
                    }
                })
        }
    }

    /**
     * Get groups from remote server
     */
    fun getGroups(page: Int = 0, isLoadOnScroll: Boolean = false) {
        // A fresh load, not a scroll page, sets currentPage and resets the scroll listener so
        // pagination restarts from this page.
        if (!isLoadOnScroll) {
            currentPage = page
            scrollListener?.resetState()
        }

        if (Utility.isNetworkAvailable(activity!!)) {
            val req : HashMap<String, Any> = hashMapOf()

            req["query"] = ""
            req["page"] = page
            req["pageSize"] = 100
            showProgressDialog()
            // Sent as a non-search request; currentSearchId is passed along but is checked only
            // for searches.
            presenter.getGroups(req, isLoadOnScroll, false, currentSearchId)
        } else {
            HyperLog.d("GroupSelectionDialog", "Device is offline, fetching offline groups")
             // fetchOffline calls getGroups back only when the network is available, so the two do
             // not loop while offline.
             fetchOffline()
        }
    }

    /**Single time trigger observer*/
    fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        // The wrapper removes itself after passing on the first value, so the given observer runs
        // once.
        observe(lifecycleOwner, object : Observer<T> {
            override fun onChanged(value: T) {
                observer.onChanged(value)
                removeObserver(this)
            }
        })
    }

    /**Update groups count to UI*/
    private fun updateCount() {
        // Example: totalGroups 7 and maxGroupsAllowed "5" give 2, which is shown in the title and
        // broadcast as EXTRA_GROUPS with UPDATE_COUNT 7. A non-numeric limit makes toInt throw.
        val maxGroups = maxGroupsAllowed ?: return
        val groupUsed = totalGroups - maxGroups.toInt()
        requireView().findViewById<TextView>(R.id.title).text = String.format(getString(R.string.plan_title_txt), totalGroups - maxGroups.toInt())

        val intent = Intent("UPDATE_COUNT")
        intent.putExtra("EXTRA_GROUPS", groupUsed)
        intent.putExtra("UPDATE_COUNT", totalGroups)
        // The broadcast goes through LocalBroadcastManager, so only receivers in this app process
        // get it.
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)

        // Only exactly 0 sends the user home; a negative difference does not.
        if (groupUsed == 0) {
            startActivity(Intent(activity, HomeActivity::class.java))
            activity?.finishAffinity()
        }
    }

    /**Initiate ProgressDialog*/
    fun initProgress(view: View) {
        val mToolbar = view.findViewById<Toolbar>(co.jp.quarorix.itohen.idas.R.id.toolbar)
        // The toolbar may be absent, in which case no navigation listener is set.
        mToolbar?.setNavigationOnClickListener { dismiss() }

        progressLayout = view.findViewById(R.id.progressLayout)
        // Setting a click listener, even a null one, makes the overlay clickable, so while it is
        // visible it absorbs touches meant for the list.
        progressLayout?.setOnClickListener(null)
    }

    /*Show ProgressDialog*/
    private fun showProgressDialog() {
        progressLayout?.visibility = View.VISIBLE
    }

    /*Hide ProgressDialog*/
    private fun hideProgressDialog() {
        progressLayout?.visibility = View.GONE
    }

    /**Show dialog*/
    override fun show(manager: FragmentManager, tag: String?) {
        // Repeated calls while the dialog is showing are ignored, so no second fragment
        // transaction is made.
        if (shown)
            return

        super.show(manager, tag)
        shown = true
    }

    /**Dismiss dialog*/
    override fun onDismiss(dialog: DialogInterface) {
        HyperLog.d("GroupSelectionDialog", "Operation finished, dialog dismissed")
        shown = false
        super.onDismiss(dialog)
    }

    /**Scroll Listener For Pagination*/
    private fun getScrollListener(layoutManager: LinearLayoutManager) : EndlessRecyclerViewScrollListener {
        return object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Pages load only when online and outside search mode; the next page is chosen by
                // currentPage, not by the listener's page argument.
                if (Utility.isNetworkAvailable(activity!!) && !isOnlineSearch) {
                    currentPage++
                    getGroups(currentPage, true)
                }
            }
        }
    }

    /**Swipe Delete Callback*/
    private fun getSwipeDeleteCallback() : SwipeToDeleteCallback {
        return object : SwipeToDeleteCallback(activity!!, R.drawable.ic_logout) {
            /**
             * Swiping does nothing by itself; quitting starts only in onDeleteClicked.
             */
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            /**On delete clicks*/
            override fun onDeleteClicked(itemPosition: Int) {
                HyperLog.d("GroupSelectionDialog", "Delete group clicked")
                itemDeletePosition = itemPosition

                // If the user's role is "Super User" and the group has exactly one, quitting goes
                // through PlanGroupDetailActivity with isForce set, and the outcome returns
                // through onActivityResult with 1013. Every other group is quit directly with
                // processData.
                if (adapter.getData()[itemPosition].superUsersCount != null &&
                        adapter.getData()[itemPosition].superUsersCount == 1 &&
                        adapter.getData()[itemPosition].role == "Super User") {

                    PlanGroupDetailActivity.isForce = true
                    val intent = Intent(activity, PlanGroupDetailActivity::class.java)
                    intent.putExtra("group", adapter.getData()[itemPosition])
                    startActivityForResult(intent, 1013)
                    adapter.notifyDataSetChanged()
                } else processData(adapter.getData()[itemPosition].id)
            }
        }
    }
}
