/*
 * Shows one inspection setting's camera report: a header with group, style number, date and tag,
 * and a list of camera history rows that can be opened, added to or deleted. onCreateView reads
 * the arguments into fields, and onViewCreated builds the header, click handlers, list adapter and
 * swipe-to-delete, and constructs the presenter. onResume then calls observeHistory, which asks
 * the presenter for LiveData keyed by the setting's tempId and "CAMERA" and pushes converted rows
 * into the adapter. A delete goes to the presenter, and its success callback reloads the list and
 * triggers a sync. The shared inspectionSettings field both keys the query and gates every editing
 * action through isSettingPublishedOrLocked.
 */
package co.jp.quarorix.idas.ui.camerainspection

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.CommentsHistoryListAdapter
import co.jp.quarorix.idas.data.local.PercentageLocalDataSource
import co.jp.quarorix.idas.data.remote.PercentageRemoteDataSource
import co.jp.quarorix.idas.data.repository.PercentageDefectRepository
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.imageprocessing.ImageBaseActivity
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.presenter.PercentageDefect.PercentageDefectContract
import co.jp.quarorix.idas.presenter.PercentageDefect.PercentageDefectPresenter
import co.jp.quarorix.idas.ui.activity.ConfirmActivity
import co.jp.quarorix.idas.ui.activity.ReportSettingsActivity
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.SwipeToDeleteCallback
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.utility.observeOnce

import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator

/**
 * Acts as the MVP view of the percentage-defect presenter, but only the history, delete,
 * add-report, loading and error callbacks do any work here.
 */
class CameraInspectionFragment : BaseFragment(), PercentageDefectContract.MVPView {
    /**
     * Filled only through setPresenter; observeHistory in onResume and any delete read it, so
     * setPresenter must have run first or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: PercentageDefectContract.Presenter
    /**
     * Null until onViewCreated, so every later use goes through ?. and is skipped before the view
     * exists.
     */
    private var adapter: CommentsHistoryListAdapter? = null
    var selectedGroup: Group? = null
    var selectedStyle: GroupStyle? = null
    var selectedInspectionType: InspectionType? = null
    var selectedSKUItem: SKUItem? = null
    /**
     * Set from the history returned by onAddInspectionReportSuccess and passed on under the
     * "group" key.
     */
    var reportId: String? = null
    /**
     * Keys the history query and decides whether editing is allowed; updateReportSettings replaces
     * it after the settings screen changes it.
     */
    var inspectionSettings: InspectionSetting? = null
    /**
     * Copied once at creation; updateReportSettings does not refresh it.
     */
    private var selectedCheckType: String? = null

