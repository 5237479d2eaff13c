/*
 * Drives an inline inspection screen for one group style and inspection setting. It reads its
 * inputs from the fragment arguments and shows the report date, tag and check type. It lets the
 * user choose an SKU item through SKUItemActivity and a factory line through a picker dialog. Once
 * an SKU item, a factory line and a check type are all set, three LiveData queries from the
 * presenter are observed and summed into the loading, production and inspection counters. Rows for
 * the inspection, loading and production screens only open once both choices exist, and a
 * back-stack listener re-runs the queries whenever this fragment is on top again. The presenter
 * only exists after onViewCreated, so every count query must run after that point.
 */
package co.jp.quarorix.idas.ui.inlineinspection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.data.remote.InspectionRemoteDataSource
import co.jp.quarorix.idas.data.repository.InspectionRepository
import co.jp.quarorix.idas.datatables.FactoryLineDataTable
import co.jp.quarorix.idas.datatables.InlineInspectionSaveCountDataTable
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.imageprocessing.TemplateProcessOverlayActivity
import co.jp.quarorix.idas.model.internal.FactoryLinesModel
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.model.relationdata.InspectionAndHistoryList
import co.jp.quarorix.idas.presenter.inspection.InspectionContract
import co.jp.quarorix.idas.presenter.inspection.InspectionPresenter
import co.jp.quarorix.idas.repositories.GroupDataRepository
import co.jp.quarorix.idas.repositories.ReportSettingsLocalDataSource
import co.jp.quarorix.idas.ui.activity.ReportSettingsActivity
import co.jp.quarorix.idas.ui.activity.SKUItemActivity
import co.jp.quarorix.idas.ui.fragment.PassedFragment
import co.jp.quarorix.idas.ui.fragment.ProductionFragment
import co.jp.quarorix.idas.ui.views.BaseDialogChildView
import co.jp.quarorix.idas.ui.views.PickerDialogChildView
import co.jp.quarorix.idas.ui.views.UniversalPickerDialog
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.utility.observeOnce

