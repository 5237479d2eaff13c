/*
 * Shows a paged summary list with a debounced search filter, pull-to-refresh and a last-sync
 * label. onCreate asks the view model for inspection types and, once they arrive, init builds the
 * pager adapter from them and, when the network is up, starts a server fetch. The fetch reports
 * back through onComplete, which hides the progress dialog and refreshes the sync label. Page
 * changes and search input share one handler, so only the latest filter request runs, 300 ms after
 * the last event.
 */
package co.jp.quarorix.idas.ui.activity

import android.os.Bundle
import android.os.Handler
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.common.adapter.SectionsPagerAdapter
import co.jp.quarorix.idas.model.internal.GroupIconState
import co.jp.quarorix.idas.model.internal.GroupStylesIcon
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.utility.observeOnce
import co.jp.quarorix.idas.viewmodels.SummaryListViewModel
import com.hypertrack.hyperlog.HyperLog
import com.pixplicity.easyprefs.library.Prefs
import kotlinx.android.synthetic.main.activity_summary_list.*

class SummaryListActivity : BaseActivity(), SummaryListViewModel.OnRequestCompleteCallback {

    private lateinit var pageViewModel: SummaryListViewModel
    private lateinit var sectionsPagerAdapter: SectionsPagerAdapter
    // Keyed by objectId. It stays null when the view model delivers null or an empty list, and the
    // adapter then receives null.
    private var inspectionTypes: HashMap<String, InspectionType>? = null

    private var searchQry = ""
    // Built without an explicit Looper, so it posts to the thread that creates the activity, and
    // the delayed filter runs there.
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_summary_list)
        val whereFrom = intent.getStringExtra("whereFrom") ?: ""
        // The hamburger shows only when the "whereFrom" extra equals HomeActivity's class name. A
        // missing extra becomes "" and gives no hamburger.
        initLayout(showHamburger = whereFrom == HomeActivity::class.java.name)
        setActionTitle(getString(R.string.menu_summary_list))
        pageViewModel = ViewModelProviders.of(this).get(SummaryListViewModel::class.java)
        updateLastUpdatedText()
        // initUI runs only from the observer's callback. Until it fires, sectionsPagerAdapter and
        // the listeners that call filter do not exist.
        getInspectionTypes()
    }

    private fun initUI() {
        sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager, inspectionTypes)
        view_pager.adapter = sectionsPagerAdapter
        indicator.setViewPager(view_pager)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Pull-to-refresh is disabled while a page is being dragged or is settling, so a
                // horizontal swipe cannot start a refresh. It is re-enabled at idle.
                toggleRefreshing(state == ViewPager.SCROLL_STATE_IDLE)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                filter()
            }
        })

        pull_to_refresh.setOnRefreshListener {
            // The spinner is cleared at once, because fetchDataFromServer shows a progress dialog
            // instead.
            pull_to_refresh.isRefreshing = false
            fetchDataFromServer()
        }

        qry_search_view.isFocusable = false
        qry_search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null) {
                    searchQry = query.trim()
                    filter()
                    qry_search_view.clearFocus()
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null) {
                    searchQry = newText.trim()
                    filter()
                }
                return true
            }
        })

    }

    // Any message posted here is dropped by the next filter call, because it clears every callback
    // and message on this handler.
    fun getHandler(): Handler {
        return handler
    }

    private fun filter() {
        // remove all callbacks to prevent lag caused by filtering on keypress
        handler.removeCallbacksAndMessages(null)
        // If "a", "ab" and "abc" are typed quickly, the first two posts are removed and one
        // filterList call with "abc" runs 300 ms after the last key. It filters the page that is
        // current at run time.
        handler.postDelayed({
            sectionsPagerAdapter.filterList(view_pager.currentItem, searchQry)
        }, 300)

    }

    fun toggleRefreshing(enabled: Boolean) {
        if (pull_to_refresh != null) {
            pull_to_refresh.isEnabled = enabled
        }

    }


    private fun getInspectionTypes() {
        // If the view model returns null here, no observer is added, init never runs and the pager
        // stays without an adapter.
        pageViewModel.getInspectionTypes()?.observeOnce(this, Observer {
            if (it != null && it.isNotEmpty()) {
                inspectionTypes = HashMap()
                it.indices.forEach { index ->
                    val name = it[index].name
                    // A null iconName, iconUrl or objectId throws here. isHidden is forced to
                    // false, and a repeated objectId overwrites the earlier entry in the map.
                    val iconName = it[index].iconName!!
                    val iconUrl = it[index].iconUrl!!
                    val icon =
                        GroupStylesIcon(GroupIconState(iconName, iconUrl))
                    val status = it[index].status
                    val sortOrder = it[index].sortOrder
                    val objectId = it[index].objectId
                    val isHidden = false
                    val translations = it[index].translations

                    val inspectionType = InspectionType(
                        name,
                        icon, status,
                        sortOrder,
                        objectId,
                        isHidden,
                        translations
                    )
                    this.inspectionTypes?.put(inspectionType.objectId!!, inspectionType)
                }
                init()
            } else {
                HyperLog.d("Fetch offline", "Inspection types not available")
                // Both branches call init, so the pager is built even with no inspection types.
                init()
            }

        })
    }

    private fun init() {
        initUI()
        // When offline, no fetch is started and the progress dialog is never shown.
        if (Utility.isNetworkAvailable(this)) {
            fetchDataFromServer()
        }

    }

    private fun fetchDataFromServer() {
        showProgressDialog()
        pageViewModel.fetchSummaryList(this)
    }

    private fun updateLastUpdatedText() {
        // If the preference is missing, the label keeps its layout text.
        val lastUpdated = Prefs.getString("summarySyncLastUpdated", null)
        if (lastUpdated != null) {
            try {
                // Converts the stored UTC timestamp to local time, trimmed to minutes. A parse
                // failure falls to the catch, which shows the "na" string.
                val convertedDate = Utility.getLocalDateFromUTC(
                    lastUpdated,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "yyyy-MM-dd HH:mm"
                )
                last_sync_time.text = getString(R.string.last_sync_at, convertedDate)
            } catch (e: Exception) {
                Utility.logError(e)
                e.printStackTrace()
                last_sync_time.text = getString(R.string.na)
            }
        }
    }

    // On success no toast is shown. On failure a blank message is replaced by the generic error
    // string.
    override fun onComplete(isSuccess: Boolean, errorMsg: String) {
        hideProgressDialog()
        updateLastUpdatedText()
        if (!isSuccess) {
            var errorMessage = errorMsg
            if (errorMessage.isBlank())
                errorMessage = getString(R.string.something_went_wrong)
            showToast(errorMessage)
        }
    }

    override fun onBackPressed() {
        // The title is set after the default back handling, so it applies whenever the activity
        // stays open.
        super.onBackPressed()
        // Restore the summary list title
        setActionTitle(getString(R.string.menu_summary_list))
    }
}
