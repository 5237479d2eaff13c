/*
 * Collects the settings for one inspection report through picker dialogs and hands the resulting
 * InspectionSetting to the presenter. Those settings are check type, tag, inspector count, date
 * and work times, plus either a sampling rate or AQL values. onCreate reads the intent extras and
 * shapes the form for the inspection type. It then fills the form from a saved setting in update
 * mode, or from defaults otherwise. Every picker stores its last selection in
 * selectedValuesToRepopulate under its field key, so reopening a dialog starts on that choice, and
 * onPick writes each new choice to both that map and the visible text. For AQL inspections, the
 * tag and date select an existing setting; the presenter's reply locks the AQL type radio buttons
 * through their tags, and submit checks the published, locked and shipment-quantity rules before
 * sending.
 */
package co.jp.quarorix.idas.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import android.widget.RadioButton

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.data.remote.InspectionRemoteDataSource
import co.jp.quarorix.idas.data.repository.InspectionRepository
import co.jp.quarorix.idas.datatables.GroupDetailDataTable
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.AqlConfigModel
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.InspectionStyleModel
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.relationdata.InspectionAndHistoryList
import co.jp.quarorix.idas.presenter.inspection.InspectionContract
import co.jp.quarorix.idas.presenter.inspection.InspectionPresenter
import co.jp.quarorix.idas.repositories.GroupDataRepository
import co.jp.quarorix.idas.repositories.ReportSettingsLocalDataSource
import co.jp.quarorix.idas.ui.views.BaseDialogChildView
import co.jp.quarorix.idas.ui.views.DatePickerDialogChildView
import co.jp.quarorix.idas.ui.views.PickerDialogChildView
import co.jp.quarorix.idas.ui.views.UniversalPickerDialog
import co.jp.quarorix.idas.utility.splitIntoArray
import co.jp.quarorix.idas.utility.Utility

import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseConfig
import com.pixplicity.easyprefs.library.Prefs

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlinx.android.synthetic.main.activity_report_settings.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Top-level constant, so it is visible package-wide as TAG; the HyperLog calls in this class pass
 * the same name as a literal.
 */
const val TAG = "ReportSettingsActivity"