import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InlineInspectionFragment : BaseFragment(), UniversalPickerDialog.OnPickListener, InspectionContract.MVPView {

    /**
     * Assigned only through setPresenter while InspectionPresenter is built in onViewCreated. The
     * get* count methods read it only after their selection guard passes, so they must not reach
     * that point before onViewCreated.
     */
    private lateinit var presenter: InspectionContract.Presenter
    var selectedGroup: Group? = null
    var selectedInspectionType: InspectionType? = null
    var inspectionSetting: InspectionSetting? = null
    var selectedStyle: GroupStyle? = null
    var selectedSKUItem: SKUItem? = null
    /**
     * Display names for the picker, built in the same order as factoryLineObjects. The picked
     * index from onPick is used directly against factoryLineObjects, so both lists must stay
     * aligned.
     */
    var factoryLines: List<String>? = null
    var factoryLineObjects: ArrayList<FactoryLineDataTable>  = arrayListOf()
    var selectedFactoryLine: FactoryLineDataTable? = null

    /**
     * Held so the next query can remove this stream's observers before replacing it. Otherwise an
     * old SKU or line would keep writing into production_qty_count.
     */
    var liveProductionHistory: LiveData<List<InspectionHistoryDataTable>>? = null
    /**
     * Stream for the loading-quantity history. It is replaced the same way as
     * liveProductionHistory and feeds loading_qty_count.
     */
    var liveAGradeHistory: LiveData<List<InspectionHistoryDataTable>>? = null
    var liveInspectionSaveCount: LiveData<Int>? = null

    /**
     * Stream of save-count records that getInlineInspectionSaveCount filters against the history
     * table to produce inspection_count.
     */
    var liveInlineInspectionSaveCountRecords: LiveData<List<InlineInspectionSaveCountDataTable>>? = null

    /**
     * Maps a picker key to the IntArray last returned by that picker, so reopening the dialog
     * starts at the previous choice instead of index 0.
     */
    private val selectedValuesToRepopulate = HashMap<String, Any?>()
    /**
     * Copied from the inspection setting. A null value here is one of the three conditions that
     * stop every count query.
     */
    var selectedCheckType: String? = null
    /**
     * Kept so onDestroyView can unregister the same instance it added.
     */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_inline_inspection, container, false)
        selectedGroup = arguments?.getParcelable<Group>("group")
        selectedInspectionType = arguments?.getParcelable<InspectionType>("inspectionType")
        // The parse-object factory stores a ParseObject under this key, which gives no setting
        // here; the host then hands the setting in through updateReportSettings.
        inspectionSetting = arguments?.getParcelable<Parcelable>("keyInspectionObject") as? InspectionSetting
        selectedStyle = arguments?.getParcelable<GroupStyle>("groupStyle")
        // A null setting, as with the ParseObject argument, leaves the check type null and keeps
        // the counters idle until updateReportSettings supplies one.
        selectedCheckType = inspectionSetting?.checkType
        initProgress(root)
        checkSyncExpiry(selectedStyle?.groupId)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The second newInstance accepts a null group, so the label falls back to the style's own
        // group text.
        requireView().findViewById<TextView>(R.id.group_name).text = selectedGroup?.name ?: selectedStyle?.group

        requireView().findViewById<TextView>(R.id.sku).text = selectedStyle?.styleNo
        // Runs before the presenter exists, which works because it only reads inspectionSetting.
        populateInspectionSettings()
        // The presenter registers itself with this view through setPresenter
        InspectionPresenter(
            view.context,
            InspectionRepository(
                ReportSettingsLocalDataSource(context = view.context),
                InspectionRemoteDataSource.instance
            ), this
        )

        // SKU is checked before factory line. Only the first missing choice is flagged with the
        // warning background, which updateSelectedSKU or onPick later reset to the normal
        // background.
        requireView().findViewById<RelativeLayout>(R.id.inline_inspection_layout).setOnClickListener {

            if(selectedSKUItem == null){
                val message = getString(R.string.warning_select_sku)
                showToast(message)
                requireView().findViewById<RelativeLayout>(R.id.sku_layout).background =
                    activity?.getDrawable(R.drawable.item_list_background_warning)
            }else if(selectedFactoryLine == null){
                val message = getString(R.string.warning_select_factoryline)
                showToast(message)
                requireView().findViewById<RelativeLayout>(R.id.lines_layout).background =
                    activity?.getDrawable(R.drawable.item_list_background_warning)
            }else{

                val bundle = Bundle()
                bundle.putParcelable("groupStyle", selectedStyle)
                bundle.putParcelable("keyInspectionObject", inspectionSetting)
                bundle.putParcelable("inspectionType", selectedInspectionType)
                bundle.putParcelable("selectedSKUItem", selectedSKUItem)
                // The table row is turned into a FactoryLinesModel to go into the bundle. The !!
                // holds because this branch is reached only when selectedFactoryLine is non-null.
                bundle.putParcelable("selectedFactoryLine", FactoryLinesModel.createFromTableData(selectedFactoryLine!!))
                // These four strings are taken from the host, so the host activity must be a
                // BaseActivity or the cast throws ClassCastException. The same holds in every
                // click handler below.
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
                // This fragment's onActivityResult only forwards to super, so nothing here reacts
                // to this request code.
                launchActivityForResult(bundle, TemplateProcessOverlayActivity::class.java, Constants.BGRADE_QUANTITY_REQUEST_CODE)
            }

        }


        // Unlike the inspection row, a missing factory line is reported first when both choices
        // are absent.
        requireView().findViewById<RelativeLayout>(R.id.loading_qty_layout).setOnClickListener {
            if (selectedSKUItem != null && selectedFactoryLine != null) {
                val ft =
                    activity!!.supportFragmentManager.beginTransaction()
                // Besides the guarded choices, this needs inspectionSetting and the inspection
                // type name to be non-null, or the !! throws NullPointerException.
                val f = PassedFragment.newInstance(
                    inspectionSetting!!,
                    selectedInspectionType?.name!!,
                    selectedSKUItem!!,
                    selectedFactoryLine?.id!!
                )
                // Lets PassedFragment address its result to this fragment under
                // LOADING_QUANTITY_REQUEST_CODE.
                f.setTargetFragment(this, Constants.LOADING_QUANTITY_REQUEST_CODE)
                // The child is added rather than swapped in, so this fragment stays in the
                // manager. Popping the child fires backStackListener, which refreshes the counts.
                ft.addToBackStack(f.javaClass.name)
                // The child is registered under this fragment's own tag.
                ft.add(R.id.container, f, tag)
                ft.commit()
            }else if(selectedFactoryLine == null){
                val message = getString(R.string.warning_select_factoryline)
                showToast(message)
                requireView().findViewById<RelativeLayout>(R.id.lines_layout).background =
                    activity?.getDrawable(R.drawable.item_list_background_warning)
            }else{
                val message = getString(R.string.warning_select_sku)
                showToast(message)
                requireView().findViewById<RelativeLayout>(R.id.sku_layout).background =
                    activity?.getDrawable(R.drawable.item_list_background_warning)
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.production_layout).setOnClickListener {
            if (selectedSKUItem != null && selectedFactoryLine != null) {
                val ft =
                    activity!!.supportFragmentManager.beginTransaction()
                // Unlike PassedFragment, this receives this class's name as its second argument,
                // not the inspection type name.
                val f = ProductionFragment.newInstance(
                    inspectionSetting!!,
                    InlineInspectionFragment::class.java.name,
                    selectedSKUItem!!,
                    selectedFactoryLine?.id!!
                )

                f.setTargetFragment(this, Constants.PRODUCTION_QUANTITY_REQUEST_CODE)
                ft.addToBackStack(f.javaClass.name)
                ft.add(R.id.container, f, tag)
                ft.commit()
            }else if(selectedFactoryLine == null){
                val message = getString(R.string.warning_select_factoryline)
                showToast(message)
                requireView().findViewById<RelativeLayout>(R.id.lines_layout).background =
                    activity?.getDrawable(R.drawable.item_list_background_warning)
            }else{
                val message = getString(R.string.warning_select_sku)
                showToast(message)
                requireView().findViewById<RelativeLayout>(R.id.sku_layout).background =
                    activity?.getDrawable(R.drawable.item_list_background_warning)
            }

        }

        // Has no selection guard, so report settings can be edited before any SKU item or line is
        // chosen.
        requireView().findViewById<RelativeLayout>(R.id.report_setting_layout).setOnClickListener {


                val bundle = Bundle()
                bundle.putParcelable("inspectionType", selectedInspectionType)
                bundle.putParcelable("keyInspectionObject", inspectionSetting)
                bundle.putSerializable("reportMode", ReportSettingsActivity.ReportMode.MODE_UPDATE)
                bundle.putParcelable("groupStyle", selectedStyle)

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
                launchActivityForResult(
                    bundle,
                    ReportSettingsActivity::class.java,
                    Constants.EDIT_REPORT_SETTING_REQUEST_CODE
                )

            }

        // Passes the current SKU item so the chooser can show what is already selected.
        requireView().findViewById<RelativeLayout>(R.id.sku_layout).setOnClickListener {

            val bundle = Bundle()
            bundle.putParcelable("groupStyle", selectedStyle)
            bundle.putParcelable("selectedSKUItem", selectedSKUItem)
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
            launchActivityForResult(
                bundle,
                SKUItemActivity::class.java,
                Constants.SKU_REQUEST_CODE
            )
        }

        // The lines are fetched again on every tap, so the picker reflects the repository's
        // current list.
        requireView().findViewById<RelativeLayout>(R.id.lines_layout).setOnClickListener {
            loadFactoryLines()
        }

        // Compares the last entry of the manager's fragment list with this fragment. A pop that
        // brings this fragment back on top triggers the refresh, while pushes of children do not.
        backStackListener = FragmentManager.OnBackStackChangedListener {
            val topFragment = fragmentManager?.fragments?.last()
            // Refresh the counts when this fragment is back on top
            if(topFragment == this){
                getInlineInspectionSaveCount()
                getAGradeReportList()
                getProductionReportList()
            }
        }
        // Registered on the same manager the children are added to. It is removed in onDestroyView
        // so the listener does not outlive this view.
        fragmentManager?.addOnBackStackChangedListener(backStackListener!!)
    }

    override fun onDestroyView() {
        backStackListener?.let { fragmentManager?.removeOnBackStackChangedListener(it) }
        backStackListener = null
        super.onDestroyView()
    }

    private fun loadFactoryLines() {
        // The group id comes from the Group argument when present and otherwise from the style.
        // The !! expects the repository to return a non-null LiveData.
        GroupDataRepository(this.activity!!).getFactoryLines(selectedGroup?.id ?: selectedStyle?.groupId)!!.observeOnce(
            this,
            Observer {
                if (it == null) return@Observer
                // Both lists are rebuilt from scratch on each result, so names and objects keep
                // matching indexes.
                factoryLines = arrayListOf()
                this.factoryLineObjects = it as ArrayList<FactoryLineDataTable>
                it.forEach {

                    (factoryLines as ArrayList<String>).add(it.name ?: "")
                }
                factoryLines?.let {
                    if (it.isNotEmpty()) {

                        // Builds one picker column of line names. Its start position comes from
                        // selectedValuesToRepopulate through getInputArray.
                        val view =
                            PickerDialogChildView.Builder(activity!!)
                                .setInputArrays(
                                    *getInputArray(
                                        1,
                                        ReportFieldType.KEY_REPORT_FACTORY_LINES,
                                        arrayOf(it.toTypedArray())
                                    )
                                )
                                .build()

                        // The key passed here comes back in onPick, where it picks the label to
                        // update.
                        showCustomDialog(
                            R.string.factory_lines,
                            0,
                            ReportFieldType.KEY_REPORT_FACTORY_LINES.value,
                            view
                        )

                    }else{
                        val message = getString(R.string.factory_line_not_avail)
                        showToast(message)
                    }
                } ?: kotlin.run {
                    val message = getString(R.string.factory_line_not_avail)
                    showToast(message)

                }

            })
    }

    private fun showCustomDialog(
        title: Int,
        subtitle: Int,
        key: String,
        dialogChildView: BaseDialogChildView<*>
    ) {
        // Dialogs are built on the activity, so nothing is shown once the fragment is detached.
        if (activity == null) return

        UniversalPickerDialog.Builder(activity as Context)
            .setTitle(title)
            .setSubtitle(subtitle)
            .setDialogChildView(dialogChildView)
            .setTitleColorRes(R.color.black)
            .setListener(this)
            .setKey(key)
            .show()

    }


    /**
     * Builds one Input per picker column, each starting at the stored index for that column. For
     * example, with one picker and nothing stored, the default array is [0] and the list opens at
     * its first name. If [2] was stored by an earlier pick, it opens at the third name.
     */
    private fun getInputArray(
        numberOfPickers: Int,
        key: ReportFieldType,
        inputArray: Array<Array<Any?>>
    ): Array<UniversalPickerDialog.Input> {

        // Defaults are 0..n-1. For n = 1 that is [0].
        val defaultValueSelected = Array(numberOfPickers) { it }.toIntArray()
        val selectedIndexes =
            selectedValuesToRepopulate[key.value] as? IntArray ?: defaultValueSelected
        return Array(numberOfPickers) {
            UniversalPickerDialog.Input(
                defaultPosition = selectedIndexes[it],
                list = inputArray[it]
            )
        }
    }

    /**
     * Reads only inspectionSetting. The values go through string templates, so a null setting
     * still yields text rather than throwing.
     */
    private fun populateInspectionSettings() {

        requireView().findViewById<TextView>(R.id.report_date_text).text =
            Utility.getDateStringFomMilliseconds(
                "${inspectionSetting?.inspectionDate}",
                "yyyy-MM-dd"
            )
        requireView().findViewById<TextView>(R.id.report_tag_text).text =
            "#${inspectionSetting?.reportTag}"

        requireView().findViewById<TextView>(R.id.report_check_type).text =
            "${inspectionSetting?.checkType}"


    }



    /**
     * With update true the SKU item and line are cleared before the queries run. Each query then
     * removes its old observers and returns at its guard, so stale streams stop writing. The
     * counters are then reset to 0 by hand.
     */
    fun updateReportSettings(inspectionSetting: InspectionSetting?, update: Boolean) {
        if (activity == null) return
        this.inspectionSetting = inspectionSetting
        selectedCheckType = inspectionSetting?.checkType
        populateInspectionSettings()
        if(update){
            selectedSKUItem = null
            selectedFactoryLine = null
            getInlineInspectionSaveCount()
            getProductionReportList()
            getAGradeReportList()
            requireView().findViewById<TextView>(R.id.selected_sku).text = getString(R.string.sku_title)
            requireView().findViewById<TextView>(R.id.selected_factoryline).text = getString(R.string.factory_lines)
            requireView().findViewById<TextView>(R.id.inspection_count).text = "0"
            requireView().findViewById<TextView>(R.id.loading_qty_count).text = "0"
            requireView().findViewById<TextView>(R.id.production_qty_count).text = "0"

        }
    }

    fun updateBGradeValue(){
        if (activity == null) return
    }

    /**
     * A null SKU item clears the selection but skips the let block, so the label, background and
     * counters keep their old values.
     */
    fun updateSelectedSKU(skuItem: SKUItem?) {
        if (activity == null) return
        selectedSKUItem = skuItem
        selectedSKUItem?.let {
            requireView().findViewById<TextView>(R.id.selected_sku).text =
                "${it.color} - ${it.size}"
            requireView().findViewById<RelativeLayout>(R.id.sku_layout).background =
                activity?.getDrawable(R.drawable.list_item_background)
            // Each count method bails out at its guard until a factory line is also chosen.
            getInlineInspectionSaveCount()
            getProductionReportList()
            getAGradeReportList()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Stores the raw picker value for repopulation, then treats element 0 as an index into
     * factoryLineObjects. For example, picking the third name gives [2] and selects
     * factoryLineObjects[2].
     */
    override fun onPick(dialogChildView: BaseDialogChildView<*>, key: String) {
        selectedValuesToRepopulate[key] = dialogChildView.value
        val selectedValues = dialogChildView.value as IntArray
        selectedFactoryLine = factoryLineObjects[selectedValues[0]]
        requireView().findViewById<RelativeLayout>(R.id.lines_layout).background =
            activity?.getDrawable(R.drawable.list_item_background)
        // The new line changes all three query keys, so each count is re-queried.
        getAGradeReportList()
        getProductionReportList()
        getInlineInspectionSaveCount()

        when(key){
            ReportFieldType.KEY_REPORT_FACTORY_LINES.value -> {
                requireView().findViewById<TextView>(R.id.selected_factoryline).text = dialogChildView.displayText
            }
        }
    }



    override fun onAddInspectionSuccess(message: String, inspectionSetting: InspectionSetting?) {
    }

    override fun onUpdateInspectionSuccess(
        message: String,
        inspectionSetting: InspectionSetting?
    ) {
    }

    override fun onInspectionSettingWithHistorySuccess(inspectionAndHistoryList: InspectionAndHistoryList?) {
    }

    override fun content() {
    }

    override fun dataNotAvailable() {
    }

    override fun onInspectionSettingReceived(inspectionSetting: InspectionSetting?) {
    }

    /**
     * Called by the presenter. It writes the same counter that getAGradeReportList fills from its
     * stream.
     */
    override fun onLoadingQuantity(value: String, inspectionCount: String) {
        if (activity == null) return
        requireView().findViewById<TextView>(R.id.loading_qty_count).text = value
    }

    override fun onProductionQuantity(value: String) {
        if (activity == null) return
        requireView().findViewById<TextView>(R.id.production_qty_count).text = value
    }

    /**
     * Forwards the presenter's busy state to the base class progress dialog. A detached fragment
     * ignores it.
     */
    override fun loading(active: Boolean) {
        if (activity == null) return
        if (active) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    /**
     * Logs through HyperLog before showing the toast. A fragment that is not added ignores the
     * call entirely.
     */
    override fun error(error: String) {
        if (!isAdded || activity == null) {
            return
        }
        HyperLog.d(
            InlineInspectionFragment::class.java.simpleName,
            "Request error: $error}"
        )
        showToast(error)
    }

    /**
     * The message is resolved through App.context for the log and through the fragment for the
     * toast.
     */
    override fun error(res: Int) {
        if (!isAdded) {
            return
        }

        HyperLog.d(
            InlineInspectionFragment::class.java.simpleName,
            "Request error: ${App.context.getString(res)}"
        )
        showToast(getString(res))
    }

    override fun setPresenter(presenter: InspectionContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * value is both the dialog key handed to showCustomDialog and the map key in
     * selectedValuesToRepopulate.
     */
    enum class ReportFieldType(var value: String) {
        KEY_REPORT_FACTORY_LINES("factoryLines")
    }

    companion object {
        /**
         * The ParseObject goes under the same key as a setting. onCreateView then reads it with a
         * safe cast.
         */
        fun newInstance(
            group: Group,
            inspectionType: InspectionType,
            groupStyle: GroupStyle,
            inspectionSettingParseObject: ParseObject,
        ): InlineInspectionFragment {
            return InlineInspectionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("group", group)
                    putParcelable("inspectionType", inspectionType)
                    putParcelable("groupStyle", groupStyle)
                    putParcelable("keyInspectionObject", inspectionSettingParseObject)
                }
            }
        }

        /**
         * group may be null here, and onViewCreated then labels the screen from the style.
         */
        fun newInstance(
            group: Group?,
            inspectionType: InspectionType,
            groupStyle: GroupStyle,
            inspectionSetting: InspectionSetting?,
        ): InlineInspectionFragment {
            return InlineInspectionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("group", group)
                    putParcelable("inspectionType", inspectionType)
                    putParcelable("groupStyle", groupStyle)
                    putParcelable("keyInspectionObject", inspectionSetting)
                }
            }
        }
    }

    /**
     * Old observers are removed before the guard, so clearing a selection also silences the
     * previous stream. The query needs a non-null tempId and uses the "LOADING-QUANTITY" history
     * type.
     */
    private fun getAGradeReportList(){
        liveAGradeHistory?.removeObservers(this)
        if(selectedSKUItem?.id == null || selectedFactoryLine?.id == null || selectedCheckType == null) return

        liveAGradeHistory = presenter.getLiveHistoryWithSkuAndFactory(inspectionSetting?.tempId!!, "LOADING-QUANTITY", selectedCheckType!!, selectedSKUItem?.id!!, selectedFactoryLine?.id!!)
        liveAGradeHistory?.observe(this, Observer<List<InspectionHistoryDataTable>?> { list ->

            if (list != null) {
                // Rows are turned into history models through a string round trip using
                // Converters, and then their quantities are summed. For example, quantities 3 and
                // 5 show 8. Each quantity must be present for the !! to pass.
                val inspectionHistoryListJson = Converters.fromDataTableToString(list)
                val b = Converters.fromStringToHistory(inspectionHistoryListJson)
                var totalCount = 0
                b.forEach {
                    totalCount += it.quantity?.toInt()!!
                }
                requireView().findViewById<TextView>(R.id.loading_qty_count).text = totalCount.toString()

            } else {
                // A null list from the stream shows 0.
                requireView().findViewById<TextView>(R.id.loading_qty_count).text = "0"

            }
        })
    }

    /**
     * Same pattern as getAGradeReportList, but it queries the "PRODUCTION" history type and writes
     * production_qty_count.
     */
    private fun getProductionReportList(){
        liveProductionHistory?.removeObservers(this)
        if(selectedSKUItem?.id == null || selectedFactoryLine?.id == null || selectedCheckType == null) return

        liveProductionHistory = presenter.getLiveHistoryWithSkuAndFactory(inspectionSetting?.tempId!!, "PRODUCTION", selectedCheckType!!, selectedSKUItem?.id!!, selectedFactoryLine?.id!!)
        liveProductionHistory?.observe(this, Observer<List<InspectionHistoryDataTable>?> { list ->

            if (list != null) {
                val inspectionHistoryListJson = Converters.fromDataTableToString(list)
                val b = Converters.fromStringToHistory(inspectionHistoryListJson)
                var totalCount = 0
                b.forEach {
                    totalCount += it.quantity?.toInt()!!
                }
                requireView().findViewById<TextView>(R.id.production_qty_count).text = totalCount.toString()

            } else {
                requireView().findViewById<TextView>(R.id.production_qty_count).text = "0"

            }
        })
    }

    /**
     * Counts save records rather than summing quantities. Like the other queries, it removes old
     * observers first and needs an SKU item, a line, a check type and a non-null tempId.
     */
    private fun getInlineInspectionSaveCount(){
        liveInlineInspectionSaveCountRecords?.removeObservers(this)
        if(selectedSKUItem?.id == null || selectedFactoryLine?.id == null || selectedCheckType == null) return

        liveInlineInspectionSaveCountRecords = presenter.getLiveInlineInspectionSaveCountRecords(inspectionSetting?.tempId!!, selectedCheckType!!, selectedSKUItem?.id!!, selectedFactoryLine?.id!!)
        liveInlineInspectionSaveCountRecords?.observe(this, Observer<List<InlineInspectionSaveCountDataTable>> { list ->
            GlobalScope.launch(Dispatchers.Main) {
                // An empty record list shows 0 without touching the database.
                if (list.isEmpty()) {
                    view?.findViewById<TextView>(R.id.inspection_count)?.text = "0"
                    return@launch
                }
                var totalCount = 0

                // Count only the save records whose reports still exist in the history table
                list.forEach {
                    if(it.reportIds != null){
                        // A record counts once if at least one history row matches its report ids.
                        // For example, three records where one has null ids, one has ids with no
                        // history rows and one matches give 1.
                        val inspectionHistory = AppDatabase.getAppDataBase(App.context).inspectionHistoryDataDao().getInspectionHistoryByIds(it.reportIds !!)
                        if(!inspectionHistory.isNullOrEmpty()){
                            totalCount += 1
                        }
                    }
                }
                view?.findViewById<TextView>(R.id.inspection_count)?.text = "$totalCount"

            }
        })
    }
}