    /**
     * Kept so that observeHistory can detach observers from the previous LiveData before it
     * requests a new one.
     */
    var liveCameraHistory: LiveData<List<InspectionHistoryDataTable>>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_camera_inspection, container, false)
        initProgress(rootView)

        // These keys must match the ones newInstance writes; the ParseObject overload writes no
        // "keyInspectionObject", so in that case inspectionSettings stays null.
        selectedGroup = arguments?.getParcelable("group")
        selectedInspectionType = arguments?.getParcelable("inspectionType")
        selectedStyle = arguments?.getParcelable("groupStyle")
        inspectionSettings = arguments?.getParcelable("keyInspectionObject")
        selectedCheckType = inspectionSettings?.checkType
        // Uses the style's groupId, which is null when no style argument was given.
        checkSyncExpiry(selectedStyle?.groupId)
        return rootView
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { activity ->
            val layoutManager = LinearLayoutManager(activity)
            // The layout manager is attached before the adapter is set further down.
            requireView().findViewById<RecyclerView>(R.id.defect_history_layout).layoutManager = layoutManager
        }

        // Create the presenter
        PercentageDefectPresenter(
            PercentageDefectRepository(
                PercentageRemoteDataSource.getInstance(),
                PercentageLocalDataSource(requireContext())
            ), this
        )
        // Without a Group argument, the style's group text is shown instead.
        requireView().findViewById<TextView>(R.id.group_name).text = selectedGroup?.name
            ?: selectedStyle?.group
        requireView().findViewById<TextView>(R.id.sku).text = selectedStyle?.styleNo
        // A null inspectionDate reaches the formatter as the text "null", because toString is
        // called on the nullable value.
        requireView().findViewById<TextView>(R.id.report_date_text).text =
            Utility.getDateStringFomMilliseconds(
                inspectionSettings?.inspectionDate.toString(),
                "yyyy-MM-dd"
            )
        requireView().findViewById<TextView>(R.id.report_tag_text).text =
            "#" + inspectionSettings?.reportTag

        // Opens report settings in update mode with the current objects under the same keys that
        // onCreateView reads, so the settings screen can edit this report.
        requireView().findViewById<RelativeLayout>(R.id.report_setting_layout)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val bundle = Bundle()
                    bundle.putParcelable("inspectionType", selectedInspectionType)
                    bundle.putParcelable("groupStyle", selectedStyle)
                    bundle.putBoolean("True", true)
                    bundle.putParcelable("keyInspectionObject", inspectionSettings)
                    bundle.putSerializable(
                        "reportMode",
                        ReportSettingsActivity.ReportMode.MODE_UPDATE
                    )
                    // Each launch in this class passes the host's privacy policy and terms texts,
                    // and the cast throws ClassCastException if the host activity is not a
                    // BaseActivity.
                    bundle.putString(
                        "privacyPolicyData",
                        (activity as BaseActivity).privacyPolicyData
                    )
                    bundle.putString(
                        "privacyPolicyTitle",
                        (activity as BaseActivity).privacyPolicyTitle
                    )
                    bundle.putString(
                        "termsOfServiceUrl",
                        (activity as BaseActivity).termsOfServiceURL
                    )
                    bundle.putString(
                        "termsOfServiceTitle",
                        (activity as BaseActivity).termofServiceTitle
                    )
                    launchActivityForResult(bundle, ReportSettingsActivity::class.java, Constants.EDIT_REPORT_SETTING_REQUEST_CODE)
                }
            })

        requireView().findViewById<ImageButton>(R.id.add_image)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The gate shows its own toast, so returning here is all that is needed to
                    // refuse.
                    if (isSettingPublishedOrLocked()) return

                    val bundle = Bundle()
                    // Both identifiers are passed because either one can be null.
                    bundle.putString("inspectionSettingId", inspectionSettings?.id)
                    bundle.putString("inspectionSettingTempId", inspectionSettings?.tempId)
                    bundle.putString(
                        "privacyPolicyData",
                        (activity as BaseActivity).privacyPolicyData
                    )
                    bundle.putString(
                        "privacyPolicyTitle",
                        (activity as BaseActivity).privacyPolicyTitle
                    )
                    bundle.putString(
                        "termsOfServiceUrl",
                        (activity as BaseActivity).termsOfServiceURL
                    )
                    bundle.putString(
                        "termsOfServiceTitle",
                        (activity as BaseActivity).termofServiceTitle
                    )
                    launchActivity(bundle, ImageBaseActivity::class.java)
                }
            })

        // Starts with an empty list; rows arrive only through observeHistory.
        adapter = CommentsHistoryListAdapter(
            context,
            ArrayList(),
            object : CommentsHistoryListAdapter.onItemClick {
                // Opening a row is gated like adding, and the confirm screen gets only the row's
                // tempId.
                override fun onTemplateItemClick(pos: Int, history: InspectionHistory) {
                    if (isSettingPublishedOrLocked()) return
                    val bundle = Bundle()
                    bundle.putString("inspectionHistoryTempId", history.tempId)
                    bundle.putString(
                        "privacyPolicyData",
                        (activity as BaseActivity).privacyPolicyData
                    )
                    bundle.putString(
                        "privacyPolicyTitle",
                        (activity as BaseActivity).privacyPolicyTitle
                    )
                    bundle.putString(
                        "termsOfServiceUrl",
                        (activity as BaseActivity).termsOfServiceURL
                    )
                    bundle.putString(
                        "termsOfServiceTitle",
                        (activity as BaseActivity).termofServiceTitle
                    )
                    launchActivity(bundle, ConfirmActivity::class.java)
                }

            })
        requireView().findViewById<RecyclerView>(R.id.defect_history_layout)?.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.defect_history_layout)?.itemAnimator =
            FadeInLeftAnimator()
        // FadeInLeftAnimator durations are in milliseconds; the 300 ms removal matches the delay
        // used before deleting.
        requireView().findViewById<RecyclerView>(R.id.defect_history_layout)?.itemAnimator?.apply {
            addDuration = 500
            removeDuration = 300
            moveDuration = 100
            changeDuration = 300
        }
        val swipeToDeleteCallback: SwipeToDeleteCallback =
            object : SwipeToDeleteCallback(
                requireActivity(),
                R.drawable.ic_del_icon
            ) {
                // Swiping alone deletes nothing; the row is removed only through onDeleteClicked.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {

                }

                override fun onDeleteClicked(itemPosition: Int) {
                    // The item is read before removeAt so that the delayed block still holds it
                    // after the row leaves the list.
                    val item: InspectionHistory? =
                        adapter?.reportHistory?.get(itemPosition)
                    adapter?.reportHistory?.removeAt(itemPosition)
                    adapter?.notifyItemRemoved(itemPosition)

                    // Delete after the removal animation has had time to run
                    Handler().postDelayed({
                        item?.let { selectedItem ->

                            val activity = activity ?: return@let
                            // Connectivity is checked when the delayed block runs, 300 ms after
                            // the click, not at the click itself.
                            val isOnline = Utility.isNetworkAvailable(activity)

                            // A published setting whose row has not been synced is deleted with
                            // isOnline false, even when online. Otherwise an online device deletes
                            // with isOnline true, and an offline one deletes with isOnline false
                            // only if the setting is neither published nor locked. If no branch
                            // applies, no delete is requested and the row is put back in the list.
                            if (selectedItem.inspectionSetting?.isPublished == true &&
                                selectedItem.isSynced.not()
                            ) {
                                deleteInspectionHistoryReport(
                                    selectedItem,
                                    false
                                )
                            } else if (isOnline) {
                                deleteInspectionHistoryReport(
                                    selectedItem,
                                    true
                                )
                            } else if (!isSettingPublishedOrLocked(selectedItem.inspectionSetting)) {
                                deleteInspectionHistoryReport(
                                    selectedItem,
                                    false
                                )
                            } else {
                                adapter?.reportHistory?.let { history ->
                                    val index = minOf(itemPosition, history.size)
                                    history.add(index, selectedItem)
                                    adapter?.notifyItemInserted(index)
                                }
                            }
                        }
                    }, 300)
                }
            }
        val itemTouchhelper =
            ItemTouchHelper(swipeToDeleteCallback)
        itemTouchhelper.attachToRecyclerView(
            requireView().findViewById<RecyclerView>(
                R.id.defect_history_layout
            )
        )
    }

    /**
     * Uses the fragment's current setting; when both flags are true, only the published message
     * appears, because that branch is checked first.
     */
    private fun isSettingPublishedOrLocked(): Boolean {
        if (inspectionSettings?.isPublished == true) {
            showToast(R.string.inspection_setting_published_msg)
            return true
        } else if (inspectionSettings?.isLocked == true) {
            showToast(R.string.inspection_setting_locked_msg)
            return true
        }
        return false
    }

    /**
     * Same checks and messages as the private version, applied to a caller-supplied setting, and a
     * null setting counts as editable.
     */
    fun isSettingPublishedOrLocked(inspectionSettings: InspectionSetting?): Boolean {
        if (inspectionSettings?.isPublished == true) {
            showToast(R.string.inspection_setting_published_msg)
            return true
        } else if (inspectionSettings?.isLocked == true) {
            showToast(R.string.inspection_setting_locked_msg)
            return true
        }
        return false
    }

    /**
     * Refreshes the header date and tag from the new setting; only when update is true is the
     * history list reloaded for its tempId.
     */
    fun updateReportSettings(inspectionSetting: InspectionSetting, update: Boolean) {
        inspectionSettings = inspectionSetting
        if (inspectionSettings == null) return
        requireView().findViewById<TextView>(R.id.report_date_text).text =
            Utility.getDateStringFomMilliseconds(
                inspectionSettings?.inspectionDate.toString(),
                "yyyy-MM-dd"
            )
        requireView().findViewById<TextView>(R.id.report_tag_text).text =
            "#" + inspectionSettings?.reportTag
        if (update) {
            observeHistory()
        }
    }

    override fun onTemplateById(parseObject: ParseObject) {

    }

    override fun onAddHistoryComplete() {

    }

    override fun onGetDefectCategorySuccess(defectCategory: ArrayList<DefectCategory>) {

    }

    override fun onGetDefectItemSuccess(defectItemModel: ArrayList<DefectItemModel>) {

    }

    fun addInspectionReport() {

    }

    override fun onAddInspectionReportSuccess(
        msgResId: Int,
        inspectionHistory: InspectionHistory?
    ) {
        if (activity == null) return
        // Only the failure message is shown, but the image screen opens either way, with reportId
        // null if no history came back.
        if (msgResId == R.string.add_failure) {
            showToast(msgResId)
        }
        reportId = inspectionHistory?.id
        val bundle = Bundle()
        // The report id travels under the "group" key.
        bundle.putString("group", reportId)
        bundle.putString(
            "privacyPolicyData",
            (activity as BaseActivity).privacyPolicyData
        )
        bundle.putString(
            "privacyPolicyTitle",
            (activity as BaseActivity).privacyPolicyTitle
        )
        bundle.putString(
            "termsOfServiceUrl",
            (activity as BaseActivity).termsOfServiceURL
        )
        bundle.putString(
            "termsOfServiceTitle",
            (activity as BaseActivity).termofServiceTitle
        )
        launchActivity(bundle, ImageBaseActivity::class.java)
    }

    override fun onInspectionHistorySuccess(inspectionReportHistory: List<InspectionHistory>) {
        if (activity == null) return
    }

    /**
     * A blank rejection message produces no toast, and the rejected history is not used.
     */
    override fun onInspectionHistoryRejected(message: String, inspectionHistory: InspectionHistory) {
        if (message.isNotBlank())
            showToast(message)
    }

    fun deleteInspectionHistoryReport(
        inspectionHistory: InspectionHistory,
        isOnline: Boolean
    ) {
        if (activity == null) return
        // The isOnline flag chosen in onDeleteClicked tells the presenter which delete path to
        // take.
        presenter.deleteInspectionHistory(inspectionHistory, isOnline)
    }

    override fun onDeleteInspectionHistorySuccess(messageResId: Int) {
        // The reload and sync run before the attachment check, so they happen even when the
        // fragment has already left its activity.
        observeHistory()
        App.triggerSync()
        if (!isAdded || activity == null) {
            return
        }

        showToast(messageResId)
    }

    override fun setPresenter(presenter: PercentageDefectContract.Presenter) {
        this.presenter = presenter
    }

    override fun dataNotAvailable() {

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to this screen, for example after ImageBaseActivity or
        // ConfirmActivity closes.
        observeHistory()
    }

    private fun observeHistory() {
        // Detaching first keeps repeated calls from leaving observers on older LiveData objects.
        liveCameraHistory?.removeObservers(this)
        // With no tempId, no query is made and the adapter keeps whatever rows it last showed.
        val tempId = inspectionSettings?.tempId ?: return
        liveCameraHistory = (presenter as PercentageDefectPresenter).getLiveHistory(
            tempId,
            "CAMERA"
        )
        // Rows are requested by tempId rather than server id, so local rows not yet synced are
        // also listed.
        liveCameraHistory?.observeOnce(
            this,
            Observer { histories ->
                if (histories != null) {
                    // The rows are turned into InspectionHistory objects by going through an
                    // intermediate string, and the adapter's whole list is replaced, so
                    // notifyDataSetChanged redraws everything.
                    val json = Converters.fromDataTableToString(histories)
                    val data = Converters.fromStringToHistory(json)
                    adapter?.reportHistory = data
                    adapter?.notifyDataSetChanged()
                }
            })

    }

    /**
     * Skipped when detached because the progress dialog needs a host activity.
     */
    override fun loading(active: Boolean) {
        if (activity == null) return
        if (active) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun error(res: Int) {
        // getString on the fragment throws IllegalStateException when it is not attached, so the
        // check must come first; the log uses the application context instead.
        if (!isAdded) {
            return
        }
        HyperLog.d("CameraInspectionFragment", "Request error: " + App.context.getString(res))
        val message = getString(res)
        showToast(message)
    }

    override fun error(error: String) {
        if (!isAdded || activity == null) {
            return
        }

        HyperLog.d("CameraInspectionFragment", "Request error: ${error}}")
        showToast(error)
    }

    /**
     * Builds a query for the first page of 15 camera reports sorted by inspectionDate, newest
     * first.
     */
    fun getHistory() {
        val params = HashMap<String, Any>()
        params["reportType"] = "CAMERA"
        params["pageSize"] = 15
        params["page"] = 0
        if (inspectionSettings?.id != null)
            params["inspectionSetting"] = inspectionSettings?.id!!
        // The !! throws NullPointerException when there is no setting or no tempId.
        params["inspectionSettingTempId"] = inspectionSettings?.tempId!!
        params["sorted"] =
            ArrayList<Map<String, Any>>(listOf(mapOf("id" to "inspectionDate", "desc" to true)))
        // The request is sent only when the setting has a server id; otherwise the tempId goes
        // into inspectionSetting and no request is made.
        if (inspectionSettings?.id != null) {
            params["inspectionSetting"] = inspectionSettings?.id!!
            presenter.getInspectionReportHistory(
                params, Utility.isNetworkAvailable(context!!)
            )
        } else {
            params["inspectionSetting"] = inspectionSettings!!.tempId!!
        }
    }

    override fun onAddInspectionReportObject(
        msg: String,
        inspection: InspectionHistory?
    ) {

    }

    override fun onAddInspectionSave(inspectionCount: Int) {

    }

    override fun onAGradeQuantity(value: String) {

    }

    override fun onProductionQuantity(value: String) {

    }

    override fun content() {

    }

    companion object {
        /**
         * This overload stores no inspection setting, so the fragment runs with inspectionSettings
         * null: no history is loaded and no action is gated.
         */
        fun newInstance(
            group: Group,
            inspectionType: InspectionType,
            groupStyle: GroupStyle,
            inspectionSettingParseObject: ParseObject
        ): CameraInspectionFragment {
            val cameraInspectionFragment = CameraInspectionFragment()
            val args = Bundle()
            args.putParcelable("group", group)
            args.putParcelable("inspectionType", inspectionType)
            args.putParcelable("groupStyle", groupStyle)
            cameraInspectionFragment.arguments = args
            return cameraInspectionFragment
        }

        /**
         * Here the group may be null, which the header handles by falling back to the style's
         * group text.
         */
        fun newInstance(
            group: Group?,
            inspectionType: InspectionType,
            groupStyle: GroupStyle,
            inspectionSetting: InspectionSetting
        ): CameraInspectionFragment {
            val cameraInspectionFragment = CameraInspectionFragment()
            val args = Bundle()
            args.putParcelable("group", group)
            args.putParcelable("inspectionType", inspectionType)
            args.putParcelable("groupStyle", groupStyle)
            args.putParcelable("keyInspectionObject", inspectionSetting)
            cameraInspectionFragment.arguments = args
            return cameraInspectionFragment
        }
    }
}
