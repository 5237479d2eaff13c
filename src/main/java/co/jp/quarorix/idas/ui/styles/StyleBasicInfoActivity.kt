/*
 * Drives a form for creating, editing, cloning or viewing a style within a group, chosen by the
 * "mode" intent extra, and submits it through a CreateStyleContract presenter. For an existing
 * style the loads chain through presenter callbacks: the style sync refreshes report counts and
 * requests SKUs, the SKU callback requests defect formats, and the defect-format callback fills
 * the form from the style. Picker dialogs share one map, selectedValuesToRepopulate, keyed by
 * ReportFieldType values, so each dialog reopens on the last choice and onPick writes results
 * back. Inspection types come from local storage and are shown and toggled through
 * InspectionListAdapter. Submitting validates the fields, builds a parameter map and closes the
 * screen with a result once the presenter reports success.
 */
package co.jp.quarorix.idas.ui.styles

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.text.Editable

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.common.adapter.InspectionListAdapter
import co.jp.quarorix.idas.data.remote.CreateStyleRemoteDataSource
import co.jp.quarorix.idas.data.repository.CreateStyleRepository
import co.jp.quarorix.idas.datatables.InspectionTypeDataTable
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.DefectFormat
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupIconState
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.GroupStylesIcon
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.ReportCountDataModel
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.model.internal.SizeModel
import co.jp.quarorix.idas.model.internal.SkuItemDisplayModel
import co.jp.quarorix.idas.presenter.createstyle.CreateStyleContract
import co.jp.quarorix.idas.presenter.createstyle.CreateStylePresenter
import co.jp.quarorix.idas.repositories.TemplateDataRepository
import co.jp.quarorix.idas.templateimages.TemplateRegisterActivity
import co.jp.quarorix.idas.ui.fragment.SkuSelectionFragment
import co.jp.quarorix.idas.ui.views.BaseDialogChildView
import co.jp.quarorix.idas.ui.views.DatePickerDialogChildView
import co.jp.quarorix.idas.ui.views.GroupSearchSelectionFragment
import co.jp.quarorix.idas.ui.views.PickerDialogChildView
import co.jp.quarorix.idas.ui.views.UniversalPickerDialog
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.CustomTextWatcher
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.utility.observeOnce
import co.jp.quarorix.idas.utility.splitIntoArray

import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.pixplicity.easyprefs.library.Prefs

import kotlinx.android.synthetic.main.activity_style_basic_info.*

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * Serves as presenter view, picker listener, click listener and listener for the SKU and group
 * fragments, so every callback lands on this instance and changes the shared fields below.
 */
