/*
 * Shows a screen for entering a production quantity against one inspection setting, SKU and
 * optional factory line, with a swipe-to-delete list of earlier "PRODUCTION" reports below it.
 * newInstance packs the arguments into a Bundle, and onCreateView reads them back. onViewCreated
 * then builds the list, creates the presenter and loads the history into the adapter. The done
 * button checks the entry, updates the setting locally and asks the presenter to add a report. The
 * presenter answers through the MVPView callbacks, and onAddInspectionReportSuccess closes the
 * screen. The empty-entry, back and add-success paths dereference targetFragment with !!, so a
 * target fragment must be set before the screen is used.
 */
package co.jp.quarorix.idas.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.SimpleHistoryAdapter
import co.jp.quarorix.idas.data.local.PercentageLocalDataSource
import co.jp.quarorix.idas.data.remote.PercentageRemoteDataSource
import co.jp.quarorix.idas.data.repository.PercentageDefectRepository
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.InspectionSettingPO
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.presenter.PercentageDefect.PercentageDefectContract
import co.jp.quarorix.idas.presenter.PercentageDefect.PercentageDefectPresenter
import co.jp.quarorix.idas.repositories.ReportSettingsLocalDataSource
import co.jp.quarorix.idas.utility.SwipeToDeleteCallback
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.utility.observeOnce

import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject

import java.util.Date
import java.util.UUID

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator

import kotlinx.android.synthetic.main.fragment_passed.*

class ProductionFragment : BaseFragment(), PercentageDefectContract.MVPView {
    private var whereFrom: String? = null
    private var inspectionSettings: InspectionSetting? = null
    // Read from the "selectedSKUItem" argument; observeHistory requires both the item and its id
    // to be non-null.
    var selectedSKU: SKUItem? = null
    // May be null, because the second factory overrides the default factory line to null; it is
    // passed as-is to the history query and the new report.
    private var selectedFactoryLine: String? = null
    // Copied from inspectionSettings.checkType in onCreateView, and used only to filter the
    // history query.
    private var selectedCheckType: String? = null
    // Null until initRecyclerView runs, which is why every use goes through a safe call.
    internal var adapter: SimpleHistoryAdapter? = null
    // Assigned through setPresenter while onViewCreated constructs PercentageDefectPresenter, so
    // any use before that point throws UninitializedPropertyAccessException.
    private lateinit var presenter: PercentageDefectContract.Presenter

