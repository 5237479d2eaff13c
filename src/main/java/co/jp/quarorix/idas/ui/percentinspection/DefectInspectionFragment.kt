/*
 * Drives a screen where the inspector picks a defect and records it as a B-GRADE inspection
 * report. A defect is chosen either by typing its number on the NumberKeyboard, which is matched
 * against the list the presenter loads, or by opening DefectItemActivity for a result. defectID,
 * defectItem and inputNumber hold the current choice and are shared by the keyboard listener,
 * updateDefect and the submit button. The presenter must be created in onViewCreated before any
 * call on it, and its callbacks hand a result to the target fragment and pop the back stack. A
 * second, animated T9 keypad fills the qty_passed field, and the soft-keyboard visibility callback
 * swaps the NumberKeyboard and submit button in and out.
 */
package co.jp.quarorix.idas.ui.percentinspection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import belka.us.androidtoggleswitch.widgets.ToggleSwitch

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.data.local.PercentageLocalDataSource
import co.jp.quarorix.idas.data.remote.PercentageRemoteDataSource
import co.jp.quarorix.idas.data.repository.PercentageDefectRepository
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.presenter.PercentageDefect.PercentageDefectContract
import co.jp.quarorix.idas.presenter.PercentageDefect.PercentageDefectPresenter
import co.jp.quarorix.idas.repositories.ReportSettingsLocalDataSource
import co.jp.quarorix.idas.ui.activity.DefectItemActivity
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.Utility

import com.davidmiguel.numberkeyboard.NumberKeyboard
import com.davidmiguel.numberkeyboard.NumberKeyboardListener
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject
import com.pixplicity.easyprefs.library.Prefs

import java.util.Locale
import java.util.UUID

/**
 * Acts as the MVP view for the percentage-defect presenter and as its own click and animation
 * listener; the three AnimationListener methods it implements are empty.
 */
