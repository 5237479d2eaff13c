/*
 * Drives a percent-inspection screen for one group style and one inspection setting: it shows the
 * report settings, lets the user pick an SKU, and opens quantity screens for passed, B-grade and
 * production counts. Arguments written by newInstance are read back in onCreateView and initVars,
 * and initVars must run first because it builds the presenter and the history adapter that later
 * steps use. Every history query goes through the presenter as LiveData, and each is gated on
 * selectedSKUItem, so nothing is loaded until an SKU is chosen. Quantity screens return by
 * back-stack changes and onActivityResult, which re-run the queries, while the presenter reports
 * totals back through the MVPView callbacks.
 */
package co.jp.quarorix.idas.ui.percentinspection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.ReportHistoryListAdapter
import co.jp.quarorix.idas.data.local.PercentageLocalDataSource
import co.jp.quarorix.idas.data.remote.PercentageRemoteDataSource
import co.jp.quarorix.idas.data.repository.PercentageDefectRepository
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.model.internal.AppLanguage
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
import co.jp.quarorix.idas.ui.activity.SKUItemActivity
import co.jp.quarorix.idas.ui.fragment.PassedFragment
import co.jp.quarorix.idas.ui.fragment.ProductionFragment
import com.google.android.material.behavior.SwipeDismissBehavior
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.utility.observeOnce

import com.androidadvance.topsnackbar.TSnackbar
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject
import com.pixplicity.easyprefs.library.Prefs

import java.util.ArrayList
import java.util.Date
import java.util.Locale

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator

import kotlinx.android.synthetic.main.fragment_percent_inspection.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import co.jp.quarorix.idas.ui.percentinspection.populateTableInspectionFields as PopulateTableInspectionFields

/**
 * Acts as the MVP view for the percentage-defect presenter, so most overrides below are presenter
 * callbacks that only touch views after checking the fragment is still attached.
 */
class PercentInspectionFragment : BaseFragment(), PercentageDefectContract.MVPView {

    /**
     * Set only through setPresenter, which the presenter constructor in initVars triggers; any
     * history query before initVars throws UninitializedPropertyAccessException, and the history
     * methods cast it to PercentageDefectPresenter.
     */
    lateinit var presenter: PercentageDefectContract.Presenter
        private set
    /**
     * Copied from the setting's checkType; while null, the A-grade and production queries are
     * skipped, but the B-grade query still passes it on unchanged.
     */
    private var selectedCheckType: String? = null

    var selectedInspectionType: InspectionType? = null
    var selectedGroup: Group? = null
    var selectedStyle: GroupStyle? = null
    /**
     * Stays null until updateSelectedSKU receives a pick; the three quantity buttons and every
     * history query check it first.
     */
    var selectedSKUItem: SKUItem? = null
    var inspectionSettings: InspectionSetting? = null

    var adapter: ReportHistoryListAdapter? = null
    private var isSnackShow = false
    /**
     * Holds the adapter's list at the moment the B-grade snackbar is built.
     */
    var snackbarReportHistory: List<InspectionHistory>? = null