    companion object {
        /**
         * Stores the InspectionSettingPO under the same "keyInspectionObject" key that
         * onCreateView reads back as an InspectionSetting.
         */
        fun newInstance(
            inspectionSettingParseObject: InspectionSettingPO,
            from: String,
            selectedSKU: SKUItem,
            factoryLineId: String?
        ) =
                ProductionFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("keyInspectionObject", inspectionSettingParseObject)
                        putParcelable("selectedSKUItem", selectedSKU)
                        putString("whereFrom", from)
                        putString("selectedFactoryLine", factoryLineId)
                    }
                }

        /**
         * Writes the same four keys as the other overload, so onCreateView reads both overloads
         * the same way.
         */
        fun newInstance(
                inspectionSettings: InspectionSetting,
                from: String,
                selectedSKU: SKUItem,
                factoryLineId: String? = null
        ) =
                ProductionFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("keyInspectionObject", inspectionSettings)
                        putParcelable("selectedSKUItem", selectedSKU)
                        putString("selectedFactoryLine",factoryLineId)
                        putString("whereFrom", from)
                    }
                }
    }

    // Casts to the concrete PercentageDefectPresenter to reach getLiveHistory. It filters by
    // setting tempId, report type, check type, SKU id and factory line; the !! on the SKU id
    // throws when there is no SKU.
    private fun observeHistory(settingTempId: String, reportType: String) {
        (presenter as PercentageDefectPresenter).getLiveHistory(settingTempId, reportType, selectedCheckType, selectedSKU?.id!!, selectedFactoryLine).observeOnce(this, Observer<List<InspectionHistoryDataTable>> { list ->
            list?.let {
                // Turns the table rows into InspectionHistory models in two steps, serialising
                // them to a string and parsing that back. The adapter's list is then replaced
                // whole and every row is refreshed.
                val result = Converters.fromDataTableToString(list)
                val history = Converters.fromStringToHistory(result)
                adapter?.historyList = history
                adapter?.notifyDataSetChanged()
            }
        })
    }

    // Initializing RecycleView.
    private fun initRecyclerView() {
        // Starts empty and is filled later, once observeHistory receives data.
        val items: MutableList<InspectionHistory> = ArrayList()
        // The click handler is empty, so tapping a history row does nothing.
        adapter = SimpleHistoryAdapter(items, object : SimpleHistoryAdapter.OnItemClick {
            override fun onItemClick(history: InspectionHistory) {
            }

        })
        // The durations below are in milliseconds.
        history_recyclerView.itemAnimator = FadeInLeftAnimator()
        history_recyclerView.itemAnimator!!.addDuration = 500
        history_recyclerView.itemAnimator!!.moveDuration = 100
        history_recyclerView.itemAnimator!!.removeDuration = 300
        history_recyclerView.itemAnimator!!.changeDuration = 300
        history_recyclerView.adapter = adapter

        // set swipe
        val swipe = object : SwipeToDeleteCallback(activity!!, R.drawable.ic_del_icon) {
            // Swiping only reveals the delete control; the actual removal happens in
            // onDeleteClicked.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // leave it empty
            }

            // Removes the row at once and then chooses the delete path after 300 ms. A published,
            // unsynced report is deleted locally. Otherwise an online delete is used when the
            // network is up, and a local delete when the setting is neither published nor locked.
            // In any remaining case the row is put back. For example, when offline with a synced
            // report under a locked setting, the locked toast appears and the row returns.
            override fun onDeleteClicked(itemPosition: Int) {
                val history = adapter?.historyList?.get(itemPosition)
                (adapter?.historyList as MutableList<InspectionHistory>?)?.removeAt(itemPosition)
                adapter?.notifyItemRemoved(itemPosition)
                // If the activity is gone when the delay ends, nothing runs: the row stays removed
                // from the list but is never deleted.
                Handler().postDelayed({
                    if (history != null && activity != null) {
                        val isNetworkAvailable = Utility.isNetworkAvailable(activity!!)
                        // This check comes before the network check, so a published report that
                        // has not been synced is never sent for online deletion.
                        if (history.inspectionSetting?.isPublished == true && history.isSynced.not()) {
                            deleteInspectionHistoryReport(history, false)
                        } else if (isNetworkAvailable) {
                            deleteInspectionHistoryReport(history, true)
                        } else if ((isSettingPublishedOrLocked(history.inspectionSetting).not())) {
                            deleteInspectionHistoryReport(history, false)
                        } else {
                            val list = adapter?.historyList as MutableList<InspectionHistory>?
                            val index = itemPosition.coerceAtMost(list?.size ?: 0)
                            list?.add(index, history)
                            adapter?.notifyItemInserted(index)
                        }

                    }
                }, 300)
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipe)
        itemTouchHelper.attachToRecyclerView(history_recyclerView)
    }

    /** Inflates the layout and reads the fragment arguments */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_passed, container, false)
        initProgress(view)
        // These keys must match the ones written by newInstance; a missing key leaves the field
        // null.
        whereFrom = arguments?.getString("whereFrom")
        inspectionSettings = arguments?.getParcelable("keyInspectionObject")
        selectedSKU = arguments?.getParcelable("selectedSKUItem")
        selectedFactoryLine = arguments?.getString("selectedFactoryLine")
        selectedCheckType = inspectionSettings?.checkType

        // The group id may be null if the setting or its style is missing; it is passed on
        // unchanged.
        val settingStyleId = inspectionSettings?.inspectionStyle?.groupId
        checkSyncExpiry(settingStyleId)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        grade_quality_text.text = getString(R.string.production_quantity)

        // The layout manager is attached before initRecyclerView sets the adapter.
        val mLayoutManager = LinearLayoutManager(activity!!)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        history_recyclerView.layoutManager = mLayoutManager
        initRecyclerView()
        val repository = PercentageDefectRepository(
            PercentageRemoteDataSource.getInstance(),
            PercentageLocalDataSource(context!!)
        )
        // The presenter registers itself through setPresenter
        PercentageDefectPresenter(repository, this)

        // The !! throws when no setting was passed, because the history query needs its tempId.
        observeHistory(inspectionSettings?.tempId!!, "PRODUCTION")

        // Uses the production icon tinted with the production colour via SRC_IN.
        pass_image.setImageDrawable(activity?.resources?.getDrawable(R.drawable.ic_production_quantity, activity?.theme))
        pass_image.setColorFilter(
                activity!!.resources.getColor(R.color.production_bg),
                android.graphics.PorterDuff.Mode.SRC_IN
        )

        requireView().findViewById<ImageButton>(R.id.done_btn).setOnClickListener {
            // Disabled at once to stop double submission. It is re-enabled only after an invalid
            // quantity; on the published or locked return it stays disabled.
            requireView().findViewById<ImageButton>(R.id.done_btn).isEnabled = false

            hideSoftKeyBoard()
            if (isSettingPublishedOrLocked(inspectionSettings)) {
                return@setOnClickListener
            }

            // An empty field closes the screen without adding a report, still reporting RESULT_OK
            // to the target.
            if (requireView().findViewById<EditText>(R.id.qty_passed).text.length == 0) {
                val intent = Intent()
                this.targetFragment!!.onActivityResult(this.targetRequestCode, Activity.RESULT_OK, intent)
                fragmentManager!!.popBackStack()
                return@setOnClickListener
            }

            // toIntOrNull() returns null for text outside the Int range, e.g. "2147483648", which
            // is rejected like zero.
            val int = requireView().findViewById<EditText>(R.id.qty_passed).text.toString().toIntOrNull()
            // Zero and text that does not parse are rejected with a toast, and the user can try
            // again.
            if (int == null || int == 0) {
                showToast(getString(R.string.greater_zero))
                requireView().findViewById<ImageButton>(R.id.done_btn).isEnabled = true
                return@setOnClickListener
            }

            // The setting is updated locally, with the current network state, before the report is
            // added.
            val repository =
                ReportSettingsLocalDataSource(view.context)
            repository.updateInspectionSettings(
                inspectionSettings!!,
                null,
                Utility.isNetworkAvailable(view.context)
            )

            // Stored as the raw text rather than the parsed number, so an entry of "0012" passes
            // the check as 12 but is saved as "0012".
            val qty = requireView().findViewById<EditText>(R.id.qty_passed).text.toString()
            val type = "PRODUCTION"
            // Each report gets a fresh random UUID tempId and a millisecond timestamp. Network
            // availability is checked again here, separately from the call above.
            presenter.addInspectionReport(
                InspectionHistory(
                    quantity = qty,
                    reportType = type,
                    inspectionSetting = inspectionSettings!!,
                    tempId = UUID.randomUUID().toString(),
                    inspectionSettingTempId = inspectionSettings!!.tempId,
                    skuItem = selectedSKU,
                    createdAt = Date().time,
                    factoryLinesId = selectedFactoryLine,
                    checkType = inspectionSettings?.checkType
                ),
                Utility.isNetworkAvailable(view.context)
            )
        }

        requireView().findViewById<EditText>(R.id.qty_passed).let {
            showSoftKeyBoard(it)
        }

        requireView().findViewById<EditText>(R.id.qty_passed)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // The keyboard's Done action only hides the keyboard and consumes the event; it
                // does not submit the quantity.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyBoard()
                    return true
                }
                return false
            }
        })
    }

    override fun loading(active: Boolean) {
        if (active) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    // Like the other empty callbacks below, this presenter call has no effect on this screen.
    override fun onAGradeQuantity(value: String) {

    }

    override fun onAddHistoryComplete() {

    }

    override fun onInspectionHistorySuccess(inspectionReportHistory: List<InspectionHistory>) {
        if (activity == null) return

    }

    // The sync is triggered even when the fragment is detached; only the toast depends on being
    // attached.
    override fun onDeleteInspectionHistorySuccess(messageResId: Int) {
        App.triggerSync()
        if (isAdded && activity != null) {
            showToast(messageResId)
        }
    }

    override fun onAddInspectionReportObject(msg: String, inspection: InspectionHistory?) {
    }

    override fun onAddInspectionSave(inspectionCount: Int) {
    }

    // Closes the screen after either outcome. Only an add_failure result shows a toast, and the
    // target fragment must be set for the !! to succeed.
    override fun onAddInspectionReportSuccess(msgResId: Int, inspectionHistory: InspectionHistory?) {
        if (activity == null) return
        App.triggerSync()
        if (msgResId == R.string.add_failure) {
            showToast(msgResId)
        }

        this.targetFragment!!.onActivityResult(this.targetRequestCode, Activity.RESULT_OK, null)
        fragmentManager!!.popBackStack()
    }

    override fun onTemplateById(parseObject: ParseObject) {
    }

    override fun onGetDefectItemSuccess(defectItemModel: ArrayList<DefectItemModel>) {
    }

    override fun onGetDefectCategorySuccess(defectCategory: ArrayList<DefectCategory>) {
    }

    // A rejection leaves the screen open and shows the message only if it is not blank.
    override fun onInspectionHistoryRejected(message: String, inspectionHistory: InspectionHistory) {
        if (activity == null) return
        if (!message.isBlank()) {
            showToast(message)
        }
    }

    override fun content() {
        // leave empty
    }


    override fun dataNotAvailable() {
    }

    // Delete inspection history
    internal fun deleteInspectionHistoryReport(history: InspectionHistory, isOnline: Boolean) {
        // Skipped once the fragment has left its activity, so no delete request is made.
        if (activity == null) return
        presenter.deleteInspectionHistory(history, isOnline)
    }

    override fun error(error: String) {
        if (!isAdded) return
        if (activity != null) {
            // Logged through HyperLog before the toast, and only while attached.
            HyperLog.d("ProductionFragment", "Request error: $error}")
            showToast(error)
        }
    }

    override fun error(res: Int) {
        if (!isAdded) return
        if (activity != null) {
            // The resource is resolved through App.context for the log and through the fragment
            // for the toast.
            HyperLog.d("ProductionFragment", "Request error: ${App.context.getString(res)}")
            showToast(getString(res))
        }
    }

    override fun setPresenter(presenter: PercentageDefectContract.Presenter) {
        this.presenter = presenter
    }

    override fun onBackPressed(): Boolean {
        hideSoftKeyBoard()
        // Back always reports RESULT_OK with an empty Intent before the default handling runs.
        this.targetFragment!!.onActivityResult(this.targetRequestCode, Activity.RESULT_OK, Intent())
        return super.onBackPressed()
    }

    override fun onProductionQuantity(value: String) {
    }

    // Published is checked before locked, so a setting that is both shows only the published
    // message. A null setting returns false, and each true result also shows a toast.
    internal fun isSettingPublishedOrLocked(inspectionSettings: InspectionSetting?): Boolean {
        if (inspectionSettings != null && inspectionSettings.isPublished) {
            showToast(R.string.inspection_setting_published_msg)
            return true
        }
        if (inspectionSettings != null && inspectionSettings.isLocked) {
            showToast(R.string.inspection_setting_locked_msg)
            return true
        }
        return false
    }
}
