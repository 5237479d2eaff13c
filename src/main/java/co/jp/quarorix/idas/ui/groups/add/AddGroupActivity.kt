/*
 * A form that adds, clones or edits a group, chosen by the "mode" extra ("groupAdd" by default,
 * "groupClone" or "groupEdit"). onCreate builds the presenter and calls initializeUI, which starts
 * loading user roles. When roles arrive, onUserRoleSuccess fetches report languages for an add, or
 * fetches group details otherwise; the details callback fills the form and then fetches members
 * and report languages. Picker dialogs read and write selectedValuesToRepopulate under the
 * ReportFieldType value keys, so a reopened picker starts at its last position. Members and
 * factory lines are edited in child fragments that report back through onAddMembers and
 * onFactoryLinesSelection. validateFields checks the fields in a fixed order and sends a single
 * add or edit request.
 */
package co.jp.quarorix.idas.ui.groups.add

import android.app.Activity
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.common.adapter.AddFactoryLineModel
import co.jp.quarorix.idas.data.remote.GroupRemoteDataSource
import co.jp.quarorix.idas.data.repository.GroupRepository
import co.jp.quarorix.idas.datatables.UserRoleDataTable
import co.jp.quarorix.idas.model.internal.AqlConfigModel
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupDetailResponse
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.ReportLanguageModel
import co.jp.quarorix.idas.model.response.MemberListResponse
import co.jp.quarorix.idas.model.response.MemberModel
import co.jp.quarorix.idas.presenter.group.GroupContract
import co.jp.quarorix.idas.presenter.group.GroupPresenter
import co.jp.quarorix.idas.repositories.GroupDataRepository
import co.jp.quarorix.idas.repositories.TemplateDataRepository
import co.jp.quarorix.idas.ui.activity.GroupDetailActivity
import co.jp.quarorix.idas.ui.fragment.AddFactoryLinesFragment
import co.jp.quarorix.idas.ui.fragment.SubmitDataListener
import co.jp.quarorix.idas.ui.views.BaseDialogChildView
import co.jp.quarorix.idas.ui.views.MaterialNumberPicker
import co.jp.quarorix.idas.ui.views.PickerDialogChildView
import co.jp.quarorix.idas.ui.views.ReportLanguageSelectionView
import co.jp.quarorix.idas.ui.views.UniversalPickerDialog
import co.jp.quarorix.idas.utility.splitIntoArray

import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseConfig
import com.parse.ParseObject
import com.parse.ParseUser

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_group.*

const val TAG = "AddGroupActivity"