    /**
     * Each LiveData handle is kept so its observers can be removed before a new query replaces it,
     * which stops observers from piling up across repeated refreshes.
     */
    var liveAGradeHistory: LiveData<List<InspectionHistoryDataTable>>? = null
    var liveBGradeHistory: LiveData<List<InspectionHistoryDataTable>>? = null
    var liveProductionHistory: LiveData<List<InspectionHistoryDataTable>>? = null
    /**
     * Language code used when resolving defect item names in the snackbar; defaults to "en".
     */
    private var langCode = "en"
    /**
     * Kept so onDestroyView can unregister the exact listener added in initListeners.
     */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    /**
     * Runs at construction, so a language chosen later is not seen by an existing instance; any
     * failure to get an object or a code from the stored JSON leaves "en".
     */
    init {
        val gson = Gson()
        langCode = Prefs.getString("selectedLanguage", "")?.let {
            gson.fromJson(it, AppLanguage::class.java)?.code
        } ?: "en"
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment PercentInspectionFragment.
         */
        fun newInstance(
            group: Group?,
            inspectionType: InspectionType,
            groupStyle: GroupStyle,
            inspectionSetting: InspectionSetting?
        ): PercentInspectionFragment {
            // Bundle keys here must match the ones read in onCreateView and initVars; group and
            // setting may be null, and the readers tolerate that.
            val fragment = PercentInspectionFragment()
            val args = Bundle()
            args.putParcelable("group", group)
            args.putParcelable("inspectionType", inspectionType)
            args.putParcelable("groupStyle", groupStyle)
            args.putParcelable("keyInspectionObject", inspectionSetting)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_percent_inspection, container, false)
        // Arguments are read here as well so checkSyncExpiry receives the style's group id (null
        // without a style) before the view exists; initVars reads them again afterwards.
        selectedGroup = arguments?.getParcelable("group")
        selectedInspectionType = arguments?.getParcelable("inspectionType")
        selectedStyle = arguments?.getParcelable("groupStyle")
        inspectionSettings = arguments?.getParcelable("keyInspectionObject")
        selectedCheckType = inspectionSettings?.checkType
        checkSyncExpiry(selectedStyle?.groupId)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initVars creates the presenter, adapter and swipe handler, initUI then
        // fills labels, and initListeners last wires clicks and the back-stack listener.
        initVars()
        initProgress(view)
        initUI()
        initListeners()
    }

    private fun initUI() {

        // Defect history

        activity?.let {
            // Layout manager is set only when an activity is attached, since it needs a context.
            val layoutManager = LinearLayoutManager(activity)
            defect_history_layout.layoutManager = layoutManager
        }

        // Falls back to the style's group text when no Group argument was passed.
        group_name.text = selectedGroup?.name ?: selectedStyle?.group
        sku.text = selectedStyle?.styleNo

        // AQL inspections hide the report check type field
        if (selectedInspectionType?.name == "AQL Inspection") {
            report_check_type.visibility = View.GONE
            divider2.visibility = View.GONE
            // Table inspections also fill in the AQL table fields
            if (inspectionSettings?.aqlType == "Table Inspection") {
                // Table inspection fields are filled only for AQL table inspections;
                // populateInspectionSettings below runs for every type.
                populateTableInspectionFields()
            }
        }
        populateInspectionSettings()
    }


    private fun initVars() {
        // Get group
        selectedGroup = arguments?.getParcelable("group")

        // Get inspection type
        selectedInspectionType = arguments?.getParcelable("inspectionType")

        // Get group style
        selectedStyle = arguments?.getParcelable("groupStyle")

        // Get inspection settings and check type
        inspectionSettings = arguments?.getParcelable("keyInspectionObject")
        selectedCheckType = inspectionSettings?.checkType

        // The repository combines the remote singleton with a local source bound to this context;
        // context!! throws if the fragment is detached, which onViewCreated rules out.
        val repository = PercentageDefectRepository(
            PercentageRemoteDataSource.getInstance(),
            PercentageLocalDataSource(context!!)
        )
        // The presenter registers itself through setPresenter
        PercentageDefectPresenter(repository, this)


        /* Initialize adapter */
        adapter = ReportHistoryListAdapter(
            context,
            ArrayList(),
            object : ReportHistoryListAdapter.onItemClick {
                // A row tap opens ConfirmActivity for that history entry unless the setting is
                // published or locked; the casts require the host activity to be a BaseActivity,
                // otherwise they throw.
                override fun onTemplateItemClick(pos: Int, item: InspectionHistory) {
                    if (isSettingPublishedOrLocked()) return
                    val args = Bundle()
                    args.putString("inspectionHistoryTempId", item.tempId)
                    args.putString("inspectionHistoryId", item.id)
                    args.putString(
                        "privacyPolicyData",
                        (activity as BaseActivity).privacyPolicyData
                    )
                    args.putString(
                        "privacyPolicyTitle",
                        (activity as BaseActivity).privacyPolicyTitle
                    )
                    args.putString(
                        "termsOfServiceUrl",
                        (activity as BaseActivity).termsOfServiceURL
                    )
                    args.putString(
                        "termsOfServiceTitle",
                        (activity as BaseActivity).termofServiceTitle
                    )
                    launchActivity(args, ConfirmActivity::class.java)
                }
            }
        )

        // Initialize recycler view
        defect_history_layout.itemAnimator = FadeInLeftAnimator()
        // The animator was assigned on the previous line, so the non-null assertion holds; the
        // durations are in milliseconds.
        val animator = defect_history_layout.itemAnimator!!

        animator.addDuration = 500
        animator.moveDuration = 100
        animator.removeDuration = 300
        animator.changeDuration = 300

        defect_history_layout.adapter = adapter

        // Swipe gestures on history rows are handled by PercentInspectionSwipeHandler, which gets
        // this fragment, the activity and the delete icon.
        val swipeHandler = PercentInspectionSwipeHandler(
            this, activity!!,
            R.drawable.ic_del_icon
        )
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(defect_history_layout)
    }