class DefectInspectionFragment : BaseFragment(), PercentageDefectContract.MVPView,
    OnKeyboardVisibilityListener, View.OnClickListener,
    Animation.AnimationListener {
    override fun content() {

    }

    /**
     * The factory keeps inspectionType in the shared titleText field rather than in the bundle, so
     * every instance sees the value from the most recent newInstance call.
     */
    companion object {
        var titleText = ""

        /**
         * Arguments are read back by the same keys in onCreateView and, for quantity, in the
         * submit handler; a null selectedStyle is stored as a null parcelable, so groupStyle reads
         * back as null.
         */
        fun newInstance(
            inspectionSetting: InspectionSetting,
            selectedSKU: SKUItem,
            selectedStyle: GroupStyle?=null,
            defectFormat:String,
            inspectionType: String = "",
            quantity:Int = 0

        ): DefectInspectionFragment {
            titleText = inspectionType
            val defectInspectionFragment = DefectInspectionFragment()
            val bundle = Bundle()
            bundle.putParcelable("keyInspectionObject", inspectionSetting)
            bundle.putParcelable("selectedSKUItem", selectedSKU)
            bundle.putParcelable("groupStyle", selectedStyle)
            bundle.putString("defectFormat", defectFormat)
            bundle.putInt("quantity", quantity)
            defectInspectionFragment.arguments = bundle

            return defectInspectionFragment
        }
    }

    /**
     * Id of the chosen defect; submit refuses to proceed while it is null, and keyboard resets set
     * it back to null.
     */
    var defectID: String? = null

    private var inspectionSettings: InspectionSetting? = null
    private var defectItem: DefectItemModel? = null
    private var defectItemsList: ArrayList<DefectItemModel>? = null
    /**
     * Defect number typed so far on the NumberKeyboard; each key appends a digit to its decimal
     * form.
     */
    var inputNumber: Int = 0
    private var isKeyboardVisible = false
    private lateinit var presenter: PercentageDefectContract.Presenter
    var defectFormat: String? = null
    var selectedSKU: SKUItem? = null
    var selectedStyle: GroupStyle? = null

    /**
     * Every touch on qty_passed is consumed, so the EditText's own touch handling is skipped and
     * only a finger lift (ACTION_UP) reacts, by sliding in the custom T9 keypad.
     */
    val otl = View.OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_UP -> showCustomKeyboard()
        }
        true // Consume the event
    }
    /**
     * Language code used to pick a defect item's translated name; it keeps "en" when no
     * AppLanguage can be read from preferences.
     */
    private var langCode = "en"

    /**
     * Runs when the fragment object is constructed, so the language is read once per instance; a
     * later change in preferences is not picked up by this instance.
     */
    init {
        val gson = Gson()
        val json: String = Prefs.getString("selectedLanguage", "")
        val appLanguage: AppLanguage? = gson.fromJson(
            json,
            AppLanguage::class.java
        )
        appLanguage?.let { langCode = it.code }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_defect_inspection, container, false)
        initProgress(view)
        // Each argument is read back with the key used in newInstance; a missing key yields null.
        inspectionSettings = arguments?.getParcelable("keyInspectionObject") as InspectionSetting?
        selectedSKU = arguments?.getParcelable("selectedSKUItem") as SKUItem?
        selectedStyle = arguments?.getParcelable("groupStyle") as GroupStyle?
        defectFormat = arguments?.getString("defectFormat")

        // Closes any system keyboard still open from the previous screen, so qty_passed is driven
        // only by the custom keypad.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)

        checkSyncExpiry(selectedStyle?.groupId)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

        // Routes touches on the quantity field to otl, which opens the custom keypad instead of
        // the system keyboard.
        requireView().findViewById<EditText>(R.id.qty_passed)
            .setOnTouchListener(otl)

        // Set default defect type if from template
        if (Prefs.getString("whereFrom", "") == "template") {
            val defectTypes = listOf("Major", "Minor")
            Prefs.putString("defect_type", defectTypes.first().uppercase(Locale.getDefault()))
        }

        requireView().findViewById<RelativeLayout>(R.id.defect_selection_layout)
            .setOnClickListener(object :
                View.OnClickListener {
                // Sends the defect format and the host activity's legal texts to
                // DefectItemActivity; the casts require the host to be a BaseActivity, and the
                // picked defect comes back under DEFECT_ITEM_REQUEST_CODE.
                override fun onClick(view: View?) {
                    // jumping to defect selection screen

                    val bundle = Bundle()
                    bundle.putString("defectFormat", defectFormat)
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
                    launchActivityForResult(bundle, DefectItemActivity::class.java, Constants.DEFECT_ITEM_REQUEST_CODE)
                }
            })

        // The presenter registers itself through setPresenter
        PercentageDefectPresenter(
            PercentageDefectRepository(
                PercentageRemoteDataSource.getInstance(),
                PercentageLocalDataSource(requireContext())
            ), this
        )
        // Without a defect format nothing can be loaded, so the method stops here, and the submit
        // button, NumberKeyboard and toggle listeners below are never attached.
        if (defectFormat == null) {
            showToast(getString(R.string.defect_format_not_available))
            return
        }
        // API call get defect item list
        val mHashMap = HashMap<String, String>()
        // The format id is the only request parameter; the loaded list arrives later through
        // onGetDefectItemSuccess.
        mHashMap["id"] = defectFormat ?: ""
        presenter.getDefectItem(mHashMap, false)
        // Index order must match the toggle's positions: position 0 maps to "Major" and position 1
        // to "Minor".
        val defectTypes = listOf("Major", "Minor")
        requireView().findViewById<ImageButton>(R.id.submit_report_settings)
            .setOnClickListener {
                hideSoftKeyBoard()
                val whereFrom = Prefs.getString("whereFrom", "")
                // A defect must be chosen first, either by number or through the selection screen.
                if (defectID == null) {
                    showToast(getString(R.string.please_select_defect))
                } else {
                    // Outside the template flow the report is saved through the presenter; in the
                    // template flow the chosen defect and type are returned to the calling
                    // activity, which is then finished.
                    if (whereFrom != "template") {
                        addInspectionReport(
                            it, defectTypes, arguments?.getInt("quantity").toString()
                        )
                    } else {
                        val intent = Intent()
                        intent.putExtra(
                            "defectItemModel",
                            defectItem
                        )
                        val toggleSwitch = requireView().findViewById<ToggleSwitch>(R.id.toggle_switch)
                        // For example, checkedTogglePosition 1 gives "Minor", stored as "MINOR".
                        val defectType = defectTypes[toggleSwitch.checkedTogglePosition]
                        Prefs.putString("defect_type", defectType.uppercase(Locale.getDefault()))
                        hideSoftKeyBoard()
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }
                }
            }

        requireView().findViewById<NumberKeyboard>(R.id.number_keyboard)
            .setListener(object : NumberKeyboardListener {
                override fun onNumberClicked(number: Int) {
                    try {
                        // Digits build up as text: with inputNumber 1, pressing 2 gives "12" and
                        // so 12. A value past Int range makes toInt throw, and the catch below
                        // logs it.
                        inputNumber = "$inputNumber$number".toInt()
                        // If the list has not loaded yet, nothing is matched and only inputNumber
                        // grows.
                        defectItemsList?.let {
                            // Every item is checked, so when two items share a number, the last
                            // match in the list wins.
                            it.forEach { defectItemModel ->
                                if (defectItemModel.defectItemNumber == inputNumber) {
                                    requireView().findViewById<TextView>(R.id.unregistered).text =
                                        getDefectItemNameText(defectItemModel)
                                    defectItem = defectItemModel
                                    requireView().findViewById<TextView>(R.id.defect_number).text =
                                        defectItemModel.defectItemNumber.toString()
                                    defectID = defectItemModel.id
                                }
                            }
                            // When no defect id is set, the typed number matched nothing, so the
                            // typed number and both labels are reset for a fresh entry.
                            if (defectID.isNullOrEmpty()) {
                                showToast(getString(R.string.defect_not_found))
                                inputNumber = 0
                                requireView().findViewById<TextView>(R.id.unregistered).text =
                                    resources.getString(R.string.unregistered)
                                requireView().findViewById<TextView>(R.id.defect_number).text = "0"
                                defectID = null
                            }
                        }

                    } catch (ex: Exception) {
                        Utility.logError(ex)
                        HyperLog.d("onNumberClicked", ex.localizedMessage.toString())
                    }
                }

                override fun onLeftAuxButtonClicked() {
                }

                // The right auxiliary key clears the typed number and the current selection.
                override fun onRightAuxButtonClicked() {
                    inputNumber = 0
                    requireView().findViewById<TextView>(R.id.unregistered).text =
                        resources.getString(R.string.unregistered)
                    requireView().findViewById<TextView>(R.id.defect_number).text = "0"
                    defectID = null
                }
            })

        requireView().findViewById<ToggleSwitch>(R.id.toggle_switch)
            .setOnToggleSwitchChangeListener { position, isChecked ->

            }
    }

    /**
     * Saves one defect line as a B-GRADE report. Published or locked settings stop it before
     * anything is written. It requires inspectionSettings to be non-null and qty to be non-null; a
     * null qty throws IllegalArgumentException.
     */
    private fun addInspectionReport(
        view: View, defectTypes: List<String>, qty: String?
    ) {
        if (inspectionSettings?.isPublished == true) {
            showToast(R.string.inspection_setting_published_msg)
            return
        }
        if (inspectionSettings?.isLocked == true) {
            showToast(R.string.inspection_setting_locked_msg)
            return
        }
        // The inspection settings are written locally first, flagged with the current network
        // state, before the report is sent to the presenter.
        ReportSettingsLocalDataSource(context = view.context).updateInspectionSettings(
            inspectionSettings!!, null, isOnline = Utility.isNetworkAvailable(view.context)
        )
        hideSoftKeyBoard()
        requireNotNull(qty) { "Quantity is null" }
        // A random UUID is the report's temp id.
        val inspectionScore = UUID.randomUUID().toString()
        // Declared var but not reassigned; defectType is set on it after construction because it
        // depends on the toggle position.
        var inspectionHistory = InspectionHistory(
            quantity = qty,
            reportType = "B-GRADE",
            defectItem = defectItem,
            inspectionSetting = inspectionSettings,
            user = null,
            tempId = inspectionScore,
            defectImageRemoteUrl = null,
            skuItem = selectedSKU,
            inspectionSettingTempId = inspectionSettings?.tempId,
            checkType = inspectionSettings?.checkType
        )
        val toggleSwitch = requireView().findViewById<ToggleSwitch>(R.id.toggle_switch)
        val defectType = defectTypes[toggleSwitch.checkedTogglePosition]
        inspectionHistory.defectType = defectType.uppercase(Locale.getDefault())
        // The result arrives in onAddInspectionReportSuccess or onInspectionHistoryRejected.
        presenter.addInspectionReport(inspectionHistory, Utility.isNetworkAvailable(view.context))
    }

    /**
     * Returns the name from the translation for langCode when the item has one and that name is
     * non-null; otherwise it falls back to the item's own name.
     */
    private fun getDefectItemNameText(defectItemModel: DefectItemModel): String? {
        val translations = defectItemModel.translations
        if (translations != null && translations.containsKey(langCode)) {
            val translation = translations[langCode]
            return translation?.name ?: defectItemModel.name
        } else return defectItemModel.name
    }

    /**
     * Applies an externally chosen defect in the same way a matching typed number does: it sets
     * the label, number, defectItem and defectID.
     */
    fun updateDefect(defectItemModel: DefectItemModel) {
        requireView().findViewById<TextView>(R.id.unregistered).text =
            getDefectItemNameText(defectItemModel)
        defectItem = defectItemModel
        requireView().findViewById<TextView>(R.id.defect_number).text =
            defectItemModel.defectItemNumber.toString()
        defectID = defectItemModel.id

    }

    /**
     * Ignored once the fragment has no activity, since the progress dialog needs one.
     */
    override fun loading(active: Boolean) {
        if (activity == null) return
        if (active) showProgressDialog()
        else hideProgressDialog()
    }

    /**
     * Both error callbacks drop results that arrive after the fragment is detached, then log and
     * show the message.
     */
    override fun error(error: String) {
        if (!isAdded || activity == null) return
        HyperLog.d("DefectInspectionFragment", "Request error: $error}")
        showToast(error)
    }

    override fun error(res: Int) {
        if (!isAdded || activity == null) return
        HyperLog.d("DefectInspectionFragment", "Request error: " + App.context.getString(res))

        showToast(getString(res))
    }

    /**
     * Called from the PercentageDefectPresenter constructor in onViewCreated; this is the only
     * place the lateinit presenter is assigned.
     */
    override fun setPresenter(presenter: PercentageDefectContract.Presenter) {
        this.presenter = presenter
    }

    override fun onInspectionHistorySuccess(inspectionReportHistory: List<InspectionHistory>) {

    }

    override fun onDeleteInspectionHistorySuccess(messageResId: Int) {
    }

    override fun onGetDefectCategorySuccess(defectCategory: ArrayList<DefectCategory>) {
    }

    /**
     * Stores the list used to match typed defect numbers; results that arrive after detach are
     * dropped.
     */
    override fun onGetDefectItemSuccess(defectItemModel: ArrayList<DefectItemModel>) {
        if (activity == null) return

        defectItemsList = defectItemModel
    }

    override fun onTemplateById(parseObject: ParseObject) {
    }

    override fun onAddInspectionReportObject(
        msg: String,
        inspection: InspectionHistory?,
    ) {

    }

    /**
     * A failure message is shown but the flow still continues: a sync is triggered, and the target
     * fragment receives RESULT_OK with addInspectionFlag before this fragment pops itself. A
     * target fragment must have been set by whoever added this fragment.
     */
    override fun onAddInspectionReportSuccess(
        msgResId: Int,
        inspectionHistory: InspectionHistory?,
    ) {
        if (activity == null) return

        if (msgResId == R.string.add_failure) {
            showToast(msgResId)
        }
        App.triggerSync()
        val intent = Intent()
        intent.putExtra("addInspectionFlag", true)
        targetFragment!!.onActivityResult(
            targetRequestCode, Activity.RESULT_OK, intent
        )
        fragmentManager!!.popBackStack()

    }

    override fun onAddHistoryComplete() {
    }

    override fun onAGradeQuantity(value: String) {
    }

    override fun onProductionQuantity(value: String) {
    }

    override fun onAddInspectionSave(inspectionCount: Int) {
    }

    /**
     * The rejected path also reports RESULT_OK to the target fragment, adding the text currently
     * in qty_passed under "qty", then pops the back stack.
     */
    override fun onInspectionHistoryRejected(
        message: String,
        inspectionHistory: InspectionHistory,
    ) {
        if (activity == null) return
        val intent = Intent()

        intent.putExtra("qty", requireView().findViewById<EditText>(R.id.qty_passed).text.toString())
        intent.putExtra("addInspectionFlag", true)

        targetFragment!!.onActivityResult(
            targetRequestCode, Activity.RESULT_OK, intent
        )
        fragmentManager!!.popBackStack()

    }

    override fun dataNotAvailable() {
    }

    /**
     * Closes the keyboard before the base class decides whether it handled the back press.
     */
    override fun onBackPressed(): Boolean {
        hideSoftKeyBoard()
        return super.onBackPressed()
    }

    /**
     * All twelve T9 keys route to onClick below.
     */
    private fun initViews() {
        requireView().findViewById<TextView>(R.id.t9_key_0).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.t9_key_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.t9_key_2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.t9_key_3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.t9_key_4).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.t9_key_5).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.t9_key_6).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.t9_key_7).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.t9_key_8).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.t9_key_9).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.t9_key_backspace).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.t9_key_done).setOnClickListener(this)
    }

    /**
     * Keys tagged "number_button" append their label to the quantity field, and that check runs
     * before the id-based branches. Backspace removes one character, and an empty field is left
     * alone. Done slides the keypad out.
     */
    override fun onClick(v: View) {
        if (v.tag != null && "number_button" == v.tag) {
            val textView = v as TextView
            requireView().findViewById<EditText>(R.id.qty_passed).append(textView.text)
            return
        }
        when (v.id) {
            R.id.t9_key_backspace -> {
                val editable = requireView().findViewById<EditText>(R.id.qty_passed).text
                val length = editable.length
                // For example, "123" has length 3, so the character range 2 to 3 is deleted,
                // leaving "12".
                if (length > 0) editable.delete(length - 1, length)
                return
            }
            R.id.t9_key_done -> {
                hideCustomKeyboard()
                return
            }
            else -> {}
        }
    }

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    /**
     * While the system keyboard is up, the NumberKeyboard and submit button are hidden so they do
     * not compete with it for space; both return when it closes.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (!isAdded) return
        if (visible) {
            requireView().findViewById<NumberKeyboard>(R.id.number_keyboard).visibility = View.GONE
            requireView().findViewById<ImageButton>(R.id.submit_report_settings).visibility =
                View.GONE
        } else {
            requireView().findViewById<NumberKeyboard>(R.id.number_keyboard).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.submit_report_settings).visibility =
                View.VISIBLE
        }
    }


    /**
     * Cancels any running slide first, so a hide still in progress cannot set the layout to GONE
     * after this show. The isKeyboardVisible flag makes repeated touches start the slide-in only
     * once.
     */
    fun showCustomKeyboard() {
        requireView().findViewById<View>(R.id.keyboard_layout).clearAnimation()
        if (!isKeyboardVisible) {
            isKeyboardVisible = true
            val ip = requireView().findViewById<EditText>(R.id.qty_passed)
            ip.isCursorVisible = true

            // The fragment must be attached, because activity!! throws otherwise.
            val animation = AnimationUtils.loadAnimation(
                activity!!, R.anim.slide_in_quickplay
            )
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // The layout becomes visible when the animation starts, so the slide-in is
                    // drawn.
                    requireView().findViewById<View>(R.id.keyboard_layout).visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            requireView().findViewById<View>(R.id.keyboard_layout).startAnimation(animation)
        }
    }

    /**
     * Mirror of showCustomKeyboard. The default duration is 300 ms and overrides the duration from
     * the loaded animation. The flag makes a second call do nothing.
     */
    fun hideCustomKeyboard(duration: Long = 300) {
        requireView().findViewById<View>(R.id.keyboard_layout).clearAnimation()
        if (isKeyboardVisible) {
            isKeyboardVisible = false
            val ip = requireView().findViewById<EditText>(R.id.qty_passed)
            ip.isCursorVisible = false

            val animation = AnimationUtils.loadAnimation(
                activity!!, R.anim.slide_out_quickplay
            )
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                // The layout is hidden only after the slide-out finishes, so the animation stays
                // visible while it runs.
                override fun onAnimationEnd(animation: Animation) {
                    requireView().findViewById<View>(R.id.keyboard_layout).visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            animation.duration = duration
            requireView().findViewById<View>(R.id.keyboard_layout).startAnimation(animation)
        }
    }
}