class AddGroupActivity : BaseActivity(), UniversalPickerDialog.OnPickListener,
    AddMemberFragment.OnFragmentInteractionListener, SubmitDataListener, GroupContract.MVPView {

    /**
     * The value strings are the keys used in selectedValuesToRepopulate and in the picker dialogs.
     */
    enum class ReportFieldType(var value: String) {
        KEY_REPORT_PICK_START_TIME("startTime"),
        KEY_REPORT_PICK_END_TIME("endTime"),
        KEY_REPORT_INSPECTION_LEVEL("inspectionLevel"),
        KEY_REPORT_LANGUAGE_SELECTION("reportLanguage"),
        KEY_REPORT_CONVERSION_VALUE("conversionValue")
    }

    private lateinit var mode: String
    private lateinit var presenter: GroupContract.Presenter
    private var selectedGroup: Group? = null
    /**
     * 29 hour positions (0 to 28) and 12 minute positions, where minute position i stands for 5
     * times i minutes.
     */
    private val workTimeHours = (0..28).toList().toTypedArray()
    private val workTimeMinutes = (0..55 step 5).toList().toTypedArray()
    /**
     * With conversionValue these form a three-wheel picker for a value like d.dd, e.g. wheels 0, 2
     * and 5 for 0.25.
     */
    private val reportTagArray = (0..9).toList().toTypedArray()
    private val conversionValue = (0..1).toList().toTypedArray()
    private lateinit var aqlConfigModel: AqlConfigModel
    /**
     * Saved picker state by key: index arrays for the pickers, a list of language ids for report
     * languages, and whatever onPick stores.
     */
    private val selectedValuesToRepopulate = HashMap<String, Any?>()
    private var factoryLinesModel = ArrayList<AddFactoryLineModel>()
    /**
     * Outgoing members as maps of "id" and "role", sent as groupUsers; serverMembers keeps the
     * fetched models for AddMemberFragment.
     */
    private var members = ArrayList<HashMap<String, String>>()
    private var serverMembers = ArrayList<MemberModel>()
    /**
     * Defaults to cloning defect formats; the radio group updates it.
     */
    private var isCloneFormat = true
    /**
     * Each tracked fetch is false while pending and true when done; loading(false) hides the
     * progress dialog only when every entry is true.
     */
    private val dataFetchMap = HashMap<String, Boolean>()
    /**
     * Fallback conversion value, replaced by the AQL default when the config provides one.
     */
    private var defaultConversionRate = 0.2f
    private var groupIdTobeEdited = ""
    private var reportLanguages = ArrayList<String>()
    private lateinit var roleList:List<UserRoleDataTable>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_group)
        mode = intent?.extras?.getString("mode") ?: "groupAdd"
        selectedGroup = intent?.extras?.getParcelable("group")
        // Roles are tracked from the start, so the progress dialog stays up until they arrive.
        dataFetchMap["GroupRole"] = false
        val repository = GroupRepository(GroupRemoteDataSource.getInstance())
        // The presenter field is set only through setPresenter.
        GroupPresenter(
            repository,
            GroupDataRepository(App.context),
            TemplateDataRepository(App.context),
            this
        )
        initLayout()
        initializeUI()
    }



    /**
     * When a child fragment other than a lone Glide SupportRequestManagerFragment is showing, Back
     * pops it and restores the mode's title; otherwise Back asks before leaving the form.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.fragments.size != 0 &&
            !(supportFragmentManager.fragments.size == 1 && supportFragmentManager.fragments[0] is SupportRequestManagerFragment)
        ) {
            super.onBackPressed()
            when(mode){
                "groupClone" -> setActionTitle(getString(R.string.clone_group))
                "groupAdd" -> setActionTitle(getString(R.string.add_group))
                "groupEdit" -> setActionTitle(getString(R.string.edit_group))
            }
        } else {
            showConfirmationAlert(
                "",
                getString(R.string.back_btn_form_reset_warning),
                getString(R.string.yes),
                getString(R.string.no),
                DialogInterface.OnClickListener { _, _ ->
                    super.onBackPressed()
                },
                DialogInterface.OnClickListener { _, _ -> }
            )
        }
    }

    private fun initializeUI() {
        // Starts the roles, then details, then members and languages chain.
        getUserRoles()
        val config = ParseConfig.getCurrentConfig()
        config?.let {
            // Without an "aqlConfig" entry, only a log line is written and the fallback defaults
            // stay in place.
            val aqlConfig = (config.get("aqlConfig") as HashMap<String, Any>?)
            if (aqlConfig != null) {
                aqlConfigModel = AqlConfigModel.createFromDataMap(aqlConfig)
                txt_inspection_level.text = aqlConfigModel.inspectionLevelPM.default
                selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_INSPECTION_LEVEL.value] =
                    aqlConfigModel.inspectionLevelPM.defaultPosition
                // The default conversion value is kept both as display text and as picker
                // positions produced by splitIntoArray.
                defaultConversionRate = aqlConfigModel.conversionValuePM.default.toFloat()
                txt_conversion_value.text = defaultConversionRate.toString()
                selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_CONVERSION_VALUE.value] =
                    defaultConversionRate.splitIntoArray()
            } else {
                HyperLog.d("AddGroupActivity", "AQL Configuration is null")
            }
        }
        // Clone shows the defect format section, with its checkbox on and clone options visible
        // only when the group has defect formats.
        when (mode) {
            "groupClone" -> {
                setActionTitle(getString(R.string.clone_group))
                defect_format_layout.visibility = View.VISIBLE
                defect_format_register_check.isChecked = selectedGroup?.defectFormats != 0
                format_clone_layout.visibility =
                    if (selectedGroup?.defectFormats == 0) View.GONE else View.VISIBLE
                populateGroupData()
            }
            "groupAdd" -> {
                setActionTitle(getString(R.string.add_group))
                defect_format_layout.visibility = View.GONE
                // An add shows the group's conversion value when one was passed, otherwise the
                // default.
                txt_conversion_value.text =
                    (selectedGroup?.conversionValue ?: defaultConversionRate).toString()
            }
            "groupEdit" -> {
                setActionTitle(getString(R.string.edit_group))
                defect_format_layout.visibility = View.GONE
                populateGroupData()
            }
        }
        started_time.setOnClickListener {
            // Two wheels of hours and minutes, starting at the saved positions; this picker passes
            // false for ifZeroCheckReqd, while the others keep the default true.
            val pickerDialogChildView = PickerDialogChildView.Builder(this)
                .setInputArrays(
                    *getInputArray(
                        2,
                        ReportFieldType.KEY_REPORT_PICK_START_TIME,
                        arrayOf(workTimeHours, workTimeMinutes)
                    )
                )
                .build()
            showCustomDialog(
                R.string.working_time,
                R.string.start,
                ReportFieldType.KEY_REPORT_PICK_START_TIME.value,
                pickerDialogChildView,
                false
            )
        }
        ended_time.setOnClickListener {
            val pickerDialogChildView = PickerDialogChildView.Builder(this)
                .setInputArrays(
                    *getInputArray(
                        2,
                        ReportFieldType.KEY_REPORT_PICK_END_TIME,
                        arrayOf(workTimeHours, workTimeMinutes)
                    )
                )
                .build()
            showCustomDialog(
                R.string.working_time,
                R.string.end,
                ReportFieldType.KEY_REPORT_PICK_END_TIME.value,
                pickerDialogChildView,
                false
            )
        }
        group_name_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any typed text recolors the field, replacing the red set by validateFields.
                if (s != null && s.isNotEmpty()) {
                    group_name_text.background.mutate()
                        .setColorFilter(
                            resources.getColor(R.color.colorPrimary),
                            PorterDuff.Mode.SRC_ATOP
                        )
                }
            }
        })
        findViewById<RadioGroup>(R.id.format_clone_radio_group).setOnCheckedChangeListener { group, _ ->
            isCloneFormat = group.checkedRadioButtonId == R.id.format_yes
        }
        done_btn.setOnClickListener {
            validateFields()
        }

        // Opens member selection with the fetched server members.
        members_view.setOnClickListener {
            container.visibility = View.VISIBLE
            hideSoftKeyBoard()
            navigateToFragment(AddMemberFragment.newInstance(serverMembers), "")
        }

        factory_line_view.setOnClickListener {
            container.visibility = View.VISIBLE
            hideSoftKeyBoard()
            navigateToFragment(AddFactoryLinesFragment.newInstance(factoryLinesModel, mode), "")
        }

        inspection_level_layout.setOnClickListener {
            // One wheel over the configured levels, without wrapping.
            val inputArrays = arrayOf(aqlConfigModel.inspectionLevelPM.data)
            val pickerDialogChildView = PickerDialogChildView.Builder(this)
                .wrapSelectorWheel(false)
                .setInputArrays(
                    *getInputArray(
                        inputArrays.size,
                        ReportFieldType.KEY_REPORT_INSPECTION_LEVEL,
                        inputArrays
                    )
                )
                .build()
            showCustomDialog(
                R.string.inspection_level, 0,
                ReportFieldType.KEY_REPORT_INSPECTION_LEVEL.value,
                pickerDialogChildView
            )
        }

        conversion_value_layout.setOnClickListener {
            val inputArrays = arrayOf(conversionValue, reportTagArray, reportTagArray)
            val pickerDialogChildView = PickerDialogChildView.Builder(this)
                .setValueChangeListener(object : PickerDialogChildView.OnValueChangeListener {
                    override fun onValueChange(pickers: ArrayList<MaterialNumberPicker>?) {
                        // When the first wheel is 1 the other two are forced to 0, so the largest
                        // value is 1.00; moving to 1 after 0.35 gives 1.00.
                        if (pickers != null && pickers[0].value == 1) {
                            pickers[1].value = 0
                            pickers[2].value = 0
                        }
                    }
                })
                .setInputArrays(
                    *getInputArray(
                        inputArrays.size,
                        ReportFieldType.KEY_REPORT_CONVERSION_VALUE,
                        inputArrays
                    )
                )
                .build()
            showCustomDialog(
                R.string.conversion_value, 0,
                ReportFieldType.KEY_REPORT_CONVERSION_VALUE.value,
                pickerDialogChildView
            )
        }
    }

    private fun getReportLanguages() {
        presenter.getReportLanguages()
    }

    private fun populateGroupData() {
        val isCloneMode = (mode == "groupClone")
        group_name_text.apply {
            // Clone names get a leading space and a " (clone)" suffix, e.g. "Line A" becomes "
            // Line A (clone)"; the cursor goes to the end.
            setText(if (isCloneMode) " ${selectedGroup?.name} (clone)" else selectedGroup?.name)
            setSelection(text.length)
        }
        defect_format_register_check.isChecked = selectedGroup?.defectFormats != 0
    }

    /**
     * Finds the picker position of the group's level, keeping the old entry when none matches, and
     * splits the group's conversion value (or the default) into three wheel positions.
     */
    private fun populateAqlFields() {
        for (index in aqlConfigModel.inspectionLevelPM.data.indices) {
            if (aqlConfigModel.inspectionLevelPM.data[index] == selectedGroup?.inspectionLevel) {
                selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_INSPECTION_LEVEL.value] =
                    intArrayOf(index)
                break
            }
        }
        selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_CONVERSION_VALUE.value] =
            (selectedGroup?.conversionValue?.toFloat() ?: defaultConversionRate).splitIntoArray(3)
    }

    private fun getGroupDetail() {
        // Marks details as pending; the request is sent only when the selected group has an id.
        dataFetchMap["groupDetail"] = false
        val params = hashMapOf<String, Any?>()
        selectedGroup?.id?.let {
            params["id"] = it
            presenter.getGroupDetail(params)
        }
    }

    override fun onReportLanguageSuccess(languages: ArrayList<ReportLanguageModel>) {
        val selectedLanguages =
            selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_LANGUAGE_SELECTION.value] as? ArrayList<String>
                ?: ArrayList()
        var languagesText = ""
        // Marks the languages whose ids were saved and joins their names, e.g. "English,
        // Japanese".
        if (selectedLanguages.size > 0) {
            languages.forEach {
                if (selectedLanguages.contains(it.id)) {
                    it.isSelected = true
                    if (languagesText.isEmpty()) {
                        languagesText = it.name
                    } else {
                        languagesText = languagesText + ", ${it.name}"
                    }
                }
            }
        }
        report_languages_text.text = languagesText
        // The language dialog opens only after the list has arrived, with the current selections
        // marked.
        report_languages_layout.setOnClickListener {
            val languageSelectionView = ReportLanguageSelectionView.Builder(this)
                .setInputArray(languages)
                .build()
            showCustomDialog(
                R.string.languages,
                0,
                ReportFieldType.KEY_REPORT_LANGUAGE_SELECTION.value,
                languageSelectionView
            )
        }
    }

    /**
     * Fetches the first page of up to 100 members with no query; the selected group must have an
     * id.
     */
    private fun getGroupMembers() {
        dataFetchMap["members"] = false
        val memberParam = hashMapOf<String, Any?>()
        memberParam["group"] = selectedGroup?.id!!
        memberParam["query"] = ""
        memberParam["page"] = 0
        memberParam["pageSize"] = 100
        presenter.getMember(memberParam, false)
    }

    /**
     * Checks run in order and stop at the first failure: name, start time, end hour, factory
     * lines, members, inspection level.
     */
    private fun validateFields() {
        val groupName = group_name_text.text.toString()
        when {
            groupName.trim().isEmpty() -> {
                showToast(getString(R.string.group_name_empty))
                group_name_text.background.mutate()
                    .setColorFilter(
                        ActivityCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP
                    )
            }
            started_time.text.toString().isEmpty() -> {
                showToast(getString(R.string.please_select_start_time))
                started_time.background = getDrawable(R.drawable.item_list_background_warning)
            }
            (ended_time.text.toString().split(":")[0].toIntOrNull() ?: 0) == 0 -> {
                // The end hour must be non-zero, so "00:30" or an empty field fails while "17:00"
                // passes.
                showToast(getString(R.string.enter_valid_end_time))
                ended_time.background = getDrawable(R.drawable.item_list_background_warning)
            }
            factoryLinesModel.isEmpty() -> {
                showToast(getString(R.string.warning_select_factoryline))
                factory_line_view.background = getDrawable(R.drawable.item_list_background_warning)
            }
            members.isEmpty() -> {
                showToast(getString(R.string.select_members))
                members_view.background = getDrawable(R.drawable.item_list_background_warning)
            }
            txt_inspection_level.text.isNullOrEmpty() -> {
                showToast(getString(R.string.please_select_inspection_level))
            }
            else -> {
                val parameters = hashMapOf<String, Any?>()
                parameters["name"] = group_name_text.text.toString().trim()
                parameters["workTimeFrom"] = started_time.text.toString()
                parameters["workTimeTo"] = ended_time.text.toString()
                // The JSON round trip through Gson turns the line models into plain map objects
                // for the request.
                parameters["factoryLines"] = Gson().fromJson(Gson().toJson(factoryLinesModel),ArrayList::class.java)
                parameters["groupUsers"] = members
                parameters["inspectionLevel"] = txt_inspection_level.text.toString()
                parameters["conversionValue"] = txt_conversion_value.text.toString()
                parameters["reportLanguages"] =
                    (selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_LANGUAGE_SELECTION.value] as? ArrayList<String>)
                        ?: ArrayList<String>()
                when (mode) {
                    "groupClone" -> {
                        // Clone sends the source id and the defect format choice with an add; edit
                        // sends the id with an edit; either one without an id sends nothing.
                        selectedGroup?.id?.let {
                            parameters["cloneFrom"] = it
                            parameters["defectFormatClone"] = isCloneFormat
                            presenter.addGroup(parameters)
                        }
                    }
                    "groupAdd" -> {
                        presenter.addGroup(parameters)
                    }
                    "groupEdit" -> {
                        selectedGroup?.id?.let {
                            groupIdTobeEdited = it
                            parameters["id"] = groupIdTobeEdited
                            presenter.editGroup(parameters)
                        }
                    }
                }
            }
        }
    }

    private fun getUserRoles() {
        loading(true)
        // Each role emission stores the list and continues the chain through onUserRoleSuccess
        // with an empty list.
        GroupDataRepository(App.context).getUserRoles().observe(this, Observer { roles: List<UserRoleDataTable>? ->
            roles?.let {
                roleList = roles
                onUserRoleSuccess(arrayListOf())
            }
        })
    }

    private fun getSelectedPositions(): IntArray? {
        return null
    }

    private fun getInputArray(
        numberOfPickers: Int,
        key: ReportFieldType,
        inputArray: Array<out Array<*>>
    ): Array<UniversalPickerDialog.Input> {
        // Starts from the saved index array for the key, or all zeros; any saved value that isn't
        // an IntArray counts as absent.
        val initialArray =
            selectedValuesToRepopulate[key.value] as? IntArray ?: IntArray(numberOfPickers)
        // One input per wheel, e.g. saved start time [8, 6] opens at 8 and the position for 30
        // minutes.
        return Array(numberOfPickers) {
            UniversalPickerDialog.Input(
                initialArray[it],
                inputArray[it]
            )
        }
    }

    private fun showCustomDialog(title: Int, subtitle: Int, key: String, dialogChildView: BaseDialogChildView<*>, ifZeroCheckReqd:Boolean = true) {
        UniversalPickerDialog.Builder(this)
            .setTitle(title)
            .setSubtitle(subtitle)
            .setDialogChildView(dialogChildView)
            .setTitleColorRes(R.color.black)
            .setListener(this)
            .setKey(key)
            .setIfZeroCheckReqd(ifZeroCheckReqd)
            .show()
    }

    override fun onPick(dialogChildView: BaseDialogChildView<*>, key: String) {
        // The dialog's value is saved under its key before the matching text is updated.
        key?.let{ selectedValuesToRepopulate[key] = dialogChildView?.value }

        when(key){
            ReportFieldType.KEY_REPORT_PICK_START_TIME.value -> {
                started_time.text = dialogChildView!!.getformattedTime()
                started_time.background = getDrawable(R.drawable.rectangle_shape)
            }
            ReportFieldType.KEY_REPORT_PICK_END_TIME.value -> {
                ended_time.text = dialogChildView!!.getformattedTime()
                ended_time.background = getDrawable(R.drawable.rectangle_shape)
            }
            ReportFieldType.KEY_REPORT_INSPECTION_LEVEL.value -> {
                txt_inspection_level.text = dialogChildView!!.displayText
            }
            ReportFieldType.KEY_REPORT_CONVERSION_VALUE.value -> {
                txt_conversion_value.text = dialogChildView!!.getFormattedConversionValue()
            }
            ReportFieldType.KEY_REPORT_LANGUAGE_SELECTION.value -> {
                report_languages_text.text = dialogChildView?.displayText
            }
        }
    }

    private fun BaseDialogChildView<*>.getformattedTime(): String {
        val selectedValue = (this as PickerDialogChildView).selectedValues
        // Locale.US keeps ASCII digits; selected values 8 and 30 become "08" and "30" in the
        // display string.
        val formatter = DecimalFormat("00", DecimalFormatSymbols(Locale.US))
        return getString(R.string.display_time_text, formatter.format(selectedValue[0]), formatter.format(selectedValue[1]))
    }

    private fun BaseDialogChildView<*>.getFormattedConversionValue(): String {
        val selectedValue = (this as PickerDialogChildView).selectedValues
        // The first wheel is the whole part and the next two are joined as the fraction, e.g. 0,
        // 2, 5 become "0" and "25".
        val formatter = DecimalFormat("0", DecimalFormatSymbols(Locale.US))
        return getString(
            R.string.display_extraction_text,
            formatter.format(selectedValue[0]),
            formatter.format(selectedValue[1]) + formatter.format(selectedValue[2])
        )
    }

    /**
     * Replaces the outgoing members and clears the warning background when any remain.
     */
    override fun onAddMembers(list: ArrayList<HashMap<String, String>>) {
        members.clear()
        members.addAll(list)
        if (members.isNotEmpty()) {
            members_view.background = getDrawable(R.drawable.list_item_background)
        }
    }

    override fun error(error: String) {
        HyperLog.d("AddGroupActivity", "error: $error")
        showToast(error)
    }

    override fun error(res: Int) {
        HyperLog.d("AddGroupActivity", "onEditGroupSuccess, error: $res")
        showToast(getString(res))
    }

    override fun dataNotAvailable() {
        showToast(getString(R.string.something_went_wrong))
    }

    override fun loading(active: Boolean) {
        if (active) {
            showProgressDialog()
        } else {
            // Hides progress only when every tracked fetch has finished.
            val isLoadingComplete = dataFetchMap.all { it.value }
            if (isLoadingComplete) {
                hideProgressDialog()
            }
        }
    }

    override fun content() {
    }

    override fun setPresenter(presenter: GroupContract.Presenter) {
        this.presenter = presenter
    }

    override fun onMemberListSuccess(
        memberListResponse: MemberListResponse,
        isLoadOnScroll: Boolean
    ) {
        dataFetchMap["members"] = true
        loading(false)
        // Entries with role "Not User" are left out of the outgoing members.
        serverMembers = memberListResponse.users as ArrayList<MemberModel>
        var showCloneWarning = false
        val currentUser = ParseUser.getCurrentUser()
        serverMembers.forEach {
            if (it.role.name != "Not User") {
                val member: HashMap<String, Any?> = hashMapOf()
                member["id"] = it.id
                member["role"] = it.role.objectId

                if (mode == "groupClone") {
                    // When cloning, the current user is given the "Super User" role id, in both
                    // the outgoing map and the fetched model.
                    if (currentUser.objectId == it.id) {
                        // the current user becomes the super user of the cloned group
                        roleList.firstOrNull { role-> role.name == "Super User" }?.let { roleId ->
                            member["role"] = roleId.id!!
                            it.role.objectId = roleId.id!!
                            it.role.name = roleId.name!!
                        }
                    }
                    else if(it.groupsIn == "false") {
                        // Other members whose groupsIn is "false" are skipped when cloning, and a
                        // single warning is shown afterwards.
                        showCloneWarning = true
                        return@forEach
                    }
                }
                // The map's values are the id strings, so it is cast to the string map type
                // members holds.
                @Suppress("UNCHECKED_CAST")
                members.add(member as HashMap<String, String>)
            }
        }
        if (showCloneWarning) {
            showToast(getString(R.string.cannot_add_users_to_new_group))
        }
    }

    override fun onGroupDetailsSuccess(groupDetailResponse: GroupDetailResponse) {
        dataFetchMap["groupDetail"] = true
        // Uses the group's level or the AQL default, and saves its picker position when found.
        val inspectionLevel = groupDetailResponse.inspectionLevel?:aqlConfigModel.inspectionLevelPM.default
        txt_inspection_level.text = inspectionLevel

        for (index in aqlConfigModel.inspectionLevelPM.data.indices) {
            if(aqlConfigModel.inspectionLevelPM.data[index] == inspectionLevel){
                selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_INSPECTION_LEVEL.value] = intArrayOf(index)
                break
            }
        }

        // The conversion value falls back to the AQL default and is saved as three wheel
        // positions.
        val conversionValue = groupDetailResponse.conversionValue?.toFloat()?:aqlConfigModel.conversionValuePM.default.toFloat()
        txt_conversion_value.text = conversionValue.toString()
        selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_CONVERSION_VALUE.value] = conversionValue.splitIntoArray(3)
        // The saved language ids let onReportLanguageSuccess mark them.
        selectedValuesToRepopulate[ReportFieldType.KEY_REPORT_LANGUAGE_SELECTION.value] = groupDetailResponse.reportLanguages

        //get members
        getGroupMembers()
        //get report languages
        getReportLanguages()

        started_time.text = groupDetailResponse.workTimeFrom
        ended_time.text = groupDetailResponse.workTimeTo

        // Saves picker positions for the loaded work times.
        saveWorkTimeInMap(ReportFieldType.KEY_REPORT_PICK_START_TIME, groupDetailResponse.workTimeFrom?.split(":"))
        saveWorkTimeInMap(ReportFieldType.KEY_REPORT_PICK_END_TIME, groupDetailResponse.workTimeTo?.split(":"))
        // Loaded lines become "update" entries with their index, and "r" access when none is
        // given.
        factoryLinesModel = ArrayList()
        groupDetailResponse.factoryLines.forEachIndexed { index, factoryLineModel  ->
            val model = AddFactoryLineModel(
                factoryLineModel.id,
                factoryLineModel.name,
                true,
                "update",
                index,
                factoryLineModel.access ?: "r"
            )
            factoryLinesModel.add(model)
        }
    }

    private fun saveWorkTimeInMap(key:ReportFieldType, workTime:List<String>? ){
        workTime?.let {
            // "08:30" gives hour 8 % 29 = 8 and minute (30 % 56) / 5 = 6; an hour of 30 wraps to
            // 1.
            val hourPosition = it[0].toInt()%workTimeHours.size
            var minutePosition = 0
            if(it.size > 1) {
                minutePosition = (it[1].toInt()%(workTimeMinutes.last()+1))/5
            }
            selectedValuesToRepopulate[key.value] = intArrayOf(hourPosition,minutePosition)
        }
    }

    /**
     * Roles are done; an add only needs report languages, while clone and edit load details first.
     */
    override fun onUserRoleSuccess(parseObject: List<ParseObject>) {
        dataFetchMap["GroupRole"] = true
        //don't fetch group detail if mode is add
        if (mode != "groupAdd") {
            getGroupDetail()
        }
        else {
            getReportLanguages()
        }
    }

    /**
     * Shows the server's message, returns RESULT_OK and closes.
     */
    override fun onAddGroupSuccess(result: Any) {
        HyperLog.d("AddGroupActivity", "onAddGroupSuccess, result: $result")
        showToast((result as HashMap<*, *>)["message"] as String)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onUpgradePlanError(result: Any) {
        HyperLog.d("AddGroupActivity", "onUpgradePlanError, result: $result")
        val msg = (result as HashMap<*, *>)["message"]
        showToast(msg as String)
    }

    /**
     * The flag makes group styles sync on their next fetch.
     */
    override fun onEditGroupSuccess(result: Any) {
        //force to sync group styles on next group style fetch
        GroupDetailActivity.forceSyncStyles = true
        showToast((result as HashMap<*, *>)["message"] as String)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDeleteStyleSuccess(message: String) {}

    override fun onQuitGroupSuccess(msg: String) {}

    override fun onGroupStylesListSuccess(
        groupStyles: ArrayList<GroupStyle>,
        isLoadOnScroll: Boolean
    ) {}

    override fun onGroupListSuccess(groups: List<Group>, isLoadOnScroll: Boolean, searchId: Int) {}

    override fun onGroupNameEditSuccess(message: String) {}

    override fun onRemoveGroupSuccess(message: String) {}

    override fun onSetGroupUserSuccess(code: Int, message: String) {}

    override fun onQuitGroupFailure(msg: String) {}

    override fun onStyleSyncSuccess(msg: String) {}

    /**
     * Replaces the selected lines and clears the warning background when any remain.
     */
    override fun onFactoryLinesSelection(factoryLines: ArrayList<AddFactoryLineModel>) {
        factoryLinesModel = factoryLines
        if (factoryLinesModel.isNotEmpty()) {
            factory_line_view.background = getDrawable(R.drawable.list_item_background)
        }
    }

    override fun onInspectionTypesFetchSuccess(inspectionTypes: ArrayList<InspectionType>) {

    }
}