    private fun initListeners() {
        // Adds PassedFragment over R.id.container with a back-stack entry and this fragment as
        // target; popping it fires the back-stack listener below, which refreshes the histories.
        // Without an SKU, a warning is shown and the SKU row gets a warning background that
        // updateSelectedSKU later restores.
        passed_layout.setOnClickListener {
            if (selectedSKUItem != null) {
                activity!!.supportFragmentManager.beginTransaction()
                    .also { transaction ->
                        val passedFragment = PassedFragment.newInstance(
                            inspectionSettings!!,
                            PercentInspectionFragment::class.java.name,
                            selectedSKUItem!!
                        )
                        passedFragment.setTargetFragment(
                            this@PercentInspectionFragment,
                            Constants.PASSED_QUANTITY_REQUEST_CODE
                        )
                        transaction.addToBackStack(passedFragment.javaClass.name)
                        transaction.add(
                            R.id.container, passedFragment, this@PercentInspectionFragment.tag
                        )
                        transaction.commit()
                    }
            } else {
                showToast(getString(R.string.warning_select_sku))
                sku_layout.background =
                    activity?.getDrawable(R.drawable.item_list_background_warning)
            }
        }

        // Same flow as passed, but PassedFragment is opened in "B-GRADE" mode with the style, and
        // the "whereFrom" preference is reset to an empty string after the commit.
        b_grade_inspection_layout.setOnClickListener {
            if (selectedSKUItem != null) {
                activity!!.supportFragmentManager.beginTransaction()
                    .also { transaction ->
                        val passedFragment = PassedFragment.newInstance(
                            inspectionSettings!!,
                            "B-GRADE",
                            selectedSKUItem!!,
                            null,
                            selectedStyle
                        )
                        passedFragment.setTargetFragment(
                            this@PercentInspectionFragment,
                            Constants.BGRADE_QUANTITY_REQUEST_CODE
                        )
                        transaction.addToBackStack(passedFragment.javaClass.name)
                        transaction.add(
                            R.id.container, passedFragment, this@PercentInspectionFragment.tag
                        )
                        transaction.commit()
                        Prefs.putString(
                            "whereFrom", ""
                        )
                    }
            } else {
                showToast(getString(R.string.warning_select_sku))
                sku_layout.background =
                    activity?.getDrawable(R.drawable.item_list_background_warning)
            }
        }

        // Opens ProductionFragment the same way, using the production request code.
        production_layout.setOnClickListener {
            if (selectedSKUItem != null) {
                activity!!.supportFragmentManager.beginTransaction()
                    .also { transaction ->
                        val productionFragment = ProductionFragment.newInstance(
                            inspectionSettings!!,
                            PercentInspectionFragment::class.java.name,
                            selectedSKUItem!!
                        )
                        productionFragment.setTargetFragment(
                            this@PercentInspectionFragment,
                            Constants.PRODUCTION_QUANTITY_REQUEST_CODE
                        )
                        transaction.addToBackStack(productionFragment.javaClass.name)
                        transaction.add(
                            R.id.container, productionFragment, this@PercentInspectionFragment.tag
                        )
                        transaction.commit()
                    }
            } else {
                showToast(getString(R.string.warning_select_sku))
                sku_layout.background =
                    activity?.getDrawable(R.drawable.item_list_background_warning)
            }
        }

        // Opens report settings in update mode with the current type, setting and style, plus the
        // policy and terms strings from the host activity.
        report_setting_layout.setOnClickListener {
            val extraData = Bundle()
            extraData.putParcelable("inspectionType", selectedInspectionType)
            extraData.putParcelable("keyInspectionObject", inspectionSettings)
            extraData.putSerializable("reportMode", ReportSettingsActivity.ReportMode.MODE_UPDATE)
            extraData.putParcelable("groupStyle", selectedStyle)
            extraData.putString(
                "privacyPolicyData",
                (activity as BaseActivity).privacyPolicyData
            )
            extraData.putString(
                "privacyPolicyTitle",
                (activity as BaseActivity).privacyPolicyTitle
            )
            extraData.putString(
                "termsOfServiceUrl",
                (activity as BaseActivity).termsOfServiceURL
            )
            extraData.putString(
                "termsOfServiceTitle",
                (activity as BaseActivity).termofServiceTitle
            )
            launchActivityForResult(extraData, ReportSettingsActivity::class.java, Constants.EDIT_REPORT_SETTING_REQUEST_CODE)
        }

        // Opens SKU selection with the style and the current pick; the result comes back under
        // SKU_REQUEST_CODE.
        sku_layout.setOnClickListener {
            val extraData = Bundle()
            extraData.putParcelable("groupStyle", selectedStyle)
            extraData.putParcelable("selectedSKUItem", selectedSKUItem)
            extraData.putString(
                "privacyPolicyData",
                (activity as BaseActivity).privacyPolicyData
            )
            extraData.putString(
                "privacyPolicyTitle",
                (activity as BaseActivity).privacyPolicyTitle
            )
            extraData.putString(
                "termsOfServiceUrl",
                (activity as BaseActivity).termsOfServiceURL
            )
            extraData.putString(
                "termsOfServiceTitle",
                (activity as BaseActivity).termofServiceTitle
            )
            launchActivityForResult(extraData, SKUItemActivity::class.java, Constants.SKU_REQUEST_CODE)
        }

        // When the back stack changes and this fragment is again the last one in the manager's
        // list (for example after a quantity screen is popped), all three histories are queried
        // again so the shown totals follow any edits.
        fragmentManager?.let {
            it.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    val currentFragment: Fragment? = fragmentManager?.fragments?.last()
                    if (currentFragment == this@PercentInspectionFragment) {
                        inspectionSettings?.tempId?.let {
                            observeHistory(it, "B-GRADE")
                        }
                        getAGradeReportList()
                        getProductionReportList()
                    }
                }
            }.also { l -> backStackListener = l })
        }
    }

    /**
     * Published is checked before locked, so a setting that is both shows only the published
     * message; a true result also means a toast was shown.
     */
    fun isSettingPublishedOrLocked(): Boolean {
        return when {
            inspectionSettings?.isPublished == true -> {
                showToast(R.string.inspection_setting_published_msg)
                true
            }
            inspectionSettings?.isLocked == true -> {
                showToast(R.string.inspection_setting_locked_msg)
                true
            }
            else -> false
        }
    }

    /**
     * Previous observers are always removed, but a new query starts only when an SKU is selected,
     * so calling this with no SKU just detaches the old one. The result is stored in
     * liveBGradeHistory whatever reportType is, and observeOnce means the observer gets at most
     * one value per call.
     */
    fun observeHistory(
        settingTempId: String,
        reportType: String,
        updateReports: Boolean = true
    ) {
        liveBGradeHistory?.removeObservers(this@PercentInspectionFragment)
        if (selectedSKUItem != null) {
            liveBGradeHistory = (presenter as PercentageDefectPresenter).getLiveHistory(
                settingTempId, reportType, selectedCheckType, selectedSKUItem!!.id
            )
            liveBGradeHistory.also { it1 ->
                it1?.observeOnce(
                    this@PercentInspectionFragment, ReportHistoryObserver(this@PercentInspectionFragment, updateReports)
                )
            }
        }
    }

    /**
     * inspectionDate!! throws if the setting or its date is null; the value is read as epoch
     * milliseconds and shown as yyyy-MM-dd, e.g. a tag "R1" becomes "#R1".
     */
    private fun populateInspectionSettings() {
        report_date_text.text =
            Utility.formatDate(Date(inspectionSettings?.inspectionDate!!), "yyyy-MM-dd")
        report_tag_text.text = "#" + inspectionSettings?.reportTag
        report_check_type.text = inspectionSettings?.checkType
        if (inspectionSettings?.aqlType == "Table Inspection") {
            aql_inspection_info.visibility = View.VISIBLE
        } else {
            aql_inspection_info.visibility = View.GONE
        }
    }

    /**
     * Calls the imported extension under its alias on the main dispatcher; GlobalScope ties the
     * coroutine to the process, not to the fragment's lifecycle.
     */
    private fun populateTableInspectionFields() {
        GlobalScope.launch(Dispatchers.Main) {
            this@PercentInspectionFragment.PopulateTableInspectionFields()
        }
    }

    /**
     * Needs both an SKU and a check type; unlike the B-grade query this uses observe, so the
     * observer keeps receiving updates until it is removed on the next call.
     */
    fun getAGradeReportList() {
        liveAGradeHistory?.removeObservers(this@PercentInspectionFragment)
        if (selectedSKUItem != null && selectedCheckType != null) {
            liveAGradeHistory = (presenter as PercentageDefectPresenter).getLiveHistory(
                inspectionSettings?.tempId!!,
                "A-GRADE",
                selectedCheckType,
                selectedSKUItem?.id ?: ""
            )
            liveAGradeHistory.also { it1 ->
                it1?.observe(
                    this@PercentInspectionFragment, AGradeReportObserver(this@PercentInspectionFragment)
                )
            }
        }
    }

    /**
     * Production counterpart of getAGradeReportList, with the same gating and continuous
     * observation.
     */
    private fun getProductionReportList() {
        liveProductionHistory?.removeObservers(this@PercentInspectionFragment)
        if (selectedSKUItem != null && selectedCheckType != null) {
            liveProductionHistory = (presenter as PercentageDefectPresenter).getLiveHistory(
                inspectionSettings?.tempId!!,
                "PRODUCTION",
                selectedCheckType,
                selectedSKUItem?.id!!
            )
            liveProductionHistory.also { it1 ->
                it1?.observe(
                    this@PercentInspectionFragment, ProductionReportObserver(this@PercentInspectionFragment)
                )
            }
        }
    }

    /**
     * Returns early when detached because the views below are reached through the activity.
     * Nothing changes when the new setting is null or no check type is set yet.
     */
    fun updateReportSettings(inspectionSettings: InspectionSetting?, update: Boolean) {
        if (activity == null) {
            return
        }

        if (inspectionSettings != null && selectedCheckType != null) {
            var clearReport = false

            // The change checks compare the old setting (still in this.inspectionSettings) with
            // the new one, so they must run before the field is overwritten below. For example, an
            // old aqlRate of 2.5 and a new one of 4.0 make clearReport true, and the table fields
            // are filled again.
            if (inspectionSettings.inspectionType == "AQL Inspection") {
                clearReport = isAqlFieldsChanged(inspectionSettings) || isNewInspection(
                    inspectionSettings
                )
            }

            this.inspectionSettings = inspectionSettings
            this.selectedCheckType = inspectionSettings.checkType

            populateInspectionSettings()

            if (clearReport) {
                populateTableInspectionFields()
            }


            // A full update drops the SKU pick and clears the list, so the three queries below
            // only detach old observers (the SKU is null), and the counters are reset to "0".
            if (update) {
                selectedSKUItem = null
                adapter?.reportHistory?.clear()
                adapter?.notifyDataSetChanged()
                observeHistory(inspectionSettings.tempId!!, "B-GRADE")
                getAGradeReportList()
                getProductionReportList()
                selected_sku.text = getString(R.string.sku_title)
                fail_count.text = "0"
                loading_qty_count.text = "0"
                production_qty_count.text = "0"
            }
        }
    }

    /**
     * True when any of type, tag or date differs; if no setting was held before, any non-null new
     * value counts as different.
     */
    private fun isNewInspection(inspectionSettings: InspectionSetting): Boolean {
        return !(this.inspectionSettings?.inspectionType == inspectionSettings.inspectionType &&
                this.inspectionSettings?.reportTag == inspectionSettings.reportTag &&
                this.inspectionSettings?.inspectionDate == inspectionSettings.inspectionDate)
    }

    /**
     * True when any of the six AQL fields differs between the held and the new setting.
     */
    private fun isAqlFieldsChanged(inspectionSettings: InspectionSetting): Boolean {
        return !(this.inspectionSettings?.aqlType == inspectionSettings.aqlType &&
                this.inspectionSettings?.inspectionLevel == inspectionSettings.inspectionLevel &&
                this.inspectionSettings?.shipmentQty == inspectionSettings.shipmentQty &&
                this.inspectionSettings?.acceptanceLevel == inspectionSettings.acceptanceLevel &&
                this.inspectionSettings?.aqlRate == inspectionSettings.aqlRate &&
                this.inspectionSettings?.conversionValue == inspectionSettings.conversionValue)
    }

    /**
     * The activity check guards the synthetic view access when a late callback arrives after
     * detach.
     */
    fun updateProductionQuantity(quantity: String) {
        if (activity == null) {
            return
        }

        production_qty_count.text = quantity
    }

    fun updateBGradeQuantity(quantity: String) {
        if (activity == null) {
            return
        }

        fail_count.text = quantity
    }

    /**
     * Receives the A-grade total from onAGradeQuantity and shows it in the loading quantity label.
     */
    private fun updatePassedQuantity(quantity: String?) {
        if (activity == null) {
            return
        }

        loading_qty_count.text = quantity
    }

    /**
     * A null skuItem is stored but leaves the label, background and observers as they were. A
     * non-null one is shown as color and size, e.g. "Red - M", and starts all three queries;
     * tempId!! throws if the setting has no temp id.
     */
    fun updateSelectedSKU(skuItem: SKUItem?) {
        if (activity == null) {
            return
        }

        selectedSKUItem = skuItem
        if (selectedSKUItem != null) {
            selected_sku.text = "${selectedSKUItem?.color} - ${selectedSKUItem?.size}"
            sku_layout.background = activity?.getDrawable(R.drawable.list_item_background)
            getAGradeReportList()
            getProductionReportList()
            observeHistory(inspectionSettings!!.tempId!!, "B-GRADE")
        }
    }

    /**
     * Only the B-grade code does work here. data!! throws if no intent came back; after
     * re-observing, a 300 ms delay lets the new observer deliver, and the snackbar is then built
     * from the first entry the adapter holds at that moment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Constants.PASSED_QUANTITY_REQUEST_CODE -> {
                    // PASSED
                }

                Constants.PRODUCTION_QUANTITY_REQUEST_CODE -> {
                    // PRODUCTION
                }

                Constants.BGRADE_QUANTITY_REQUEST_CODE -> {
                    // B-GRADE
                    isSnackShow = data!!.getBooleanExtra("addInspectionFlag", false)
                    inspectionSettings?.tempId?.let {
                        observeHistory(
                            it,
                            "B-GRADE"
                        )
                    }
                    Handler().postDelayed({
                        snackbarReportHistory = adapter?.reportHistory
                        if (snackbarReportHistory?.isNotEmpty()!!) {
                            customSnackbar(snackbarReportHistory?.first()!!)
                        }
                    }, 300)
                }
            }
        }
    }

    /**
     * Only a failure message is surfaced; success stays silent here.
     */
    override fun onAddInspectionReportSuccess(
        msgResId: Int,
        inspectionHistory: InspectionHistory?
    ) {
        if (msgResId == R.string.add_failure) {
            showToast(msgResId)
        }
    }

    override fun onAddInspectionReportObject(
        msg: String,
        inspection: InspectionHistory?
    ) {
    }

    /**
     * After a delete, HistoryRefreshRunnable runs 100 ms later with the setting's temp id, and the
     * toast is shown at once.
     */
    override fun onDeleteInspectionHistorySuccess(messageResId: Int) {
        if (!(isAdded && activity != null)) return
        inspectionSettings?.tempId?.let {
            Handler().postDelayed(HistoryRefreshRunnable(it, this), 100)
        }
        showToast(messageResId)
    }

    override fun onGetDefectCategorySuccess(defectCategory: ArrayList<DefectCategory>) {
    }

    override fun onGetDefectItemSuccess(defectItemModel: ArrayList<DefectItemModel>) {
    }

    override fun onInspectionHistorySuccess(inspectionReportHistory: List<InspectionHistory>) {
        if (activity == null) {
        }
    }

    /**
     * The presenter toggles the progress dialog through this; nothing happens once detached.
     */
    override fun loading(active: Boolean) {
        if (activity == null) {
            return
        }
        if (active) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    /**
     * Errors are logged at debug level through HyperLog and then shown to the user, but only while
     * the fragment is added.
     */
    override fun error(error: String) {
        if (!(isAdded && activity != null)) return
        HyperLog.d(
            "PercentInspectionFragment", String.format(
                "Request error: %s}",
                error
            )
        )
        showToast(error)
    }

    /**
     * The resource id is resolved through App.context for the log and through the fragment for the
     * toast.
     */
    override fun error(res: Int) {
        if (!(isAdded && activity != null)) return
        HyperLog.d(
            "PercentInspectionFragment", String.format(
                "Request error: %s",
                App.context.getString(res)
            )
        )
        showToast(getString(res))
    }

    override fun content() {
    }

    override fun onAddHistoryComplete() {

    }

    override fun onAddInspectionSave(inspectionCount: Int) {

    }

    /**
     * Blank rejection messages are ignored; anything else is shown as a toast.
     */
    override fun onInspectionHistoryRejected(
        message: String,
        inspectionHistory: InspectionHistory
    ) {
        if (message.isNotBlank()) {
            showToast(message)
        }
    }

    override fun dataNotAvailable() {
    }

    /**
     * The A-grade total lands in the loading quantity label through updatePassedQuantity.
     */
    override fun onAGradeQuantity(value: String) {
        if (activity == null) {
            return
        }
        updatePassedQuantity(value)
    }

    /**
     * The production total lands in the production quantity label.
     */
    override fun onProductionQuantity(value: String) {
        if (activity == null) {
            return
        }
        updateProductionQuantity(value)
    }

    override fun onTemplateById(parseObject: ParseObject) {
    }

    /**
     * Builds a top-anchored snackbar whose default text is hidden and replaced by the custom
     * layout added at index 0. A defectType equal to "Major", ignoring case, gets the major label;
     * any other value, null included, gets minor. The time comes from createdAt in milliseconds as
     * HH:mm, and the duration set to LENGTH_LONG before show replaces the short one given to make.
     */
    private fun customSnackbar(inspectionReportHistory: InspectionHistory) {
        if (!(isAdded && activity != null)) return
        val snackbar = TSnackbar.make(view!!, "", TSnackbar.LENGTH_SHORT)
        val snackbarView = snackbar.view as LinearLayout
        snackbarView.background = activity?.getDrawable(R.color.transparent_white)
        val snackParams: FrameLayout.LayoutParams =
            snackbarView.layoutParams as FrameLayout.LayoutParams
        snackParams.gravity = Gravity.TOP
        snackParams.setMargins(20, 50, 20, 0)
        snackbarView.findViewById<TextView>(R.id.snackbar_text).visibility = View.INVISIBLE
        val inflater = LayoutInflater.from(activity as Context)
        val outerView = inflater.inflate(R.layout.my_snackbar, null)
        implementSwipeBehaviour(outerView)
        val defectName = outerView.findViewById<View>(R.id.defect_name) as TextView
        val defectSide = outerView.findViewById<View>(R.id.defect_side) as TextView
        val defectTime = outerView.findViewById<View>(R.id.defect_time) as TextView
        val defectQty = outerView.findViewById<View>(R.id.defect_count) as TextView
        val cardView = outerView.findViewById<View>(R.id.card_view) as CardView
        val name =
            if (inspectionReportHistory.defectType?.toLowerCase(Locale.getDefault()) == "Major".toLowerCase(
                    Locale.getDefault()
                )
            ) {
                getString(R.string.major) + " - " + Utility.getDefectItemNameText(
                    inspectionReportHistory.defectItem,
                    langCode
                )
            } else {
                getString(R.string.minor) + " - " + Utility.getDefectItemNameText(
                    inspectionReportHistory.defectItem,
                    langCode
                )
            }
        defectName.text = name
        defectSide.text = inspectionReportHistory.defectSide
        defectTime.text =
            Utility.formatDate(Date(inspectionReportHistory.createdAt), "HH:mm")
        defectQty.text = inspectionReportHistory.quantity
        // Tapping the card opens ConfirmActivity for a comment result; note that the "reportType"
        // key carries the history id.
        cardView.setOnClickListener {
            val args = Bundle()
            args.putParcelable("addInspectionComment", inspectionReportHistory.inspectionComment)
            args.putString("reportType", inspectionReportHistory.id)
            args.putString("Percentage", "Percentage")
            args.putString("inspectionHistoryTempId", inspectionReportHistory.tempId)
            args.putString(
                "privacyPolicyData",
                (activity as BaseActivity).privacyPolicyData
            )
            args.putString(
                "privacyPolicyTitle",
                (activity as BaseActivity).privacyPolicyTitle
            )
            args.putString(
                "termsOfServiceUrl",
                (activity as BaseActivity).termsOfServiceURL
            )
            args.putString(
                "termsOfServiceTitle",
                (activity as BaseActivity).termofServiceTitle
            )
            launchActivityForResult(args, ConfirmActivity::class.java, Constants.ADD_COMMENT__REQUEST_CODE)
        }
        snackbarView.setPadding(0, 0, 0, 0)
        snackbarView.addView(outerView, 0)
        snackbar.duration = TSnackbar.LENGTH_LONG
        snackbar.show()
    }

    /**
     * Attaches a SwipeDismissBehavior through the card view's layout params; the cast throws
     * unless those params are CoordinatorLayout.LayoutParams.
     */
    private fun implementSwipeBehaviour(snackView: View) {
        val swipe = SwipeDismissBehavior<View>()
        swipe.setSwipeDirection(2)
        val cardView = snackView.findViewById<View>(R.id.card_view) as CardView
        val params: CoordinatorLayout.LayoutParams =
            cardView.layoutParams as CoordinatorLayout.LayoutParams
        params.behavior = swipe
    }

    override fun setPresenter(presenter: PercentageDefectContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * Re-observes B-grade history on each resume; because observeHistory removes the previous
     * observers first, repeated resumes do not stack them.
     */
    override fun onResume() {
        super.onResume()
        inspectionSettings?.tempId?.let {
            observeHistory(
                it,
                "B-GRADE"
            )
        }
    }

    override fun onDestroyView() {
        // Unregistered before the view goes away so the listener cannot trigger queries on a
        // fragment whose views are destroyed.
        backStackListener?.let { fragmentManager?.removeOnBackStackChangedListener(it) }
        backStackListener = null
        super.onDestroyView()
    }

    fun updateComment() {

    }
}
