/*
 * Shows the stored inspection history as a list with swipe-to-delete, pull-to-refresh, text search
 * and a last-sync label. onViewCreated builds the adapter, repository and presenter, then wires
 * the list, the swipe callback and the search listeners. Data reaches the screen through
 * observeHistory, which converts the presenter's data tables into InspectionHistory items and
 * keeps them in displayedList as the unfiltered source. The adapter's historyList is what is on
 * screen, and deletes and load-more edit it in place. While the fragment is resumed, a
 * sync-complete broadcast refreshes the label and the list.
 */
package co.jp.quarorix.idas.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.InspectionHistoryListAdapter
import co.jp.quarorix.idas.data.remote.InspectionHistoryRemoteDataSource
import co.jp.quarorix.idas.data.repository.InspectionHistoryRepository
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.datatables.InspectionReportSyncDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.presenter.inspectionhistory.InspectionHistoryContract
import co.jp.quarorix.idas.presenter.inspectionhistory.InspectionHistoryPresenter
import co.jp.quarorix.idas.repositories.InspectionHistoryLocalDataSource
import co.jp.quarorix.idas.utility.SwipeToDeleteCallback
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.utility.observeOnce

import com.hypertrack.hyperlog.HyperLog

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator

import kotlin.TypeCastException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as the MVP view for the inspection history presenter, and most presenter callbacks return
 * early when the fragment is detached.
 */
class InspectionHistoryFragment : BaseFragment(), InspectionHistoryContract.MVPView {

    /**
     * Filled only by setPresenter, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: InspectionHistoryContract.Presenter
    private var baseActivity: BaseActivity? = null
    internal var inspectionHistoryListAdapter: InspectionHistoryListAdapter? = null
    /**
     * Holds the current LiveData so that observeHistory can drop its observers before it asks the
     * presenter for a new one.
     */
    var liveData: LiveData<List<InspectionHistoryDataTable>>? = null
    /**
     * Full, unfiltered list from the last observation; filter reads it, and the search box
     * restores it when it is cleared. It starts empty so the adapter can be built before any data
     * arrives.
     */
    var displayedList: List<InspectionHistory>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onPrepareOptionsMenu is not called, and the filter group would stay
        // visible on this screen.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val actionBarTitle = getString(R.string.menu_history)
        setActionTitle(actionBarTitle)
        return LayoutInflater.from(context).inflate(R.layout.fragment_inspection_history, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            baseActivity = context
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val filter = menu.findItem(R.id.filter_group)
        // findItem returns null when the menu has no such item, hence the ?. call.
        filter?.isVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initProgress(view)
        // baseActivity is null here if the host is not a BaseActivity, and filter then fails on
        // its !! checks.
        inspectionHistoryListAdapter = InspectionHistoryListAdapter(displayedList!!, baseActivity)

        // Later lines use activity!!, so a missing activity fails here first.
        if (activity == null) {
            throw TypeCastException("null cannot be cast to non-null type co.jp.quarorix.idas.base.BaseActivity")
        }

        // The top bar is hidden when the host activity's showToolbarOnNavigation flag is false.
        if (!(activity as BaseActivity).showToolbarOnNavigation)
            requireView().findViewById<View>(R.id.top).visibility = View.GONE

        val inspectionHistoryRemoteDataSource: InspectionHistoryRemoteDataSource = InspectionHistoryRemoteDataSource.getInstance()
        val repository = InspectionHistoryRepository(
                inspectionHistoryRemoteDataSource,
                InspectionHistoryLocalDataSource(view.context)
        )
        // The presenter object is not kept here; observeHistory on the next lines needs
        // setPresenter to have run already.
        InspectionHistoryPresenter(this, repository)

        observeHistory()
        updateLastUpdatedText()

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.inspection_history_list)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = inspectionHistoryListAdapter
        recyclerView.itemAnimator = FadeInLeftAnimator()
        // Animation durations are in milliseconds; the 300 ms remove animation matches the delay
        // before the delete decision below.
        recyclerView.itemAnimator!!.addDuration = 500
        recyclerView.itemAnimator!!.moveDuration = 100
        recyclerView.itemAnimator!!.removeDuration = 300
        recyclerView.itemAnimator!!.changeDuration = 300