class StyleBasicInfoActivity : BaseActivity(), CreateStyleContract.MVPView,
        UniversalPickerDialog.OnPickListener, View.OnClickListener,
        SkuSelectionFragment.OnFragmentInteractionListener, GroupSearchSelectionFragment.OnFragmentInteractionListener {

    private val TAG = "StyleBasicInfoActivity"

    private lateinit var stylesPresenter: CreateStyleContract.Presenter

    private var skus: ArrayList<SkuItemDisplayModel>? = null

    /**
     * Ten digits from 0 to 9; each column of a four-column number picker offers this array.
     */
    private val reportTagArray = (0..9).toList().toTypedArray()

    /**
     * Starting values for the quantity and per-person pickers before a style is loaded;
     * populateDefaultValues turns them into picker selections.
     */
    private val defaultQuantity = 1
    private val defaultPerPersonQuantity = 1

    var adapter: InspectionListAdapter? = null

    /**
     * Replaced wholesale when inspection types arrive; the adapter and submit both read the
     * current list, and each entry's isSelected flag decides what submit sends.
     */
    private var inspectionTypeList: ArrayList<InspectionType>
    private lateinit var groupObjects: ArrayList<Group>
    private var groupsList: ArrayList<String>? = null
    var defectFormats: List<String>? = null
    private lateinit var defectFormatsObjects: ArrayList<DefectFormat>
    var template: String? = null
    /**
     * True only when editing a style whose access is "r"; then the defect format and group fields
     * are locked.
     */
    private var isReportCreated = false

    /**
     * Last selection per picker, keyed by ReportFieldType.value, with a different value type per
     * key: an IntArray of column indexes for number and list pickers, an Array<Int> of year,
     * zero-based month and day for the dates, an Int index for the group, and whatever a dialog
     * returns in onPick.
     */
    private var selectedValuesToRepopulate = HashMap<String?, Any?>()

    /**
     * Dates as "yyyy-MM-dd" strings, sent as inspectFrom and inspectTo; validation requires both
     * to be non-empty.
     */
    private var startDate: String? = null
    private var endDate: String? = null

    private var selectedStyle: GroupStyle? = null


    /**
     * Rates kept as text, with or without a trailing "%"; submit strips the "%" and parses a
     * Float, so they must stay parseable with a dot as decimal separator.
     */
    private var extract = "0.1%"
    private var accept = "0.1%"
    /**
     * One of "add", "edit", "read" or "clone"; onCreate overwrites it from the intent, and most
     * branches compare against these literals.
     */
    var mode: String = "add"
    private lateinit var group: Group

    /**
     * Parsed from the JSON stored under "selectedLanguage" when the activity is constructed.
     */
    var lang: AppLanguage? = Gson().fromJson(Prefs.getString("selectedLanguage",""), AppLanguage::class.java)

    init {
        inspectionTypeList = ArrayList()
    }

    /**
     * Each value is both the key into selectedValuesToRepopulate and the dialog key handed back in
     * onPick, so the two uses must stay in step.
     */
    enum class ReportFieldType(var value: String) {
        KEY_REPORT_ACCEPT("accept"),
        KEY_REPORT_EXTRACT("extract"),
        KEY_REPORT_PICK_START_DATE("startDate"),
        KEY_REPORT_PICK_END_TIME("endDate"),
        KEY_REPORT_QUANTITY("quantity"),
        KEY_REPORT_PER_PERSON_QUANTITY("perPersonQuantity"),
        KEY_REPORT_DEFECT_FORMAT("defectFormats"),
        KEY_REPORT_PICK_GROUP("groups")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_style_basic_info)
        initLayout()

        started_date.setOnClickListener(this)
        ended_date.setOnClickListener(this)
        sku_layout.setOnClickListener(this)
        submit_style_settings.setOnClickListener(this)


        // The group and mode extras are required, and a missing one throws here; the style extra
        // is optional, and without it nothing is loaded from the server.
        group = intent.getParcelableExtra("group")!!
        mode = intent.getStringExtra("mode")!!
        selectedStyle = intent.getParcelableExtra("style")

        group_dropdown.text = Editable.Factory.getInstance().newEditable(group.name)
        HyperLog.d(TAG, "mode $mode")

        // Any mode other than the three listed, including "add", gets the create title.
        when (mode) {
            "edit" -> setActionTitle(getString(R.string.edit_style))
            "read" -> setActionTitle(getString(R.string.view_style))
            "clone" -> setActionTitle(getString(R.string.clone_style))
            else -> setActionTitle(getString(R.string.create_style))
        }


        //create presenter
        val styleRepository = CreateStyleRepository(CreateStyleRemoteDataSource.getInstance())
        // The created presenter is not kept here; stylesPresenter is assigned only when
        // setPresenter is called back, and the getStyle or getDefectFormats calls below need that
        // to have happened, otherwise the lateinit access throws.
        CreateStylePresenter(styleRepository, this)

        // Starts the local inspection-type load before the adapter exists;
        // onInspectionTypesFetchSuccess uses adapter?. calls, so a result arriving first only
        // replaces the list that initializeView then hands to the adapter.
        getOfflineInspectionTypes()

        // With a style, defect formats are requested through the sync chain that ends in
        // onSKUListSuccess; without one they are requested right away so the defect picker has
        // data.
        if (selectedStyle != null) {
            val params = hashMapOf<String, Any>()
            params["id"] = selectedStyle!!.id
            stylesPresenter.getStyle(params)

            if (mode == "edit" && selectedStyle!!.access == "r") {
                isReportCreated = true
            }
        } else {
            loadDefectFormats()
        }

        // Defaults are written after the load requests; the responses arrive later, and for an
        // existing style populateStyle then overwrites these defaults.
        initializeView()
        populateDefaultValues()

        // Read mode locks every field; otherwise touch listeners open pickers and consume the
        // event by returning true, so the text fields do not take focus or show a keyboard.
        if (mode == "read") {
            disableEdit()
        } else {
            if (!isReportCreated) {
                defect_dropdown.setOnTouchListener { v, event ->
                    if (event!!.actionMasked == MotionEvent.ACTION_DOWN) {
                        // Until onDefectFormatsList has set the list, or while it is empty, a
                        // touch on the field does nothing.
                        if (::defectFormatsObjects.isInitialized && !defectFormatsObjects.isNullOrEmpty()) {
                            initDefectFormatView(defectFormatsObjects)
                        }
                    }
                    true
                }

                // Only edit mode lets the group change, through GroupSearchSelectionFragment,
                // whose choice arrives in onGroupSelected; other modes keep the group from the
                // intent.
                if (mode=="edit") {
                    group_dropdown.setOnTouchListener { v, event ->
                        if (event!!.actionMasked == MotionEvent.ACTION_DOWN) {
                            navigateToFragment(GroupSearchSelectionFragment(), "")
                        }
                        true
                    }
                } else {
                    group_dropdown.isEnabled = false
                    group_dropdown.background = getDrawable(R.drawable.rounded_rectangle_solid_grey)
                }
            } else {
                defect_dropdown.isEnabled = false
                group_dropdown.isEnabled = false

                defect_dropdown.background = getDrawable(R.drawable.rounded_rectangle_solid_grey)
                group_dropdown.background = getDrawable(R.drawable.rounded_rectangle_solid_grey)

            }

            person_dropdown.setOnTouchListener { v, event ->
                if (event!!.actionMasked == MotionEvent.ACTION_DOWN) {
                    showInspectors()
                }
                true
            }

            // The locked defect field gets no text watcher.
            if (!(mode=="edit" && isReportCreated)) {
                defect_dropdown.addTextChangedListener(CustomTextWatcher(this, defect_dropdown))
            }
            style_number.addTextChangedListener(CustomTextWatcher(this, style_number))
            item_name.addTextChangedListener(CustomTextWatcher(this, item_name))
        }
    }

    private fun showInspectors() {
        // Four digit columns, preselected from the stored per-person value, which starts as the
        // default 1 split into four columns.
        val inputArrays = Array(4) { reportTagArray }
        val perPersonQuantityChildView = PickerDialogChildView.Builder(this)
                .setInputArrays(*getInputArray(inputArrays.size, ReportFieldType.KEY_REPORT_PER_PERSON_QUANTITY, inputArrays)).build()
        showCustomDialog(R.string.quantity_per_person, 0, ReportFieldType.KEY_REPORT_PER_PERSON_QUANTITY.value, perPersonQuantityChildView)
    }

    /**
     * Only a style reported as "active" continues the load chain; any other status closes the
     * screen with RESULT_OK after a toast.
     */
    override fun onStyleSyncSuccess(hashMap: HashMap<String, Any>) {
        if (hashMap["status"] as? String == "active") {
            val responseReportCountData = hashMap["reportCountData"] as HashMap<String, Any>?
            selectedStyle?.let {
                try {
                    if (responseReportCountData != null) {
                        val reportCountDataModel = it.reportCountDataModel
                        if (reportCountDataModel != null) {
                            // Each count is cast to Int; a missing or non-Int value throws, is
                            // caught below and leaves the remaining counts unchanged.
                            reportCountDataModel.AQLInspectionCount = responseReportCountData["AQL_Inspection_count"] as Int
                            reportCountDataModel.InlineInspectionCount = responseReportCountData["Inline_Inspection_count"] as Int
                            reportCountDataModel.P100InspectionCount = responseReportCountData["p100_Inspection_count"] as Int
                            reportCountDataModel.RandomInspectionCount = responseReportCountData["Random_Inspection_count"] as Int
                        } else {
                            // Without an existing count model, the raw map goes to
                            // StyleReportCountSyncAction, which is invoked immediately.
                            StyleReportCountSyncAction(it, this, responseReportCountData as HashMap<String, Int>)()
                        }
                    }
                } catch (ex: Exception) {
                    Utility.logError(ex)
                    ex.printStackTrace()
                }
                // Runs whether or not the count update threw, so a bad count payload does not stop
                // the SKU and defect-format loads.
                stylesPresenter.getSkus(it.id)
            }
        } else {
            showToast(R.string.style_unavailable)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onGroupSelected(group: Group) {
        this.group = group
        group_dropdown.text = Editable.Factory.getInstance().newEditable(group.name)
    }

    override fun onBackPressed() {
        // The confirmation appears only on the activity's own form, meaning no fragments or just
        // the one Glide attaches for its request manager; with a SKU or group fragment on top,
        // back pops that fragment instead.
        if (mode != "read" && (supportFragmentManager.fragments.let { it.size == 0 || (it.size == 1 && it[0] is SupportRequestManagerFragment) })) {
            // "Yes" leaves through the default back handling; "No" is handled by
            // StyleBasicInfoBackPressedClickListener.
            showConfirmationAlert("", getString(R.string.back_btn_form_reset_warning), getString(R.string.yes), getString(R.string.no),
                    DialogInterface.OnClickListener { _, _ -> super.onBackPressed() },
                    StyleBasicInfoBackPressedClickListener)
        } else {
            hideSoftKeyBoard()
            super.onBackPressed()
            // Restores the mode's title after the fragment is popped.
            setActionTitle(getString(when (mode) {
                "clone" -> R.string.clone_style
                "read" -> R.string.view_style
                "edit" -> R.string.edit_style
                else -> R.string.create_style
            }))
        }
    }

    // default picker values
    private fun populateDefaultValues() {

        // The per-person value is split into four columns to match the four-column picker in
        // showInspectors.
        selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_QUANTITY.value] = defaultQuantity.splitIntoArray()
        selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_PER_PERSON_QUANTITY.value] = defaultPerPersonQuantity.splitIntoArray(4)
    }

    private fun disableEdit() {
        defect_dropdown.isEnabled = false
        group_dropdown.isEnabled = false
        style_number.isEnabled = false
        item_name.isEnabled = false
        material_txt.isEnabled = false
        responsible_user.isEnabled = false
        quantity_dropdown.isEnabled = false
        person_dropdown.isEnabled = false
        started_date.isEnabled = false
        ended_date.isEnabled = false

        defect_dropdown.background = getDrawable(R.drawable.rounded_rectangle_solid_grey)
        group_dropdown.background = getDrawable(R.drawable.rounded_rectangle_solid_grey)
        style_number.background = getDrawable(R.drawable.rounded_rectangle_solid_grey)
        item_name.background = getDrawable(R.drawable.rounded_rectangle_solid_grey)
        material_txt.background = getDrawable(R.drawable.rounded_rectangle_solid_grey)
        responsible_user.background = getDrawable(R.drawable.rounded_rectangle_solid_grey)
        quantity_dropdown.background = getDrawable(R.drawable.rounded_rectangle_solid_grey)
        person_dropdown.background = getDrawable(R.drawable.rounded_rectangle_solid_grey)
        started_date.background = getDrawable(R.drawable.rounded_rectangle_solid_grey)
        ended_date.background = getDrawable(R.drawable.rounded_rectangle_solid_grey)

    }

    /**
     * Runs from onDefectFormatsList for every mode except "add", after defectFormatsObjects is
     * set, which the loop below relies on.
     */
    private fun populateStyle() {
        adapter?.updateTemplate(selectedStyle?.template)

        // Finds the picker index of the style's defect format by value; if none matches, no index
        // is stored and getSelectedDefectFormatId falls back to the style's own id.
        defectFormatsObjects.forEachIndexed { index, defectFormat ->
            if (defectFormat.value == selectedStyle?.defectFormat?.id) {
                selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_DEFECT_FORMAT.value] = intArrayOf(index)
            }
        }

        // One Calendar is reused for both dates; each block sets its time before reading fields.
        val instance = Calendar.getInstance()

        selectedStyle?.inspectFrom?.let {
            Utility.getDateFromString(it, "yyyy-MM-dd'T'HH:mm:ss")?.let { date ->
                startDate = Utility.formatDate(date, "yyyy-MM-dd")
                instance.timeInMillis = date.time
                // Calendar.MONTH is zero-based, so a March date stores 2, which is the form the
                // date picker builder receives in onClick.
                selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_PICK_START_DATE.value] =
                        arrayOf(instance[Calendar.YEAR], instance[Calendar.MONTH], instance[Calendar.DAY_OF_MONTH])
            }
        }

        selectedStyle?.inspectTo?.let {
            Utility.getDateFromString(it, "yyyy-MM-dd'T'HH:mm:ss")?.let { date ->
                endDate = Utility.formatDate(date, "yyyy-MM-dd")
                instance.timeInMillis = date.time
                selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_PICK_END_TIME.value] =
                        arrayOf(instance[Calendar.YEAR], instance[Calendar.MONTH], instance[Calendar.DAY_OF_MONTH])
            }
        }

        defect_dropdown.text = Editable.Factory.getInstance().newEditable(
                selectedStyle?.defectFormat?.name)

        selectedStyle?.quantityPerPerson?.let { perPersonQuantity ->
            person_dropdown.text = Editable.Factory.getInstance().newEditable(perPersonQuantity.toString())
            selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_PER_PERSON_QUANTITY.value] = perPersonQuantity.splitIntoArray(4)
        }

        selectedStyle?.quantity?.let { quantity ->
            quantity_dropdown.text = Editable.Factory.getInstance().newEditable(selectedStyle?.quantity.toString())
            selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_QUANTITY.value] = quantity.splitIntoArray()
        }

        val itemNameString = selectedStyle?.name ?: ""
        var styleNumberString = selectedStyle?.styleNo ?: ""

        // Example: in clone mode a style number "A100" is shown as "A100 (Clone)".
        styleNumberString = if (mode == "clone") styleNumberString + " (Clone)" else styleNumberString

        // Kept so submit sends the existing template unless the inline type is unselected or
        // TemplateRegisterActivity returns another one.
        template = selectedStyle?.template

        item_name.setText(itemNameString)
        style_number.setText(styleNumberString)
        responsible_user.setText(selectedStyle?.responsibleUser ?: "")
        material_txt.setText(selectedStyle?.material ?: "")
        started_date.text = startDate
        ended_date.text = endDate
    }

    /**
     * The key comes back with onPick, which is how the single onPick tells the dialogs apart.
     */
    private fun showCustomDialog(title: Int, subTitle: Int, key: String, dialogChildView: BaseDialogChildView<*>) {
        UniversalPickerDialog.Builder(this)
                .setTitle(title)
                .setSubtitle(subTitle)
                .setDialogChildView(dialogChildView)
                .setTitleColorRes(R.color.black)
                .setListener(this)
                .setKey(key)
                .show()
    }

    // call back methods for initializing data

    override fun onInspectionTypesFetchSuccess(inspectionTypes: ArrayList<InspectionType>) {
        this.inspectionTypeList = inspectionTypes
        adapter?.setData(this.inspectionTypeList)
        populateInspectionTypeData()
    }

    private fun populateInspectionTypeData() {
        // Marks the types listed by the loaded style; flags are only ever set here, never cleared,
        // so "Camera", preselected on load, stays selected.
        inspectionTypeList.forEach { inspectionType ->
            if (selectedStyle?.inspectionTypes?.contains(inspectionType.objectId) == true) {
                inspectionType.isSelected = true
            }
        }
        adapter?.notifyDataSetChanged()

        // Example: an acceptableLevel of "2.5%" yields 2.5f, picker columns from splitIntoArray,
        // and accept "2.50"; Locale.US keeps the dot so submit can parse it back. Without a stored
        // level the default "0.1%" is used and kept as it is.
        selectedStyle?.acceptableLevel?.let { acceptableLevel ->
            val acceptanceRateString = acceptableLevel.removeSuffix("%")
            val float = acceptanceRateString.toFloat()
            selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_ACCEPT.value] = float.splitIntoArray()
            accept = String.format(Locale.US, "%.02f", float)
            adapter?.updateAql(accept)
        } ?: run {
            val float = accept.removeSuffix("%").toFloat()
            selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_ACCEPT.value] = float.splitIntoArray()
            adapter?.updateAql(accept)
        }

        // Same handling for the sampling rate, which is kept in extract.
        selectedStyle?.extractionRate?.let {
            val samplingRateString = it.removeSuffix("%")
            val float = samplingRateString.toFloat()
            selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_EXTRACT.value] = float.splitIntoArray()
            extract = String.format(Locale.US, "%.02f", float)
            adapter?.updateRandom(extract)
        } ?: run {
            val float = extract.removeSuffix("%").toFloat()
            selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_EXTRACT.value] = float.splitIntoArray()
            adapter?.updateRandom(extract)
        }

    }

    override fun loading(active: Boolean) {
        if (active) showProgressDialog() else hideProgressDialog()
    }

    override fun error(error: String) {
        HyperLog.d(TAG, "Request error: $error}")
        showToast(error)
    }

    override fun error(res: Int) {
        HyperLog.d(TAG, "Request error: ${App.context.getString(res)}")
        showToast(getString(res))
    }

    override fun content() {
        // We don't use this one
    }

    override fun dataNotAvailable() {
        // We don't use this one
    }

    override fun setPresenter(presenter: CreateStyleContract.Presenter) {
        this.stylesPresenter = presenter
    }

    private fun getOfflineInspectionTypes() {
        // observeOnce takes a single emission; each row becomes an InspectionType that starts
        // unselected, except one named "Camera", which starts selected. iconName and iconUrl must
        // be non-null or the !! throws.
        TemplateDataRepository(this).inspectionTypes.observeOnce(this, object : Observer<List<InspectionTypeDataTable>> {
            override fun onChanged(t: List<InspectionTypeDataTable>?) {

                // A null emission leaves the list unchanged.
                if (t != null) {
                    var inspectionTypes = ArrayList<InspectionType>()

                    for (i in t.indices) {
                        val inspectionType = InspectionType(t[i].name, GroupStylesIcon(GroupIconState(t[i].iconName!!, t[i].iconUrl!!)),
                                t[i].status, t[i].sortOrder, t[i].objectId,
                                false, t[i].translations)
                        inspectionTypes.add(inspectionType)

                        if (inspectionType.name == "Camera") {
                            inspectionType.isSelected = true
                        }
                    }
                    onInspectionTypesFetchSuccess(inspectionTypes)
                }
            }
        })
    }

    private fun initializeView() {
            // The adapter gets the list, the style and a read-only flag; its callbacks send item
            // taps to navigateType, clear the template when the inline type is unselected, and
            // record rate resets in both the picker map and accept or extract.
            adapter = InspectionListAdapter(this, inspectionTypeList, object : InspectionListAdapter.OnInspectionSelectedItemClickListener {
                override fun onInspectionItemClick(inspectionType: InspectionType?, index: Int) {
                    navigateType(inspectionType)
                }

                override fun onInlineUnselected() {
                    template = null
                }

                override fun onRateReset(key: String, value: Float) {
                    selectedValuesToRepopulate[key] = value.splitIntoArray()
                    when {
                        // Stored with a "%" suffix, for example 0.1f gives "0.1%"; submit removes
                        // it again.
                        key == ReportFieldType.KEY_REPORT_ACCEPT.value -> accept = "$value%"
                        key == ReportFieldType.KEY_REPORT_EXTRACT.value -> extract = "$value%"
                    }
                }
            }, selectedStyle, mode == "read", mode)
            val mLayoutManager = LinearLayoutManager(this)
            mLayoutManager.orientation = RecyclerView.VERTICAL
            inspection_recycler_view.layoutManager = mLayoutManager
            inspection_recycler_view.adapter = adapter
    }

    /**
     * Dispatches on the display name: the inline type opens TemplateRegisterActivity, whose result
     * lands in onActivityResult, and the random and AQL types open four-digit pickers for extract
     * and accept. Other names do nothing.
     */
    fun navigateType(inspectionType: InspectionType?) {
        when {
            inspectionType?.name == "Inline Inspection" -> {
                val mBundle = Bundle()
                val intent = Intent(this, TemplateRegisterActivity::class.java)
                intent.putExtras(mBundle)
                startActivityForResult(intent, Constants.TEMPLATE_UPDATE_CODE)
            }
            inspectionType?.name == "Random Inspection" -> {
                val inputArrays = Array(4) { reportTagArray }
                val samplingRateChildView = PickerDialogChildView.Builder(this)
                        .setInputArrays(*getInputArray(4, ReportFieldType.KEY_REPORT_EXTRACT, inputArrays)).build()
                showCustomDialog(R.string.sampling_rate, 0, ReportFieldType.KEY_REPORT_EXTRACT.value, samplingRateChildView)
            }
            inspectionType?.name == "AQL Inspection" -> {
                val inputArrays = Array(4) { reportTagArray }
                val acceptanceRateChildView = PickerDialogChildView.Builder(this)
                        .setInputArrays(*getInputArray(4, ReportFieldType.KEY_REPORT_ACCEPT, inputArrays)).build()
                showCustomDialog(R.string.passed_level, 0, ReportFieldType.KEY_REPORT_ACCEPT.value, acceptanceRateChildView)
            }
        }
    }

    /**
     * Pairs each picker column with its preselected index; without a stored IntArray the columns
     * start at 0, 1, 2 and so on, so four columns preselect 0, 1, 2, 3. A stored array must hold
     * at least numberOfPickers entries.
     */
    private fun getInputArray(numberOfPickers: Int, fieldType: ReportFieldType, inputArrays: Array<out Array<out Any>>): Array<UniversalPickerDialog.Input> {
        val selectedValues = selectedValuesToRepopulate[fieldType.value] as? IntArray ?: IntArray(numberOfPickers) { it }
        return Array(numberOfPickers) { index ->
            UniversalPickerDialog.Input(selectedValues[index], inputArrays[index])
        }
    }

    override fun onPick(dialogChildView: BaseDialogChildView<*>, key: String) {
        // The raw value is stored before branching, so the next dialog for this key reopens on it.
        selectedValuesToRepopulate[key] = dialogChildView.value
        when (key) {
            ReportFieldType.KEY_REPORT_PER_PERSON_QUANTITY.value -> {
                person_dropdown.text = Editable.Factory.getInstance().newEditable(dialogChildView.displayText)
            }
            ReportFieldType.KEY_REPORT_QUANTITY.value -> {
                quantity_dropdown.text = Editable.Factory.getInstance().newEditable(dialogChildView.displayText)
            }
            ReportFieldType.KEY_REPORT_ACCEPT.value -> {
                // accept and extract get the formatted text plus "%", and the adapter shows the
                // same string.
                val formattedAQL = "${getFormattedFloat(dialogChildView)}%"
                accept = formattedAQL
                adapter?.updateAql(formattedAQL)
            }
            ReportFieldType.KEY_REPORT_EXTRACT.value -> {
                val formattedRandom = "${getFormattedFloat(dialogChildView)}%"
                extract = formattedRandom
                adapter?.updateRandom(formattedRandom)
            }
            ReportFieldType.KEY_REPORT_PICK_START_DATE.value -> {
                started_date.text = dialogChildView.displayText
                startDate = dialogChildView.displayText
                // Picking a date clears any warning background set by doValidation.
                started_date.background = getDrawable(R.drawable.rectangle_shape)
            }
            ReportFieldType.KEY_REPORT_PICK_END_TIME.value -> {
                ended_date.text = dialogChildView.displayText
                endDate = dialogChildView.displayText
                ended_date.background = getDrawable(R.drawable.rectangle_shape)
            }
            ReportFieldType.KEY_REPORT_DEFECT_FORMAT.value -> {
                defect_dropdown.text = Editable.Factory.getInstance().newEditable(dialogChildView.displayText)
            }
            ReportFieldType.KEY_REPORT_PICK_GROUP.value -> {
                group_dropdown.text = Editable.Factory.getInstance().newEditable(dialogChildView.displayText)
                // A null value leaves the text updated but the group unchanged, shows an error and
                // returns.
                dialogChildView.value?.let {
                    this.group = it as Group
                } ?: run {
                    showToast(R.string.something_went_wrong)
                    return
                }
            }
        }
    }

    /**
     * Expects a PickerDialogChildView with at least four selected values; digits 0 and 1 are
     * joined into one string and digits 2 and 3 into another, so 0, 2, 5, 0 gives "02" and "50",
     * and both are passed into the display_extraction_text resource.
     */
    private fun getFormattedFloat(dialogChildView: BaseDialogChildView<*>): String {
        val values = (dialogChildView as PickerDialogChildView).selectedValues
        val decimalFormat = DecimalFormat("0", DecimalFormatSymbols(Locale.US))
        return getString(R.string.display_extraction_text, decimalFormat.format(values[0]) + decimalFormat.format(values[1]),
                decimalFormat.format(values[2]) + decimalFormat.format(values[3]))
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            co.jp.quarorix.itohen.idas.R.id.started_date -> {
                val instance = Calendar.getInstance()
                // The chosen end date caps the start picker, so a start after the end cannot be
                // picked; a blank end sets no cap.
                val max = ended_date.text?.let { it ->
                    if (!it.isBlank()) Utility.getDateFromString(it as String, "yyyy-MM-dd")?.time else null
                }

                // Preselects the stored start date as year, zero-based month and day, or today
                // when none is stored.
                val currentSelectedValues: Array<Int>? = if (selectedValuesToRepopulate.containsKey(ReportFieldType.KEY_REPORT_PICK_START_DATE.value)) {
                    selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_PICK_START_DATE.value] as Array<Int>
                } else null

                currentSelectedValues?.let {
                    val inputInstance = Calendar.getInstance()
                    inputInstance.set(Calendar.YEAR, it[0])
                    inputInstance.set(Calendar.MONTH, it[1])
                    inputInstance.set(Calendar.DATE, it[2])

                }

                val reportDateTimeChildView = DatePickerDialogChildView.Builder(this)
                        .setYearValue(currentSelectedValues?.let { it[0] } ?: instance.get(Calendar.YEAR))
                        .setMonthValue(currentSelectedValues?.let { it[1] } ?: instance.get(Calendar.MONTH))
                        .setDayValue(currentSelectedValues?.let { it[2] } ?: instance.get(Calendar.DATE))
                        .also { if (max != null) it.setMaxDateValue(max) }.build()
                showCustomDialog(R.string.inspection_date_text, 0, ReportFieldType.KEY_REPORT_PICK_START_DATE.value, reportDateTimeChildView)
            }

            co.jp.quarorix.itohen.idas.R.id.ended_date -> {
                val instance = Calendar.getInstance()
                // Mirrors the start case: the chosen start date is the minimum for the end picker.
                val min = started_date.text?.let {
                    if (!it.isBlank()) Utility.getDateFromString(it as String, "yyyy-MM-dd")?.time else null
                }

                val currentSelectedValues: Array<Int>? = if (selectedValuesToRepopulate.containsKey(ReportFieldType.KEY_REPORT_PICK_END_TIME.value)) {
                    selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_PICK_END_TIME.value] as Array<Int>
                } else null

                currentSelectedValues?.let {
                    val inputInstance = Calendar.getInstance()
                    inputInstance.set(Calendar.YEAR, it[0])
                    inputInstance.set(Calendar.MONTH, it[1])
                    inputInstance.set(Calendar.DATE, it[2])
                }

                val reportDateTimeChildView = DatePickerDialogChildView.Builder(this)
                        .setYearValue(currentSelectedValues?.let { it[0] } ?: instance.get(Calendar.YEAR))
                        .setMonthValue(currentSelectedValues?.let { it[1] } ?: instance.get(Calendar.MONTH))
                        .setDayValue(currentSelectedValues?.let { it[2] } ?: instance.get(Calendar.DATE))
                        .also { if (min != null) it.setMinDateValue(min) }
                        .build()

                showCustomDialog(R.string.inspection_date_text, 0, ReportFieldType.KEY_REPORT_PICK_END_TIME.value, reportDateTimeChildView)
            }

            co.jp.quarorix.itohen.idas.R.id.submit_style_settings -> {
                HyperLog.d(TAG, "submit clicked")
                // In read mode the button only closes the screen.
                if (mode == "read") {
                    finish()
                    return
                }

                // Checked before validation, so while offline nothing is validated or sent.
                if (!Utility.isNetworkAvailable(this)) {
                    showToast(getString(R.string.no_internet_msg))
                    return
                }

                if (doValidation()) {
                    HyperLog.d(TAG, "submit clicked: data valid")
                    val params = HashMap<String, Any>()

                    params["name"] = item_name.text.toString()
                    params["styleNo"] = style_number.text.toString()
                    params["inspectFrom"] = startDate ?: ""
                    params["inspectTo"] = endDate ?: ""
                    params["group"] = group.id
                    params["responsible"] = responsible_user.text.toString()
                    params["material"] = material_txt.text.toString()

                    val inspectionTypes = ArrayList<String>()
                    // Only types with isSelected true are sent, by objectId, which must then be
                    // non-null.
                    inspectionTypeList.forEach { inspectionType ->
                        inspectionType.isSelected?.let {
                            if (it) inspectionTypes.add(inspectionType.objectId!!)
                        }
                    }
                    params["inspectionTypes"] = inspectionTypes
                    params["defectFormat"] = getSelectedDefectFormatId()

                    // Blank quantity fields are left out; filled ones are parsed as Int.
                    if (person_dropdown.text != null && !person_dropdown.text!!.isBlank()) {
                        params["perPersonQty"] = person_dropdown.text.toString().toInt()
                    }

                    if (quantity_dropdown.text != null && !quantity_dropdown.text!!.isBlank()) {
                        params["quantity"] = quantity_dropdown.text.toString().toInt()
                    }

                    template?.let {
                        params["template"] = it
                    }

                    // Example: extract "0.1%" sends 0.1f and accept "2.50" sends 2.5f.
                    params["extractionRate"] = extract.removeSuffix("%").toFloat()
                    params["acceptableLevel"] = accept.removeSuffix("%").toFloat()
                    // Round-trips the SKU display models through Gson, so the presenter receives a
                    // plain list of JSON-like maps rather than the model objects.
                    params["skus"] = Gson().fromJson(Gson().toJson(skus), ArrayList::class.java)

                    // Edit updates the loaded style by id; add and clone create a new style, with
                    // cloneFrom naming the source style when one was passed in.
                    if (mode == "edit") {
                        selectedStyle?.let {
                            params["id"] = it.id
                            stylesPresenter.editStyle(params)
                        }
                    } else {
                        selectedStyle?.let {
                            params["cloneFrom"] = it.id
                        }
                        stylesPresenter.addStyle(params)
                    }
                }
            }

            co.jp.quarorix.itohen.idas.R.id.sku_layout -> {
                // The fragment gets the current SKUs and mode, and its result comes back through
                // onSkuSelected.
                navigateToFragment(SkuSelectionFragment.newInstance(this.skus, this.mode), "")
            }
        }
    }

    /**
     * A stored defect-picker index wins, whether the user chose it or populateStyle set it;
     * otherwise the style's own format id is used, or an empty string when there is none.
     */
    private fun getSelectedDefectFormatId(): String {
        val selectedDefectFormatValue = selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_DEFECT_FORMAT.value] as? IntArray
                ?: return selectedStyle?.defectFormat?.id ?: ""
        return defectFormatsObjects[selectedDefectFormatValue[0]].value
    }

    /**
     * Only an OK result for TEMPLATE_UPDATE_CODE with extras changes the template; if the
     * "template" extra is missing, template becomes null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.TEMPLATE_UPDATE_CODE && data != null) {
            val extras = data.extras
            if (extras != null) {
                template = extras.getString("template")
                adapter?.updateTemplate(template)
            }
        }
    }

    /**
     * Reads group, which onCreate sets from the intent before any path that reaches here.
     */
    private fun loadDefectFormats() {
        val params = hashMapOf<String, Any>()
        params["group"] = group.id
        stylesPresenter.getDefectFormats(params)
    }

    /**
     * Rebuilds the label list on each call so the picker shows the latest formats, in one column
     * preselected from the stored index or index 0.
     */
    private fun initDefectFormatView(defectFormatsObj: ArrayList<DefectFormat>) {
        defectFormats = ArrayList()
        defectFormatsObj.forEach {
            (defectFormats as ArrayList<String>).add(it.label)
        }

        defectFormats?.let {
            if (it.isNotEmpty()) {
                val defectFormatPicker = PickerDialogChildView.Builder(this)
                        .setInputArrays(*getInputArray(1, ReportFieldType.KEY_REPORT_DEFECT_FORMAT,
                                arrayOf(it.toTypedArray()))).build()
                showCustomDialog(R.string.select_defect_format, 0, ReportFieldType.KEY_REPORT_DEFECT_FORMAT.value, defectFormatPicker)
            }
        }

    }

    /**
     * Checks run in form order and stop at the first failure, which is marked, shown in a toast
     * and logged; mutate() keeps the red tint off other views that share the same background
     * drawable.
     */
    private fun doValidation(): Boolean {
        if (defect_dropdown.text.toString().isEmpty()) {
            showToast(getString(R.string.please_select_defect_format))
            defect_dropdown.background.mutate().setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP)
            scroll_view.smoothScrollTo(5, 10)
            HyperLog.d(TAG, "doValidation : data invalid defect_dropdown")
            return false
        }


        if (style_number.text.toString().isEmpty()) {
            showToast(getString(R.string.please_enter_style))

            style_number.background.mutate().setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP)

            scroll_view.smoothScrollTo(5, 10)
            HyperLog.d(TAG, "doValidation : data invalid style_number")
            return false
        }

        if (item_name.text.toString().isEmpty()) {
            showToast(getString(R.string.please_enter_item))
            item_name.background.mutate().setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP)
            scroll_view.smoothScrollTo(5, 10)
            HyperLog.d(TAG, "doValidation : data invalid item_name")
            return false
        }

        if (startDate.isNullOrEmpty()) {
            showToast(getString(R.string.please_select_from_date))
            started_date.background = getDrawable(R.drawable.item_list_background_warning)
            scroll_view.smoothScrollTo(5, 10)
            HyperLog.d(TAG, "doValidation : data invalid startDate")
            return false
        }

        if (endDate.isNullOrEmpty()) {
            showToast(getString(R.string.please_select_to_date))
            ended_date.background = getDrawable(R.drawable.item_list_background_warning)
            scroll_view.smoothScrollTo(5, 10)
            HyperLog.d(TAG, "doValidation : data invalid endDate")
            return false
        }

        // skus is set only by onSKUListSuccess or the SKU fragment, so a new style needs at least
        // one SKU picked there.
        if (skus.isNullOrEmpty()) {
            showToast(getString(R.string.warning_select_sku))
            sku_layout.background = getDrawable(R.drawable.item_list_background_warning)
            HyperLog.d(TAG, "doValidation : data invalid skus")
            return false
        }

        return true
    }


    override fun onSkuSelected(skus: ArrayList<SkuItemDisplayModel>) {
        // Restores the normal background after a warning; an empty selection still replaces skus
        // and then fails validation.
        if (skus.isNotEmpty()) sku_layout.background = getDrawable(R.drawable.list_item_background)
        this.skus = skus
    }

    override fun onAddStyleFail(msg: String) {
        showToast(msg)
    }

    /**
     * Ends the load chain for both new and loaded styles.
     */
    override fun onDefectFormatsList(defectFormats: ArrayList<DefectFormat>) {
        hideProgressDialog()
        this.defectFormatsObjects = defectFormats

        if (mode != "add") populateStyle()
    }

    /**
     * Stores the index of the current group under the group key as a plain Int.
     */
    override fun onGroupsListSuccess(groups: ArrayList<Group>) {
        this.groupObjects = groups
        if (!groupObjects.isNullOrEmpty()) {
            groupObjects.forEachIndexed { index, item ->
                if (item.id == group.id) {
                    selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_PICK_GROUP.value] = index
                }
            }
        }
    }

    /**
     * Requests defect formats first, so the chain continues even when the style has no SKUs; in
     * that case skus stays null.
     */
    override fun onSKUListSuccess(skuList: List<SKUItem>) {
        loadDefectFormats()

        if(skuList.isEmpty()) return
        skus = ArrayList()
        var sizes = ArrayList<SizeModel>()
        var color: String

        // consecutive items of one color are grouped into one display model
        val sortedList = skuList.sortedBy { it.color }
        color = sortedList[0].color

        // Example: sorted items blue M, red S, red L produce a blue model with [M] when red S is
        // reached, and a red model with [S, L] when the last item closes the final group.
        for (skuItem in sortedList) {

            // Sizes are tagged "update" in edit mode and "create" otherwise, so a clone sends its
            // copied SKUs as new ones.
            val skuSize = SizeModel(skuItem.size, skuItem.sortOrder, skuItem.status, if (mode == "edit") "update" else "create",
                    skuItem.access ?: "--", skuItem.id)

            if (color != skuItem.color) {
                val skuItemDisplayModel = SkuItemDisplayModel(color, sizes, "update", skuItem.access ?: "--")
                skus?.add(skuItemDisplayModel)

                color = skuItem.color
                sizes = ArrayList()
                sizes.add(skuSize)
            } else {
                sizes.add(skuSize)
            }

            // The last group has no later color change to close it, so it is added here.
            if (skuItem == sortedList.last()) {
                val skuItemDisplayModel = SkuItemDisplayModel(color, sizes, "update", skuItem.access ?: "--")
                skus?.add(skuItemDisplayModel)
            }
        }
    }

    /**
     * Returns the new style id and the defect format id to the caller before closing.
     */
    override fun onAddStyleSuccess(msg: String, styleId: String) {
        showToast(msg)

        val intent = Intent()
        intent.putExtra("style", styleId)
        intent.putExtra("defectFormat", getSelectedDefectFormatId())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Shows a fixed success string instead of msg, and returns the edited style's id and defect
     * format id.
     */
    override fun onEditStyleSuccess(msg: String?) {
        showToast(getString(R.string.edit_style_success))

        val intent = Intent()
        intent.putExtra("style", selectedStyle?.id)
        intent.putExtra("defectFormat", getSelectedDefectFormatId())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