class ReportSettingsActivity : BaseActivity(), InspectionContract.MVPView,
        UniversalPickerDialog.OnPickListener, View.OnClickListener {

    /**
     * Labels for the single check-type wheel; populateFields maps a saved check type to index 0
     * when it equals the 1st-check string and to 1 otherwise, so those positions must match this
     * array's order.
     */
    private lateinit var checkTypeArray: Array<String>
    /**
     * Digits 0 to 9 used for every digit wheel: two wheels for the tag, three for inspectors, four
     * for the sampling rate and the last two of the conversion value.
     */
    private val reportTagArray = (0..9).toList().toTypedArray()
    /**
     * Last selection per field, keyed by ReportFieldType.value. Picker fields hold an IntArray of
     * wheel positions that getInputArray reads back, while the date holds an Array<Int> of year,
     * zero-based month and day that the date branch of onClick casts to. Values from onPick are
     * stored exactly as the dialog returns them.
     */
    private val selectedValuesToRepopulate = HashMap<String, Any?>()
    /**
     * Assigned through setPresenter when InspectionPresenter is built in initVars; any use before
     * that throws because the property is lateinit.
     */
    private lateinit var presenter: InspectionPresenter
    private var inspectionType: InspectionType? = null
    var group: Group? = null
    private var groupStyle: GroupStyle? = null
    var inspectionSetting: InspectionSetting? = null
    /**
     * Only MODE_UPDATE changes behaviour here: it fills the form from the saved setting and
     * returns a result instead of opening InspectionActivity.
     */
    private lateinit var reportMode: ReportMode
    /**
     * First conversion-value digit can only be 0 or 1, and the value-change listener zeroes the
     * other two wheels when it is 1.
     */
    private val conversionValueArrFirstIndex = (0..1).toList().toTypedArray()
    /**
     * Stored in initVars as three digit-wheel positions, the same form populateFields uses for a
     * saved count.
     */
    private val defaultNumOfInspectors = 1
    /**
     * Language code from the saved AppLanguage preference, kept as "en" when the preference yields
     * no object.
     */
    private var langCode = "en"

    /**
     * 29 hour entries, 0 to 28; saveWorkTimeInMap wraps hours by this size, so 29 becomes 0.
     */
    private val workTimeHours = (0..28).toList().toTypedArray()
    /**
     * Twelve minute entries, 0 to 55 in steps of five; a stored minute position is the minute
     * divided by 5.
     */
    private val workTimeMinutes = (0..55 step 5).toList().toTypedArray()

    /**
     * Set only by initAqlFields, and only when the Parse config holds an "aqlConfig" map. The AQL
     * click handlers check isInitialized before using it, while populateAqlFields and
     * isAqlDataValid read it directly.
     */
    lateinit var aqlConfigModel: AqlConfigModel

    /**
     * Asks the presenter for any setting already stored for the current tag, date, inspection type
     * and style, so the AQL type buttons can be locked to it. It returns at once while the date
     * text is still empty.
     */
    private fun initExistingSetting() {
        if (txt_inspection_date.text.isNullOrEmpty()) return

        // Tag text looks like "#05"; dropping the "#" gives 5, and text that is not a number
        // throws here.
        val reportTag = txt_report_tag.text.toString().removePrefix("#").toInt()
        // The date text must parse with yyyy-MM-dd, or the !! throws.
        val timestamp = Utility.getDateFromString(txt_inspection_date.text.toString(), "yyyy-MM-dd")!!.time

        // Without a type and a style no query is made, and the radio buttons keep their current
        // tags.
        if (inspectionType != null && groupStyle != null) {
            val map: HashMap<String, Any> = hashMapOf("reportTag" to reportTag, "timestamp" to timestamp,
                    "inspectionType" to inspectionType!!.name!!, "styleId" to groupStyle!!.id)
            loading(true)
            // The answer arrives in onInspectionSettingWithHistorySuccess, which also hides the
            // progress dialog.
            presenter.getInspectionSettingWithHistory(map)
        }
    }

    /**
     * Runs at construction, before onCreate; when Gson returns null for the stored string,
     * langCode keeps "en".
     */
    init {
        val selectedLanguageString = Prefs.getString("selectedLanguage", "")
        val language = Gson().fromJson(selectedLanguageString, AppLanguage::class.java)
        if (language != null)
            langCode = language.code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_settings)
        initLayout()
        setActionTitle(getString(R.string.report_settings_title))

        // initVars must come first: initializeUI reads the type and style it sets, and
        // initAqlFields reads the group.
        initVars()
        initializeUI()

        // Runs after initializeUI so that, for AQL, populateAqlFields finds the aqlConfigModel
        // that initAqlFields set up.
        if (this.reportMode == ReportMode.MODE_UPDATE) {
            populateFields()
        } else {
            setDefaults()
        }

        // Runs last because it needs the date text that populateFields or setDefaults has just
        // written.
        if (inspectionType?.name == "AQL Inspection") {
            initExistingSetting()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed may only pop a fragment rather than finish, so the title is set
        // again afterwards.
        setActionTitle(getString(R.string.report_settings_title))
    }

    /**
     * Starts a new setting at today's date. The sampling text read here is whatever initializeUI
     * wrote, such as "0.10%", which becomes 0.10f before being split into wheel positions. When
     * that text is blank the entry is skipped.
     */
    private fun setDefaults() {
        txt_inspection_date.text = Utility.formatDate(Date(), "yyyy-MM-dd")
        if (!sampling_rate_spinner.text.isBlank()) {
            selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_ACCEPT_OR_EXTRACT.value] =
                    sampling_rate_spinner.text.toString()
                            .removeSuffix("%").toFloat().splitIntoArray()
        }
        selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_TAGS.value]

        // Work times come from the stored group details and arrive later through LiveData.
        fetchGroupDetail()
    }

    /**
     * Fills the AQL fields from the "aqlConfig" map of the current Parse config. The group's own
     * inspection level and conversion value replace the config defaults when set, before the texts
     * and positions below are read. Each default text is paired with a defaultPosition stored
     * under its key, so each picker opens on the shown value. With no config or no "aqlConfig"
     * entry nothing is set, and aqlConfigModel stays uninitialized.
     */
    private fun initAqlFields() {
        val config = ParseConfig.getCurrentConfig()
        config?.let {
            //Check AQL Config
            val aqlConfig = config.get("aqlConfig") as HashMap<String, Any>?
            aqlConfig?.let {
                aqlConfigModel = AqlConfigModel.createFromDataMap(aqlConfig)

                // A group value replaces the config default only when it is set and differs from
                // that default.
                if (group?.inspectionLevel != null && group?.inspectionLevel != aqlConfigModel.inspectionLevelPM.default) {
                    aqlConfigModel.inspectionLevelPM.setDefaultValue(group!!.inspectionLevel!!)
                }

                aql_inspection_text.text = aqlConfigModel.inspectionLevelPM.default
                selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_INSPECTION_LEVEL.value] =
                        aqlConfigModel.inspectionLevelPM.defaultPosition

                // Shipment quantity is typed rather than picked, so only its text is set and no
                // position is stored.
                shipment_quantity_text.setText(aqlConfigModel.shipmentQuantityPM.default.toString())

                aql_rate_text.text = aqlConfigModel.aqlRatePM.default.toString()
                selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_AQL_RATE.value] =
                        aqlConfigModel.aqlRatePM.defaultPosition

                acceptance_level_text.text = aqlConfigModel.acceptanceLevelPM.default
                selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_ACCEPTANCE_LEVEL.value] =
                        aqlConfigModel.acceptanceLevelPM.defaultPosition

                if (group?.conversionValue != null && group?.conversionValue != aqlConfigModel.conversionValuePM.default) {
                    aqlConfigModel.conversionValuePM.setDefaultValue(group!!.conversionValue!!)
                }

                conversion_value_text.text = aqlConfigModel.conversionValuePM.default.toString()
                selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_CONVERSION_VALUE.value] =
                        aqlConfigModel.conversionValuePM.defaultPosition


            }

        }

    }

    /**
     * Reads the type, group, style and mode from the extras, loads the check types, seeds the
     * inspector selection and builds the presenter.
     */
    private fun initVars() {
        inspectionType = intent?.extras?.getParcelable("inspectionType")
        group = intent?.extras?.getParcelable("group")
        groupStyle = intent?.extras?.getParcelable("groupStyle")
        // A missing extra, or one that is not a ReportMode, falls back to MODE_EDIT through the
        // safe cast.
        reportMode = intent?.extras?.get("reportMode") as? ReportMode
                ?: ReportMode.MODE_EDIT
        checkTypeArray = resources.getStringArray(R.array.check_types).toList().toTypedArray()
        selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_INSPECTORS.value] =
                defaultNumOfInspectors.splitIntoArray(3) // number of inspectors

        // The presenter hands itself back through setPresenter
        InspectionPresenter(this, InspectionRepository(ReportSettingsLocalDataSource(this)
                , InspectionRemoteDataSource.instance), this)


    }

    /**
     * Shapes the form by inspection type name. Camera hides the check, inspector, time and
     * sampling rows. Random shows the sampling row as extraction rate. AQL hides the check row,
     * relabels the rate as passed level and shows the AQL type and conversion rows. Other names
     * keep the inflated layout, and the rate text is "0.10%" when the style has none.
     */
    private fun initializeUI() {

        when (inspectionType?.name) {
            "Camera" -> {
                check_layout.visibility = View.GONE
                inspector_layout.visibility = View.GONE
                start_time_layout.visibility = View.GONE
                end_time_layout.visibility = View.GONE
                sampling_rate_layout.visibility = View.GONE
            }
            "Random Inspection" -> {
                sampling_rate_layout.visibility = View.VISIBLE
                sampling_rate_text.text = getString(R.string.sampling_rate)
                sampling_rate_image.setImageDrawable(getDrawable(R.drawable.ic_icon_sampling_rate))
                sampling_rate_spinner.text = "${groupStyle?.extractionRate
                        ?: "0.10"}%"
            }
            "AQL Inspection" -> {
                check_layout.visibility = View.GONE
                sampling_rate_layout.visibility = View.VISIBLE
                sampling_rate_text.text = getString(R.string.passed_level)
                sampling_rate_image.setImageDrawable(getDrawable(R.drawable.ic_icon_check))
                sampling_rate_spinner.text = "${groupStyle?.acceptableLevel
                        ?: "0.10"}%"

                aql_type_layout.visibility = View.VISIBLE
                conversion_value_layout.visibility = View.VISIBLE
            }
        }

        check_layout.setOnClickListener(this)
        report_tag_layout.setOnClickListener(this)
        inspector_layout.setOnClickListener(this)
        inspection_date_layout.setOnClickListener(this)
        start_time_layout.setOnClickListener(this)
        end_time_layout.setOnClickListener(this)
        submit_report_settings.setOnClickListener(this)
        sampling_rate_layout.setOnClickListener(this)
        aql_inspection_layout.setOnClickListener(this)
        acceptance_level_layout.setOnClickListener(this)
        aql_rate_layout.setOnClickListener(this)
        conversion_value_layout.setOnClickListener(this)


        // Each radio button's tag, set by enableButton, says whether that AQL type may be chosen
        // for the current tag and date. Choosing a refused type shows a toast and moves the check
        // back to the other button, which re-enters this listener for that button.
        radio_group.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.aql_btn -> {
                    // The message names the other type, the one the existing setting already uses.
                    if (isBtnDisabled(aql_btn, getString(R.string.table_inspection))) {
                        checkButton(table_btn)
                        checkButton(aql_btn, false)
                        return@setOnCheckedChangeListener
                    }

                    // AQL percent mode enters its rate in the sampling row and hides the table
                    // fields.
                    table_inspection_layout.visibility = View.GONE
                    sampling_rate_layout.visibility = View.VISIBLE


                    table_btn.setTextColor(ContextCompat.getColor(this, R.color.text_normal))
                    aql_btn.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                }
                else -> {
                    if (isBtnDisabled(table_btn, getString(R.string.aql_percent))) {
                        checkButton(aql_btn)
                        checkButton(table_btn, false)
                        return@setOnCheckedChangeListener
                    }
                    // Table mode shows the level, rate, acceptance and shipment fields and hides
                    // the sampling row.
                    table_inspection_layout.visibility = View.VISIBLE
                    sampling_rate_layout.visibility = View.GONE

                    table_btn.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    aql_btn.setTextColor(ContextCompat.getColor(this, R.color.text_normal))
                }
            }
        }

        // Runs after the listener is attached and before populateFields, which depends on the
        // config it loads.
        if (inspectionType?.name == "AQL Inspection") {
            initAqlFields()
        }
    }

    /**
     * Only an explicit false tag counts as disabled; a button whose tag was never set is allowed.
     * On refusal the toast shows the given type with the current tag and date.
     */
    private fun isBtnDisabled(btn: RadioButton, type: String): Boolean {
        if ((btn.tag as Boolean?) == false) {

            val reportTag = txt_report_tag.text.toString().removePrefix("#").toInt()
            showToast(getString(R.string.aql_type_rejected_msg, type, reportTag, txt_inspection_date.text.toString()))

            return true
        }
        return false
    }

    /**
     * Restores the saved setting from the "keyInspectionObject" extra into both the visible texts
     * and the selection map, so each picker reopens on the saved value. Nothing happens when the
     * extra is absent.
     */
    private fun populateFields() {
        inspectionSetting = intent?.extras?.getParcelable("keyInspectionObject")
        inspectionSetting?.let {
            //Initializing variables
            val reportTag: Int = it.reportTag
            val numOfInspectors: Int = it.numOfInspector
            val checkType: String? = it.checkType
            val reportDate: Long = it.inspectionDate
            // Shared value for the sampling row: extraction rate for random inspections,
            // acceptable level for AQL, and 0.1 when missing or for other types.
            var floatSetting = 0.1f

            when (inspectionType?.name) {
                "Random Inspection" -> {
                    floatSetting = it.extractionRate?.toFloat() ?: 0.1f
                }
                "AQL Inspection" -> {
                    floatSetting = inspectionSetting?.acceptableLevel?.toFloat() ?: 0.1f

                    // Defaults to 0.2 when unset, and is split over the three conversion wheels.
                    val conversionValue = inspectionSetting?.conversionValue?.toFloat() ?: 0.2f
                    conversion_value_text.text = "$conversionValue"
                    selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_CONVERSION_VALUE.value] =
                            conversionValue.splitIntoArray(3)

                    // Checking table_btn fires the radio listener, which shows the table fields;
                    // no tag has been set yet at this point, so the check is not refused.
                    if(inspectionSetting?.aqlType == "Table Inspection") {
                        table_btn.isChecked = true
                        populateAqlFields()
                    }

                }
            }
            val accOrExt = floatSetting
            sampling_rate_spinner.text = "${accOrExt}%"

            selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_ACCEPT_OR_EXTRACT.value] =
                    accOrExt.splitIntoArray()
            selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_TAGS.value] =
                    reportTag.splitIntoArray()
            selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_INSPECTORS.value] =
                    numOfInspectors.splitIntoArray(3)
            // Index 0 only when the text equals the 1st-check string; any other value, null
            // included, maps to 1.
            selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_CHECK_TYPE.value] = if (checkType ==
                    getString(R.string._1st_check)) {
                intArrayOf(0)
            } else {
                intArrayOf(1)
            }
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = reportDate
            // Stored as Array<Int>, not IntArray, because the date branch of onClick casts it that
            // way; month is Calendar's zero-based month.
            selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_PICK_DATE.value] = arrayOf(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

            val startTime = it.startTime.split(":")
            val endTime = it.endTime.split(":")
            saveWorkTimeInMap(ReportFieldType.KEY_REPORT_PICK_START_TIME, startTime)
            saveWorkTimeInMap(ReportFieldType.KEY_REPORT_PICK_END_TIME, endTime)

            txt_check_type.text = checkType
            // For example, tag 5 shows as "05" and 3 inspectors as "003".
            txt_report_tag.text = getString(R.string.tag_num_text, Utility.getFormattedInt("00", reportTag))
            txt_num_inspector.text = Utility.getFormattedInt("000", numOfInspectors)
            txt_started_time.text = it.startTime
            txt_finished_time.text = it.endTime
            txt_inspection_date.text = Utility.formatDate(Date(reportDate), "yyyy-MM-dd")
        }
    }

    /**
     * For each of inspection level, AQL rate and acceptance level, stores the position of the
     * first config entry equal to the saved value. When none matches, the position left by
     * initAqlFields stays, while the text still shows the saved value. Requires aqlConfigModel to
     * be initialized.
     */
    private fun populateAqlFields() {
        for (idx in aqlConfigModel.inspectionLevelPM.data.indices) {
            if (aqlConfigModel.inspectionLevelPM.data[idx] == inspectionSetting?.inspectionLevel) {
                selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_INSPECTION_LEVEL.value] =
                        arrayOf(idx).toIntArray()
                break
            }
        }
        aql_inspection_text.text = inspectionSetting?.inspectionLevel

        for (idx in aqlConfigModel.aqlRatePM.data.indices) {
            if (aqlConfigModel.aqlRatePM.data[idx] == inspectionSetting?.aqlRate) {
                selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_AQL_RATE.value] =
                        arrayOf(idx).toIntArray()
                break
            }
        }
        aql_rate_text.text = inspectionSetting?.aqlRate.toString()

        for (idx in aqlConfigModel.acceptanceLevelPM.data.indices) {
            if (aqlConfigModel.acceptanceLevelPM.data[idx] == inspectionSetting?.acceptanceLevel) {
                selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_ACCEPTANCE_LEVEL.value] =
                        arrayOf(idx).toIntArray()
                break
            }
        }
        acceptance_level_text.text = inspectionSetting?.acceptanceLevel

        shipment_quantity_text.setText(inspectionSetting?.shipmentQty.toString())
        shipment_quantity_text.clearFocus()
    }


    /**
     * Turns split "HH:mm" parts into wheel positions. Hours wrap at 29. Minutes are taken modulo
     * 56, one past the last entry, then divided by 5. "08:30" gives hour 8 and position 6, the 30
     * entry, and "08:47" gives position 9, the 45 entry. With no minute part the position is 0,
     * non-numeric parts throw, and a null list changes nothing.
     */
    private fun saveWorkTimeInMap(fieldType: ReportFieldType, workTime: List<String>?) {
        workTime?.let {
            val hour = (it[0].toInt()) % workTimeHours.size
            val minute = if (it.size > 1) ((it[1]).toInt() % (workTimeMinutes[workTimeMinutes.lastIndex] + 1)) / 5 else 0
            selectedValuesToRepopulate[fieldType.value] = arrayOf(hour, minute).toIntArray()
        }
    }


    /**
     * Pairs each wheel with its start position and values. A stored IntArray under key gives the
     * positions. Anything else, including no entry, gives positions 0, 1, 2 and so on, so two tag
     * wheels open on 0 and 1. inputArray and any stored array need at least numberOfPickers
     * entries.
     */
    private fun getInputArray(numberOfPickers: Int, key: String, inputArray: Array<out Array<out Any>>): Array<UniversalPickerDialog.Input> {
        val oldSelections = if (selectedValuesToRepopulate[key] is IntArray)
            selectedValuesToRepopulate[key] as IntArray else null
        val actualOldSelections = oldSelections ?: Array(numberOfPickers, { idx -> idx }).toIntArray()
        return Array(numberOfPickers, { idx -> UniversalPickerDialog.Input(actualOldSelections[idx], inputArray[idx]) })
    }


    /**
     * For a new or already existing setting, when the launching intent set the "True" extra, the
     * screen only returns RESULT_OK with an empty intent. Any other message, or no such extra,
     * goes through handleInspectionSuccess.
     */
    override fun onAddInspectionSuccess(message: String, inspectionSetting: InspectionSetting?) {
        if (message == "INSPECTION_REPORT_SETTING_ADDED" ||
                message == "INSPECTION_REPORT_SETTING_EXISTS") {
            if (this.intent?.extras?.getBoolean("True") == true) {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            } else handleInspectionSuccess(inspectionSetting)
        } else handleInspectionSuccess(inspectionSetting)
    }


    override fun onUpdateInspectionSuccess(message: String, inspectionSetting: InspectionSetting?) {
        handleInspectionSuccess(inspectionSetting)
    }

    /**
     * In update mode the saved setting goes back to the caller together with type, group and
     * style. Otherwise InspectionActivity opens with the same data plus the privacy-policy and
     * terms values. The screen finishes either way.
     */
    private fun handleInspectionSuccess(inspectionSetting: InspectionSetting?) {
        if (this.reportMode == ReportMode.MODE_UPDATE) {
            val resultIntent = Intent()
            resultIntent.putExtra("inspectionType", inspectionType)
            resultIntent.putExtra("group", group)
            resultIntent.putExtra("groupStyle", groupStyle)
            resultIntent.putExtra("addInspectionReport", inspectionSetting)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        } else {
            // A null group sets the style's groupId to null.
            groupStyle?.groupId = group?.id // for InspectionActivity
            val extras = Bundle()
            extras.putParcelable("inspectionType", inspectionType)
            extras.putParcelable("group", group)
            extras.putParcelable("groupStyle", groupStyle)
            extras.putParcelable("addInspectionReport", inspectionSetting)
            extras.putString("privacyPolicyData", privacyPolicyData)
            extras.putString("privacyPolicyTitle", privacyPolicyTitle)
            extras.putString("termsOfServiceUrl", termsOfServiceURL)
            extras.putString("termsOfServiceTitle", termofServiceTitle)
            launchActivity(extras, InspectionActivity::class.java)
            finish()
        }
    }

    /**
     * Contract callbacks this screen leaves empty.
     */
    override fun onInspectionSettingReceived(inspectionSetting: InspectionSetting?) {
    }

    override fun onProductionQuantity(value: String) {
    }

    override fun onLoadingQuantity(value: String, inspectionSave: String) {
    }

    override fun loading(active: Boolean) {
        if (active) showProgressDialog() else hideProgressDialog()
    }

    override fun content() {
    }

    override fun dataNotAvailable() {
    }

    /**
     * Each request error is logged and shown to the user as a toast.
     */
    override fun error(error: String) {
        HyperLog.d("ReportSettingsActivity", "Request error: $error}")
        showToast(error)
    }

    override fun error(res: Int) {
        HyperLog.d("ReportSettingsActivity", "Request error: ${App.context.getString(res)}")
        showToast(getString(res))
    }

    override fun setPresenter(presenter: InspectionContract.Presenter) {
        // The cast fails for any Presenter that is not an InspectionPresenter.
        this.presenter = presenter as InspectionPresenter
    }

    /**
     * The string value is never read in this class, which compares the enum constants themselves.
     */
    enum class ReportMode(var value: String) {
        MODE_READ("read"),
        MODE_EDIT("edit"),
        MODE_UPDATE("update")
    }

    /**
     * Stores the dialog's value under its key first, so reopening that dialog starts on it, and
     * then updates the matching text.
     */
    override fun onPick(dialogChildView: BaseDialogChildView<*>, key: String) {
        this.selectedValuesToRepopulate[key] = dialogChildView.value

        when(key) {
            ReportFieldType.KEY_REPORT_CHECK_TYPE.value -> {
                txt_check_type.text = dialogChildView.displayText
            }

            // Tag and date together select an existing AQL setting, so changing either re-queries
            // and may re-lock the AQL type buttons.
            ReportFieldType.KEY_REPORT_TAGS.value -> {
                txt_report_tag.text = getString(R.string.tag_num_text, dialogChildView.displayText)
                if (inspectionType?.name == "AQL Inspection") {
                    initExistingSetting()
                }
            }

            ReportFieldType.KEY_REPORT_ACCEPT_OR_EXTRACT.value -> {
                sampling_rate_spinner.text = getformattedFloat(dialogChildView) + "%"
            }
            ReportFieldType.KEY_REPORT_INSPECTORS.value -> {
                txt_num_inspector.text = dialogChildView.displayText
            }
            ReportFieldType.KEY_REPORT_PICK_DATE.value -> {
                txt_inspection_date.text = dialogChildView.displayText
                if (inspectionType?.name == "AQL Inspection") {
                    initExistingSetting()
                }
            }
            ReportFieldType.KEY_REPORT_PICK_START_TIME.value -> {
                txt_started_time.text = getformattedTime(dialogChildView)
            }
            ReportFieldType.KEY_REPORT_PICK_END_TIME.value -> {
                txt_finished_time.text = getformattedTime(dialogChildView)
            }

            ReportFieldType.KEY_REPORT_INSPECTION_LEVEL.value -> {
                aql_inspection_text.text = dialogChildView.displayText
            }
            ReportFieldType.KEY_REPORT_ACCEPTANCE_LEVEL.value -> {
                acceptance_level_text.text = dialogChildView.displayText
            }
            ReportFieldType.KEY_REPORT_AQL_RATE.value -> {
                aql_rate_text.text = dialogChildView.displayText
            }
            ReportFieldType.KEY_REPORT_CONVERSION_VALUE.value -> {
                conversion_value_text.text = getFormattedConversionValue(dialogChildView)
            }
        }

    }

    /**
     * The first wheel is the whole part and the next two are joined as the fraction, so selections
     * 0, 2 and 5 pass "0" and "25" to display_extraction_text. Locale.US keeps the digits ASCII
     * whatever the device locale.
     */
    private fun getFormattedConversionValue(dialogChildView: BaseDialogChildView<*>): String {
        val selectedValues = (dialogChildView as PickerDialogChildView).selectedValues
        val df = DecimalFormat("0", DecimalFormatSymbols(Locale.US))
        return getString(R.string.display_extraction_text, df.format(selectedValues[0]).toString(),
                df.format(selectedValues[1]).toString() + df.format(selectedValues[2]).toString())
    }

    /**
     * Pads both wheel selections to two digits, so 8 and 5 become "08" and "05".
     */
    private fun getformattedTime(dialogChildView: BaseDialogChildView<*>): String {
        val selectedValues = (dialogChildView as PickerDialogChildView).selectedValues
        val df = DecimalFormat("00", DecimalFormatSymbols(Locale.US))
        return getString(R.string.display_time_text, df.format(selectedValues[0]), df.format(selectedValues[1]))
    }

    /**
     * The first two wheels are joined as the whole part and the last two as the fraction, so
     * selections 0, 0, 1, 0 pass "00" and "10". Submit later reads this text back, drops the "%"
     * and parses it as a Double.
     */
    private fun getformattedFloat(dialogChildView: BaseDialogChildView<*>): String {
        val selectedValues = (dialogChildView as PickerDialogChildView).selectedValues
        val df = DecimalFormat("0", DecimalFormatSymbols(Locale.US))
        return getString(R.string.display_extraction_text, df.format(selectedValues[0]).toString() +
                df.format(selectedValues[1]).toString(),
                df.format(selectedValues[2]).toString() + df.format(selectedValues[3]).toString()
        )
    }

    /**
     * The key travels with the dialog and comes back in onPick; a subtitle of 0 is passed where
     * none applies.
     */
    private fun showCustomDialog(title: Int, subtitle: Int, key: String, dialogChildView: BaseDialogChildView<*>) {
        UniversalPickerDialog.Builder(this)
                .setTitle(title)
                .setSubtitle(subtitle)
                .setDialogChildView(dialogChildView)
                .setTitleColorRes(R.color.black)
                .setListener(this).setKey(key)
                .show()
    }

    /**
     * Each row opens a picker seeded from selectedValuesToRepopulate, and submit builds and sends
     * the setting.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.check_layout -> {
                val values = arrayOf(checkTypeArray)
                val key = ReportFieldType.KEY_REPORT_CHECK_TYPE.value

                val pickerDlgView = PickerDialogChildView.Builder(this)
                        .setInputArrays(*getInputArray(values.size, key, values))
                        .build()

                // The check-type dialog is not shown for the inspection type with this fixed
                // objectId.
                if (inspectionType?.objectId != "Uo0jqX7UEQ")
                    showCustomDialog(R.string.check_types_text, 0, key, pickerDlgView)
            }

            R.id.report_tag_layout -> {
                val values = arrayOf(reportTagArray, reportTagArray)
                val pickerDlgView = PickerDialogChildView.Builder(this)
                        .setInputArrays(*getInputArray(values.size, ReportFieldType.KEY_REPORT_TAGS.value, values))
                        .build()
                showCustomDialog(R.string.report_tag_text, 0, ReportFieldType.KEY_REPORT_TAGS.value,
                        pickerDlgView)
            }

            R.id.inspector_layout -> {
                val values = arrayOf(reportTagArray, reportTagArray, reportTagArray)
                val key = ReportFieldType.KEY_REPORT_INSPECTORS.value
                val pickerDlgView = PickerDialogChildView.Builder(this)
                        .setInputArrays(*getInputArray(values.size, key, values))
                        .build()
                showCustomDialog(R.string.number_of_inspector, 0, key, pickerDlgView)
            }

            // Dates range from the style's inspectFrom day up to now, and a missing or unparseable
            // inspectFrom puts the lower bound at the current time as well. With no stored date
            // the picker opens on today.
            R.id.inspection_date_layout -> {
                val calendar = Calendar.getInstance()
                // Current time as max date
                val maxDate = calendar.timeInMillis
                // group start date as min date
                val minDate = groupStyle?.inspectFrom?.let {
                    Utility.getDateFromString(it, "yyyy-MM-dd")?.time
                } ?: Date().time

                val key = ReportFieldType.KEY_REPORT_PICK_DATE.value
                val oldSelections = if (selectedValuesToRepopulate.containsKey(key))
                    selectedValuesToRepopulate[key] as Array<Int>
                else null
                val pickerDlgView = DatePickerDialogChildView.Builder(this)
                        .setMinDateValue(minDate)
                        .setMaxDateValue(maxDate)
                        .setYearValue(oldSelections?.get(0) ?: calendar.get(Calendar.YEAR))
                        .setMonthValue(oldSelections?.get(1) ?: calendar.get(Calendar.MONTH))
                        .setDayValue(oldSelections?.get(2) ?: calendar.get(Calendar.DAY_OF_MONTH))
                        .build()
                showCustomDialog(R.string.inspection_date_text, 0, key, pickerDlgView)
            }

            R.id.start_time_layout -> {
                val values = arrayOf(workTimeHours, workTimeMinutes)
                val key = ReportFieldType.KEY_REPORT_PICK_START_TIME.value
                val pickerDlgView = PickerDialogChildView.Builder(this)
                        .setInputArrays(*getInputArray(values.size, key, values))
                        .build()
                showCustomDialog(R.string.working_time, R.string.start, key, pickerDlgView)
            }

            R.id.end_time_layout -> {
                val values = arrayOf(workTimeHours, workTimeMinutes)
                val key = ReportFieldType.KEY_REPORT_PICK_END_TIME.value
                val pickerDlgView = PickerDialogChildView.Builder(this)
                        .setInputArrays(*getInputArray(values.size, key, values))
                        .build()
                showCustomDialog(R.string.working_time, R.string.end, key, pickerDlgView)
            }
            R.id.aql_inspection_layout -> {
                // The AQL pickers need aqlConfigModel; when the Parse config did not provide it
                // they only log.
                if (!this::aqlConfigModel.isInitialized) {
                    HyperLog.d("ReportSettingsActivity", "AQL Config not initialized")
                    return
                }

                val values = arrayOf(aqlConfigModel.inspectionLevelPM.data)
                val key = ReportFieldType.KEY_REPORT_INSPECTION_LEVEL.value
                // The level wheel is built with wrapping off, so scrolling stops at the first and
                // last levels.
                val pickerDlgView = PickerDialogChildView.Builder(this)
                        .setInputArrays(*getInputArray(values.size, key, values))
                        .wrapSelectorWheel(false)
                        .build()
                showCustomDialog(R.string.aql_inspection_level, 0, key, pickerDlgView)

            }
            R.id.acceptance_level_layout -> {
                if (!this::aqlConfigModel.isInitialized) {
                    HyperLog.d("ReportSettingsActivity", "AQL Config not initialized")
                    return
                }

                val values = arrayOf(aqlConfigModel.acceptanceLevelPM.data)
                val key = ReportFieldType.KEY_REPORT_ACCEPTANCE_LEVEL.value
                val pickerDlgView = PickerDialogChildView.Builder(this)
                        .setInputArrays(*getInputArray(values.size, key, values))
                        .build()
                showCustomDialog(R.string.acceptance_level, 0, key, pickerDlgView)

            }
            R.id.aql_rate_layout -> {

                if (!this::aqlConfigModel.isInitialized) {
                    HyperLog.d("ReportSettingsActivity", "AQL Config not initialized")
                    return
                }

                val values = arrayOf(aqlConfigModel.aqlRatePM.data)
                val key = ReportFieldType.KEY_REPORT_AQL_RATE.value
                val pickerDlgView = PickerDialogChildView.Builder(this)
                        .setInputArrays(*getInputArray(values.size, key, values))
                        .build()
                showCustomDialog(R.string.aql_rate, 0, key, pickerDlgView)

            }

            R.id.conversion_value_layout -> {
                if (!this::aqlConfigModel.isInitialized) {
                    HyperLog.d("ReportSettingsActivity", "AQL Config not initialized")
                    return
                }

                // A 0/1 wheel followed by two digit wheels; the listener resets both digits to 0
                // when the first wheel is 1.
                val values = arrayOf(conversionValueArrFirstIndex, reportTagArray, reportTagArray)
                val key = ReportFieldType.KEY_REPORT_CONVERSION_VALUE.value
                val pickerDlgView = PickerDialogChildView.Builder(this)
                        .setInputArrays(*getInputArray(values.size, key, values))
                        .setValueChangeListener(ReportSettingsActivityOnClickPickerDlgView1())
                        .build()
                showCustomDialog(R.string.conversion_value, 0, key, pickerDlgView)

            }
            R.id.sampling_rate_layout -> {
                // Show picker dialog
                val values = arrayOf(reportTagArray, reportTagArray, reportTagArray, reportTagArray)
                // The title matches the row label that initializeUI set for the type.
                val title = if (inspectionType?.name == "Random Inspection") {
                    R.string.sampling_rate
                } else {
                    R.string.passed_level
                }

                val key = ReportFieldType.KEY_REPORT_ACCEPT_OR_EXTRACT.value
                val pickerDlgView = PickerDialogChildView.Builder(this)
                        .setInputArrays(*getInputArray(values.size, key, values))
                        .build()
                showCustomDialog(title, 0, key, pickerDlgView)
            }
            R.id.submit_report_settings -> {
                // Launched on the main dispatcher, so the view reads below run on the UI thread.
                GlobalScope.launch(Dispatchers.Main) {
                    val checkType = txt_check_type.text.toString()
                    // Non-numeric tag or inspector text throws here; the date, the style's id and
                    // name, and the type name are all required by the !! operators.
                    val reportTag = txt_report_tag.text.toString().removePrefix("#").toInt()
                    val inspector = txt_num_inspector.text.toString().toInt()
                    val reportDate = Utility.getDateFromString(txt_inspection_date.text.toString(),
                            "yyyy-MM-dd")!!.time
                    val startTime = txt_started_time.text.toString()
                    val endTime = txt_finished_time.text.toString()
                    val groupId = groupStyle?.id!!
                    val groupName = groupStyle?.name!!
                    val inspectionTypeName = inspectionType?.name!!

                    //Random Inspection
                    var extractionRate: Double = 0.0
                    //Passed level
                    var acceptableLevel: Double = 0.0

                    // Only one of the two rates is read, chosen by type; the other stays 0.0, and
                    // both stay 0.0 for other types.
                    if (inspectionType?.name == "Random Inspection") {
                        extractionRate = sampling_rate_spinner.text.removeSuffix("%").toString().toDouble()

                    } else if (inspectionType?.name == "AQL Inspection") {
                        acceptableLevel = sampling_rate_spinner.text.removeSuffix("%").toString().toDouble()
                    }

                    // In update mode, keeping the saved tag and date means the same stored setting
                    // is being changed, and that is refused when it is published or locked. A
                    // different tag or date skips these checks.
                    if (this@ReportSettingsActivity.reportMode == ReportMode.MODE_UPDATE &&
                            inspectionSetting?.reportTag == reportTag &&
                            inspectionSetting?.inspectionDate == reportDate) {
                        if (isSameTagAndDate()) {
                            if (inspectionSetting?.isPublished == true) {
                                showToast(getString(R.string.inspection_setting_published_msg))
                                return@launch
                            } else if (inspectionSetting?.isLocked == true) {
                                showToast(getString(R.string.inspection_setting_locked_msg))
                                return@launch
                            }
                        }
                    }
                    // AQL Inspection
                    var aqlType: String = ""
                    var inspectionLevel = ""
                    var shipmentQuantity = 0
                    var aqlRate = 0.0
                    var acceptanceLevel = ""
                    var conversionValue = 0.0

                    // Only AQL settings carry these fields. A non-table AQL setting sends empty
                    // level strings and zero quantity and rate. For table type a shipment
                    // quantity that is not an integer stays zero and is left to the range check.
                    if (inspectionTypeName == "AQL Inspection") {
                        // The checked radio button picks the AQL type string stored in the
                        // setting.
                        aqlType = if (radio_group.checkedRadioButtonId == R.id.table_btn) {
                            "Table Inspection"
                        } else {
                            "AQL Percent Inspection"
                        }

                        if (aqlType == "Table Inspection") {
                            inspectionLevel = aql_inspection_text.text.toString()
                            shipmentQuantity = shipment_quantity_text.text.toString().toIntOrNull() ?: shipmentQuantity
                            acceptanceLevel = acceptance_level_text.text.toString()
                            aqlRate = aql_rate_text.text.toString().toDouble()
                        }
                        conversionValue = conversion_value_text.text.toString().toDouble()
                    }

                    // Every submit builds a new setting with a fresh random UUID. It passes the
                    // group's id, or the style's groupId when there is no group.
                    val inspection = InspectionSetting(checkType, reportTag, inspector, reportDate,
                            acceptableLevel, extractionRate, startTime, endTime, groupName, groupId,
                            inspectionTypeName, null, UUID.randomUUID().toString(), false,
                            InspectionStyleModel.createFromGroupStyle(
                                    groupStyle, group?.id ?: groupStyle?.groupId),
                            inspectionType, aqlType = aqlType, inspectionLevel = inspectionLevel,
                            shipmentQty = shipmentQuantity, acceptanceLevel = acceptanceLevel,
                            aqlRate = aqlRate, conversionValue = conversionValue)

                    //If coming from AQL Table Inspection, check if Shipment Quantity is valid
                    if (radio_group.checkedRadioButtonId == R.id.table_btn) {
                        // A table-type setting is sent only when its shipment quantity lies within
                        // the configured range; every other setting is sent directly.
                        if (isAqlDataValid(shipmentQuantity)) {
                            presenter.addInspection(inspection, false)
                        }
                    } else {
                        presenter.addInspection(inspection, false)
                    }

                }
            }
        }
    }

    /**
     * Bounds are inclusive: with a min of 1 and a max of 100, 0 and 101 fail with a toast naming
     * the bound, while 1 and 100 pass. min and max must be Ints.
     */
    private fun isAqlDataValid(shipmentLevel: Int): Boolean {
        if (shipmentLevel < aqlConfigModel.shipmentQuantityPM.min as Int) {
            showToast(getString(R.string.shipment_qty_less_warning, aqlConfigModel.shipmentQuantityPM.min as Int))
            return false
        }

        if (shipmentLevel > aqlConfigModel.shipmentQuantityPM.max as Int) {
            showToast(getString(R.string.shipment_qty_more_warning, aqlConfigModel.shipmentQuantityPM.max as Int))
            return false
        }

        return true

    }

    /**
     * True only when a loaded setting has the tag and date now shown; false when there is none or
     * the date text does not parse.
     */
    private fun isSameTagAndDate(): Boolean {
        inspectionSetting?.let {

            if (it.reportTag == txt_report_tag.text.toString().removePrefix("#").toInt() &&
                    (it.inspectionDate == Utility.getDateFromString(txt_inspection_date.text.toString(),
                            "yyyy-MM-dd")?.time)) {
                return true
            }
        }

        return false
    }

    /**
     * Observes the group's details for as long as this activity's lifecycle allows. Each emission
     * overwrites both the time texts and their stored wheel positions, including times picked
     * since. With no group id no request is made.
     */
    private fun fetchGroupDetail() {
        group?.id?.let {
            GroupDataRepository(this).getGroupDetails(it).
                    observe(this, Observer<GroupDetailDataTable> { groupDetail ->
                        groupDetail?.let {
                            txt_started_time.text = groupDetail.workTimeFrom
                            txt_finished_time.text = groupDetail.workTimeTo
                            groupDetail.workTimeFrom?.let {
                                saveWorkTimeInMap(ReportFieldType.KEY_REPORT_PICK_START_TIME,
                                        it.split(":"))
                            }
                            groupDetail.workTimeTo?.let {
                                saveWorkTimeInMap(ReportFieldType.KEY_REPORT_PICK_END_TIME,
                                        it.split(":"))
                            }
                        }
                    })

        }
    }

    /**
     * An empty answer makes both AQL types available. Otherwise the existing setting's type is
     * locked in: "AQL Percent Inspection" enables and checks the percent button and disables
     * table, and any other value does the reverse. Checking fires the radio listener, which
     * switches the visible fields.
     */
    override fun onInspectionSettingWithHistorySuccess(inspectionAndHistoryList: InspectionAndHistoryList?) {
        this@ReportSettingsActivity.loading(false)
        if (inspectionAndHistoryList == null ||
                inspectionAndHistoryList.inspectionData == null ||
                inspectionAndHistoryList.historyList == null ||
                inspectionAndHistoryList.historyList!!.isEmpty()) {

            enableButton(aql_btn)
            enableButton(table_btn)
            return
        }

        val inspection = inspectionAndHistoryList.inspectionData

        if ("AQL Percent Inspection" == inspection?.aqlType) {
            enableButton(aql_btn)
            enableButton(table_btn, false)
            checkButton(aql_btn)
        } else {
            enableButton(table_btn)
            enableButton(aql_btn, false)
            checkButton(table_btn)
        }
    }

    private fun enableButton(btn: RadioButton, optionalForcedValue: Boolean = true) {
        // The tag is what isBtnDisabled reads, and false marks that type as unavailable.
        btn.tag = optionalForcedValue
    }


    private fun checkButton(btn: RadioButton, optionalForcedValue: Boolean = true) {
        btn.isChecked = optionalForcedValue
    }

    /**
     * Keys for selectedValuesToRepopulate and for the dialogs whose picks come back through
     * onPick; each value must be distinct.
     */
    enum class ReportFieldType(var value: String) {
        KEY_REPORT_CHECK_TYPE("checkType"),
        KEY_REPORT_TAGS("tags"),
        KEY_REPORT_INSPECTORS("numOfInspectors"),
        KEY_REPORT_ACCEPT_OR_EXTRACT("acceptOrExtract"),
        KEY_REPORT_PICK_DATE("reportDate"),
        KEY_REPORT_PICK_START_TIME("startTime"),
        KEY_REPORT_PICK_END_TIME("endTime"),
        KEY_REPORT_INSPECTION_LEVEL("inspectionLevel"),
        KEY_REPORT_ACCEPTANCE_LEVEL("acceptanceLevel"),
        KEY_REPORT_AQL_RATE("aqlRate"),
        KEY_REPORT_CONVERSION_VALUE("conversionValue")
    }
}