        val swipeHandler = object : SwipeToDeleteCallback(activity!!, R.drawable.ic_del_icon) {
            // Swiping alone changes nothing; a row is removed only through onDeleteClicked.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            override fun onDeleteClicked(itemPosition: Int) {
                // The row is read before it is removed, so it can still be passed to the delete
                // call or put back later.
                val inspectionHistoryItem = this@InspectionHistoryFragment.inspectionHistoryListAdapter?.historyList?.get(itemPosition)
                (this@InspectionHistoryFragment.inspectionHistoryListAdapter?.historyList as MutableList<InspectionHistory>?)?.removeAt(itemPosition)
                this@InspectionHistoryFragment.inspectionHistoryListAdapter?.notifyItemRemoved(itemPosition)
                // The decision waits 300 ms, until the remove animation has finished, and is
                // dropped if the fragment has lost its activity by then.
                Handler().postDelayed({
                    if (inspectionHistoryItem != null && activity != null) {
                        val isNetworkAvailable = Utility.isNetworkAvailable(activity!!)
                        val inspectionHistory = inspectionHistoryItem.inspectionSetting
                        // A published setting with an unsynced report is deleted locally only.
                        // Otherwise an online delete goes to the server. Offline, the local delete
                        // happens only if the setting is neither published nor locked; in that
                        // case a toast is shown instead, and the row is put back in the adapter.
                        if (inspectionHistory != null && inspectionHistory.isPublished && !inspectionHistoryItem.isSynced)
                            this@InspectionHistoryFragment.deleteInspectionHistoryReport(inspectionHistoryItem, false)
                        else if (isNetworkAvailable)
                            this@InspectionHistoryFragment.deleteInspectionHistoryReport(inspectionHistoryItem, true)
                        else if (!isSettingPublishedOrLocked(inspectionHistoryItem.inspectionSetting))
                            this@InspectionHistoryFragment.deleteInspectionHistoryReport(inspectionHistoryItem, false)
                        else {
                            val list = this@InspectionHistoryFragment.inspectionHistoryListAdapter?.historyList as MutableList<InspectionHistory>?
                            val index = itemPosition.coerceAtMost(list?.size ?: 0)
                            list?.add(index, inspectionHistoryItem)
                            this@InspectionHistoryFragment.inspectionHistoryListAdapter?.notifyItemInserted(index)
                        }
                    }
                }, 300)
            }
        }

        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.inspection_history_list))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            // Pull-to-refresh starts a sync and re-observes history. Clearing the search text then
            // makes the TextWatcher restore the full list after its 300 ms delay.
            App.triggerSync()
            observeHistory()
            requireView().findViewById<EditText>(R.id.search_view).setText("")
            hideSoftKeyBoard()
        }

        requireView().findViewById<EditText>(R.id.search_view)?.setOnEditorActionListener(object : TextView.OnEditorActionListener { override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Other editor actions, and a search with empty text, return false so the default
                // IME handling still runs.
                val handled = false
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val handler = Handler()
                    hideSoftKeyBoard()
                    val editable = requireView().findViewById<EditText>(R.id.search_view)
                    if (editable.text.toString().isNotEmpty()) {
                        handler.removeCallbacksAndMessages(null)
                        // The filter reads the box again when it runs, 300 ms later, so it uses
                        // the text present at that moment.
                        handler.postDelayed({
                            filter(requireView().findViewById<EditText>(R.id.search_view).text.toString())
                        }, 300)
                        return true
                    }
                }
                return handled
            }
        })
        requireView().findViewById<EditText>(R.id.search_view).addTextChangedListener(object : TextWatcher {
            // One handler is shared by all edits, so each change cancels the pending run; only the
            // last edit in a 300 ms burst filters. Empty text restores displayedList instead.
            val handler = Handler()
            override fun afterTextChanged(s: Editable) {
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({
                    when {
                        s.isEmpty() -> inspectionHistoryListAdapter?.updateList(displayedList!!)
                        else -> filter(s.toString())
                    }
                }, 300)
            }

            override fun beforeTextChanged(text: CharSequence, start: Int, after: Int, count: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
        }) }

    override fun onResume() {
        super.onResume()
        // The receiver is registered only between onResume and onPause, which unregisters it. The
        // list is also re-observed on each resume.
        context?.registerReceiver(syncCompleteBroadcastReceiver, IntentFilter("syncCompleteBroadcastIntent"))
        this.observeHistory()
    }

    override fun onPause() {
        super.onPause()
        context?.unregisterReceiver(syncCompleteBroadcastReceiver)
    }

    internal fun updateLastUpdatedText() {
        // The database read runs on the IO dispatcher and the label update on Main. isAdded is
        // checked before the read, and the view after it, because the fragment can lose its view
        // while the read is in progress.
        GlobalScope.launch(Dispatchers.Main) {
            var list: List<InspectionReportSyncDataTable>? = null
            val calendar = Calendar.getInstance()
            withContext(Dispatchers.IO) {
                if (!this@InspectionHistoryFragment.isAdded) return@withContext
                context?.let { context ->
                    list = AppDatabase.getAppDataBase(context).inspectionReportSyncDao().getData()
                }
            }
            if (view == null) return@launch
            // An empty table shows "n/a". A null list, which happens when no context was
            // available, leaves the label as it was. Otherwise the first row's dataLastSyncTime,
            // in epoch milliseconds, is formatted; if that time is null, the label is also left as
            // it was.
            if (list != null && list?.isEmpty()!!)
                requireView().findViewById<TextView>(R.id.last_sync_time).text = getString(R.string.na)
            else list?.first()?.dataLastSyncTime?.let {
                calendar.timeInMillis = it
                try {
                    requireView().findViewById<TextView>(R.id.last_sync_time).text = getString(R.string.last_sync_at,
                            Utility.formatDate(calendar.time, "yyyy-MM-dd HH:mm")
                    )
                } catch (e: Exception) {
                    Utility.logError(e)
                    requireView().findViewById<TextView>(R.id.last_sync_time).text = getString(R.string.na)
                }
            }
        }
    }

    private val syncCompleteBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // Label and list refresh one second after the broadcast arrives, and only when a
            // context came with it.
            Handler().postDelayed({
                if (ctx != null) {
                    updateLastUpdatedText()
                    observeHistory()
                }
            }, 1000)
        }
    }

    /**
     * Published is checked before locked, so a setting that is both shows only the published
     * toast. Both cases return true, and a null setting returns false with no toast.
     */
    internal fun isSettingPublishedOrLocked(inspectionSettings: InspectionSetting?): Boolean {
        when {
            inspectionSettings != null && inspectionSettings.isPublished -> {
                showToast(R.string.inspection_setting_published_msg)
                return true
            }
            inspectionSettings != null && inspectionSettings.isLocked -> {
                showToast(R.string.inspection_setting_locked_msg)
                return true
            }
            else -> return false
        }
    }

    internal fun observeHistory() {
        // Repeated calls from resume, refresh and broadcasts would otherwise leave observers
        // attached to earlier LiveData instances.
        liveData?.removeObservers(this)
        liveData = presenter.getLiveHistory()
        liveData?.observeOnce(this, Observer { inspectionHistoryList ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            // Data tables become InspectionHistory items through a round trip through Converters'
            // string form.
            val inspectionHistoryString = Converters.fromDataTableToString(inspectionHistoryList)
            val inspectionHistory = Converters.fromStringToHistory(inspectionHistoryString)
            // While a search is active, the filtered rows stay on screen, but displayedList is
            // still replaced, so the next filter or clear uses the fresh data.
            if (requireView().findViewById<EditText>(R.id.search_view).text.isEmpty())
                inspectionHistoryListAdapter?.updateList(inspectionHistory)
            displayedList = inspectionHistory
        })
    }

    internal fun deleteInspectionHistoryReport(inspectionHistory: InspectionHistory, isOnline: Boolean) {
        if (isAdded) presenter.deleteInspectionHistory(inspectionHistory, isOnline)
    }

    override fun onHistoryListSuccess(historyList: List<InspectionHistory>) {
        activity ?: return
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
        // The cast needs a list that is mutable at runtime, because delete and load-more later
        // change it in place.
        inspectionHistoryListAdapter?.historyList = historyList as MutableList<InspectionHistory>
        inspectionHistoryListAdapter?.notifyDataSetChanged()
    }

    override fun onLoadMoreSuccess(historyList: List<InspectionHistory>) {
        activity ?: return
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
        // New rows are appended after the old ones; for example, 20 rows plus 10 loaded ones
        // announce an insert of 10 starting at position 20.
        val startPosition = inspectionHistoryListAdapter?.historyList?.size ?: 0
        (inspectionHistoryListAdapter?.historyList as MutableList<InspectionHistory>?)?.addAll(historyList)
        inspectionHistoryListAdapter?.notifyItemRangeInserted(startPosition, historyList.size)
    }

    override fun onDeleteSuccess(message: String) {
        App.triggerSync()
        // A sync is started after every delete. The "deleted_from_db" marker and blank messages
        // produce no toast.
        if (message.isNotBlank() && !message.equals("deleted_from_db"))
            showToast(message)
    }

    override fun onInspectionHistoryRejected(message: String, inspectionHistory: InspectionHistory) {
        activity ?: return
        // The message is shown only if it is not blank, and only while an activity is attached.
        if (message.isNotBlank()) showToast(message)
    }

    override fun loading(active: Boolean) {
        // The progress dialog is toggled only while the fragment is attached.
        if (activity != null && isAdded) {
            if (active) showProgressDialog()
            else hideProgressDialog()
        }
    }

    override fun error(error: String) {
        if (isAdded && activity != null)
            HyperLog.d("InspectionHistoryFragment", "Request error: $error}")
    }

    override fun error(res: Int) {
        if (isAdded && activity != null) {
            // The log text is resolved through App.context, and the toast through the fragment,
            // which is attached at this point.
            HyperLog.d("InspectionHistoryFragment", "Request error: ${App.context.getString(res)}")
            showToast(getString(res))
        }
    }

    override fun content() {}

    override fun setPresenter(presenter: InspectionHistoryContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * Case-insensitive substring match on four fields in turn: tag text, inspection type, created
     * date as yyyy-MM-dd, then style number text. The first field that matches adds the item, so
     * each item appears at most once. Every item needs a non-null inspectionSetting and
     * inspectionType, and baseActivity must be set, or the !! operators throw.
     */
    fun filter(text: String) {
        val filteredList = mutableListOf<InspectionHistory>()
        (displayedList ?: ArrayList()).forEach {
            val inspectionSetting: InspectionSetting = it.inspectionSetting!!
            val historyType = inspectionSetting.inspectionType
            val tagNumber = baseActivity?.getString(R.string.tag_num_text, inspectionSetting.reportTag.toString())
            if (tagNumber!!.toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())) /*Tag Num*/)
                filteredList.add(it)
            else if (historyType!!.toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())) /*History Type*/)
                filteredList.add(it)
            else if (Utility.formatDate(Date(it.createdAt), "yyyy-MM-dd").contains(text.toLowerCase(Locale.getDefault())) /*Date Created*/)
                filteredList.add(it)
            else {
                val styleNumberText = baseActivity?.getString(R.string.style_number_text, inspectionSetting.inspectionStyle?.styleNumber)
                if (styleNumberText!!.toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())) /*Style Number*/)
                    filteredList.add(it)
            }
        }
        // Only the adapter gets the filtered rows; displayedList keeps the full set so that
        // clearing the search can restore it.
        inspectionHistoryListAdapter?.updateList(filteredList)
    }
}
