/*
 * Collects one quantity for an inspection setting in one of three modes, chosen by the "whereFrom"
 * argument: loading quantity, B-grade or A-grade. onCreateView reads the arguments, and
 * onViewCreated then builds the repository and presenter, sets up the mode's UI and, outside
 * B-grade, loads the stored history once into the list. In the loading and A-grade modes the done
 * button saves an InspectionHistory through the presenter. Its success callback sends RESULT_OK to
 * the target fragment and pops this screen. In B-grade mode the quantity goes to
 * DefectInspectionFragment instead, and that fragment's result is passed on to this fragment's own
 * target.
 */
package co.jp.quarorix.idas.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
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
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.InspectionSettingPO
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.presenter.PercentageDefect.PercentageDefectContract
import co.jp.quarorix.idas.presenter.PercentageDefect.PercentageDefectPresenter
import co.jp.quarorix.idas.repositories.ReportSettingsLocalDataSource
import co.jp.quarorix.idas.ui.percentinspection.DefectInspectionFragment
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.SwipeToDeleteCallback
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.utility.observeOnce

import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject
import com.pixplicity.easyprefs.library.Prefs

import java.util.ArrayList
import java.util.Date
import java.util.UUID

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator

/**
 * Acts as the view side of PercentageDefectContract, and only some of the contract's callbacks do
 * anything on this screen.
 */
class PassedFragment : BaseFragment(), PercentageDefectContract.MVPView {
    /**
     * Stays null in B-grade mode because initRecyclerView is skipped there, so every use of it is
     * null-safe.
     */
    var adapter: SimpleHistoryAdapter? = null
    private var selectedSKUItem: SKUItem? = null
    private var selectedStyle: GroupStyle? = null
    private var selectedCheckType: String? = null
    private var selectedFactoryLine: String? = null
    private var whereFrom: String? = null
    private var inspectionSettings: InspectionSetting? = null
    /**
     * Passed to Utility.getInspectionTypeNameText when opening the B-grade defect screen. It stays
     * "en" unless a stored language can be parsed.
     */
    private var langCode: String = "en"

    private lateinit var presenter: PercentageDefectContract.Presenter

    /**
     * Runs when the fragment is constructed, before any arguments exist. If the stored JSON parses
     * to null, the default language code is kept.
     */
    init {
        val gson = Gson()
        val json = Prefs.getString("selectedLanguage", "")
        val appLanguage: AppLanguage? = gson.fromJson(json, AppLanguage::class.java)
        if (appLanguage != null) {
            langCode = appLanguage.code
        }
    }

    companion object {
        /**
         * The bundle keys must match the ones read in onCreateView. The factory line and style may
         * be null, and an absent style leaves selectedStyle null in B-grade mode.
         */
        fun newInstance(inspectionSettings: InspectionSetting, from: String,
                        selectedSKUItem: SKUItem, selectedFactoryLine: String? = null, selectedStyle: GroupStyle? = null): PassedFragment {
            val fragment = PassedFragment()
            val args = Bundle()
            args.putParcelable("keyInspectionObject", inspectionSettings)
            args.putParcelable("selectedSKUItem", selectedSKUItem)
            args.putString("selectedFactoryLine", selectedFactoryLine)
            args.putString("whereFrom", from)
            args.putParcelable("style", selectedStyle)
            fragment.arguments = args
            return fragment
        }

        /**
         * Stores the Parse-backed setting under the same key as the other overload and puts no
         * style in the bundle, so selectedStyle is null for fragments created this way.
         */
        fun newInstance(inspectionSettingParseObject: InspectionSettingPO, from: String, selectedSKUItem: SKUItem,
                        selectedFactoryLine: String?): PassedFragment {
            val bf = PassedFragment()
            val bundle = Bundle()
            bundle.putParcelable("keyInspectionObject", inspectionSettingParseObject)
            bundle.putParcelable("selectedSKUItem", selectedSKUItem)
            bundle.putString("whereFrom", from)
            bundle.putString("selectedFactoryLine", selectedFactoryLine)
            bf.arguments = bundle
            return bf
        }
    }

    /**
     * The arguments are read here, so they are ready before onViewCreated picks the mode and
     * builds the history query. The style group id passed to checkSyncExpiry may be null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_passed, container, false)
        initProgress(view)
        whereFrom = arguments?.getString("whereFrom")
        inspectionSettings = arguments?.getParcelable("keyInspectionObject")
        selectedSKUItem = arguments?.getParcelable("selectedSKUItem")
        selectedFactoryLine = arguments?.getString("selectedFactoryLine")
        selectedCheckType = inspectionSettings?.checkType
        selectedStyle = arguments?.getParcelable("style")
        val styleId = inspectionSettings?.inspectionStyle?.groupId
        checkSyncExpiry(styleId)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // B-grade hides the history list, so no adapter or swipe handling is created for it.
        if (whereFrom != "B-GRADE") {
            initRecyclerView()
        }

        val dataSource = PercentageRemoteDataSource.getInstance()
        val localDataSource = PercentageLocalDataSource(view.context)
        val repo = PercentageDefectRepository(dataSource, localDataSource)
        // The presenter field is assigned only through setPresenter. The object built here is not
        // stored by this fragment.
        PercentageDefectPresenter(repo, this)
        // The mode maps to a report type as follows: "Inline Inspection" gives LOADING-QUANTITY,
        // "B-GRADE" gives B-GRADE, and anything else, including null, gives A-GRADE with the
        // A-grade UI.
        val reportType = when (whereFrom) {
            "Inline Inspection" -> {
                initForLoadingQty(view); "LOADING-QUANTITY" }
            "B-GRADE" -> { initForBGrade(); "B-GRADE" } else -> { initForAGrade(view); "A-GRADE" }
        }

        if (whereFrom != "B-GRADE") {
            // The !! throws if the setting or its tempId is missing.
            val settingTempId = inspectionSettings?.tempId!!
            observeHistory(settingTempId, reportType) // Observe local history
        }

        requireView().findViewById<ImageButton>(R.id.done_btn)
                .setOnClickListener {
                    // The button is disabled before anything else, so repeated taps cannot submit
                    // twice. Only the zero-quantity branch turns it back on, so a published or
                    // locked setting leaves it disabled.
                    requireView().findViewById<ImageButton>(R.id.done_btn).isEnabled = false
                    // A published or locked setting shows its toast inside the check and nothing
                    // is saved.
                    if (!isSettingPublishedOrLocked(inspectionSettings)) {
                        // An empty field is treated as a cancel: the target gets RESULT_CANCELED
                        // and this screen is popped.
                        if (requireView().findViewById<EditText>(R.id.qty_passed).text.toString().isEmpty()) {
                            hideSoftKeyBoard()
                            targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, Intent())
                            fragmentManager!!.popBackStack()
                        } else if (requireView().findViewById<EditText>(R.id.qty_passed).text.toString().toInt() == 0) {
                            showToast(getString(R.string.greater_zero))
                            requireView().findViewById<ImageButton>(R.id.done_btn).isEnabled = true
                        } else {
                            hideSoftKeyBoard()
                            // B-grade never reaches this point because its done button is hidden.
                            // Only the two remaining report types are possible here.
                            val inspectionReportType = if (whereFrom == "Inline Inspection") "LOADING-QUANTITY" else "A-GRADE"
                            val localDataSource = ReportSettingsLocalDataSource(view.context)
                            // The setting is updated locally before the new history entry is
                            // added.
                            localDataSource.updateInspectionSettings(inspectionSettings!!, null, Utility.isNetworkAvailable(view.context))
                            val qanPassed = requireView().findViewById<EditText>(R.id.qty_passed).text.toString()

                            // A random UUID becomes the entry's tempId.
                            val historyId = UUID.randomUUID().toString()
                            val inspectionHistory = InspectionHistory(
                                    quantity = qanPassed,
                                    tempId = historyId,
                                    inspectionSettingTempId = inspectionSettings!!.tempId,
                                    skuItem = selectedSKUItem,
                                    reportType = inspectionReportType,
                                    factoryLinesId = selectedFactoryLine,
                                    inspectionSetting = inspectionSettings!!,
                                    checkType = inspectionSettings?.checkType,
                                    createdAt = Date().time
                            )

                            // The outcome comes back through onAddInspectionReportSuccess or one
                            // of the error callbacks.
                            presenter.addInspectionReport(inspectionHistory, Utility.isNetworkAvailable(view.context))
                        }
                    }
                }

        // The keyboard is opened at once, so the user can type the quantity straight away.
        requireView().findViewById<EditText>(R.id.qty_passed).also { showSoftKeyBoard(it) }
        requireView().findViewById<EditText>(R.id.qty_passed)?.apply {
            setOnEditorActionListener { _, actionId, _ ->
                return@setOnEditorActionListener when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        hideSoftKeyBoard()
                        if (whereFrom == "B-GRADE") {
                            requireView().findViewById<Button>(R.id.select_defect_btn).performClick()
                        } else {
                            requireView().findViewById<ImageButton>(R.id.done_btn).performClick()
                        }
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Sets the label and icon for the loading mode. SRC_IN replaces the icon's colour with the
     * loading tint while keeping its shape.
     */
    private fun initForLoadingQty(view: View) {
        requireView().findViewById<TextView>(R.id.grade_quality_text).text =
                getString(R.string.loading_qty)
        requireView().findViewById<ImageView>(R.id.pass_image).setImageDrawable(
                activity!!.resources.getDrawable(R.drawable.ic_icon_loading_quantity,
                        activity!!.theme))
        requireView().findViewById<ImageView>(R.id.pass_image).setColorFilter(
                ActivityCompat.getColor(view.context, R.color.loading_qty_bg),
                android.graphics.PorterDuff.Mode.SRC_IN)
    }

    /**
     * Swaps the done button for the defect-selection button and hides the history title and list.
     */
    private fun initForBGrade() {
        requireView().findViewById<TextView>(R.id.grade_quality_text).text =
                getString(R.string.b_grade_quantity)
        requireView().findViewById<ImageView>(R.id.pass_image).setImageDrawable(
                activity!!.resources.getDrawable(R.drawable.ic_dislike_thumb, activity!!.theme))
        requireView().findViewById<ImageButton>(R.id.done_btn).visibility = View.GONE
        requireView().findViewById<Button>(R.id.select_defect_btn).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.history_title).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.history_recyclerView).visibility = View.GONE
        requireView().findViewById<Button>(R.id.select_defect_btn).setOnClickListener {
            // Unlike the done button, an empty field here only shows a toast and the screen stays
            // open.
            if (requireView().findViewById<EditText>(R.id.qty_passed).text.toString().isEmpty()) {
                showToast(getString(R.string.please_provide_qutantiy))
            } else if (requireView().findViewById<EditText>(R.id.qty_passed).text.toString().toInt() == 0) {
                showToast(getString(R.string.greater_zero))
                requireView().findViewById<ImageButton>(R.id.done_btn).isEnabled = true
            } else {
                hideSoftKeyBoard()
                // The defect screen is added on top rather than replacing this one. This fragment
                // stays beneath it as the target and gets the BGRADE_QUANTITY_REQUEST_CODE result
                // in onActivityResult.
                val transaction = activity!!.supportFragmentManager.beginTransaction()
                val fragment = DefectInspectionFragment.newInstance(
                        inspectionSettings!!,
                        selectedSKUItem!!,
                        selectedStyle,
                        selectedStyle?.defectFormat?.id ?: "",
                        Utility.getInspectionTypeNameText(inspectionSettings?.inspectionTypeObj, langCode),
                        requireView().findViewById<EditText>(R.id.qty_passed).text.toString().toInt())
                fragment.setTargetFragment(this, Constants.BGRADE_QUANTITY_REQUEST_CODE)
                transaction.addToBackStack(fragment.javaClass.name)
                transaction.add(R.id.container, fragment, tag)
                transaction.commit()
                // The B-grade origin is also stored in Prefs under "whereFrom".
                Prefs.putString("whereFrom", "B-GRADE")
            }
        }
    }

    /**
     * Sets the A-grade label and icon and tints the icon with the A-grade colour.
     */
    private fun initForAGrade(view: View) {
        requireView().findViewById<TextView>(R.id.grade_quality_text).text =
                getString(R.string.a_grade_qty)
        requireView().findViewById<ImageView>(R.id.pass_image).setImageDrawable(
                activity!!.resources.getDrawable(R.drawable.ic_a_grade, activity!!.theme))
        requireView().findViewById<ImageView>(R.id.pass_image).setColorFilter(
                ActivityCompat.getColor(view.context, R.color.a_grade_bg), android.graphics.PorterDuff.Mode.SRC_IN)
    }

    /**
     * The presenter is cast to its concrete class because getLiveHistory is not on the contract.
     * observeOnce takes a single emission, which is converted to a history list through a string
     * round trip in Converters. The SKU id !! throws when no SKU was passed.
     */
    private fun observeHistory(settingTempId: String, reportType: String) {
        (presenter as PercentageDefectPresenter).getLiveHistory(settingTempId,
                reportType, selectedCheckType, selectedSKUItem?.id!!, selectedFactoryLine).observeOnce(this, Observer {
            if (it != null) {
                val historyJson = Converters.fromDataTableToString(it)
                val histories = Converters.fromStringToHistory(historyJson)
                adapter?.historyList = histories
                adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * The setup is skipped when the fragment is detached. The adapter starts with an empty mutable
     * list, and tapping a row does nothing.
     */
    private fun initRecyclerView() {
        if (activity != null) {
            if (isAdded) {
                val linearLayoutManager = LinearLayoutManager(activity!!)
                linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                requireView().findViewById<RecyclerView>(R.id.history_recyclerView).layoutManager = linearLayoutManager
                adapter = SimpleHistoryAdapter(mutableListOf(), object : SimpleHistoryAdapter.OnItemClick {
                    override fun onItemClick(history: InspectionHistory) {
                    }
                })
                requireView().findViewById<RecyclerView>(R.id.history_recyclerView).itemAnimator = FadeInLeftAnimator()
                // The animation durations are in milliseconds.
                requireView().findViewById<RecyclerView>(R.id.history_recyclerView).itemAnimator!!.addDuration = 500
                requireView().findViewById<RecyclerView>(R.id.history_recyclerView).itemAnimator!!.moveDuration = 100
                requireView().findViewById<RecyclerView>(R.id.history_recyclerView).itemAnimator!!.removeDuration = 300
                requireView().findViewById<RecyclerView>(R.id.history_recyclerView).itemAnimator!!.changeDuration = 300
                requireView().findViewById<RecyclerView>(R.id.history_recyclerView).adapter = adapter

                // Swiping alone does nothing; removal starts only from onDeleteClicked.
                val swipeHandler = object : SwipeToDeleteCallback(activity!!, R.drawable.ic_del_icon) {
                    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    }

                    override fun onDeleteClicked(itemPosition: Int) {
                        // The entry is read before it is removed, so it can still be deleted or
                        // put back after the animation.
                        val inspectionHistory = adapter?.historyList?.get(itemPosition)
                        (adapter?.historyList as MutableList<InspectionHistory>?)?.removeAt(itemPosition)
                        adapter?.notifyItemRemoved(itemPosition)
                        // Delete after the removal animation has run
                        Handler().postDelayed({
                            if (inspectionHistory != null) {
                                // If the fragment has been detached by then, the row stays removed
                                // from the list but no delete is requested.
                                val host = activity ?: return@postDelayed
                                val networkAvailable = Utility.isNetworkAvailable(host)
                                val inspectionSetting = inspectionHistory.inspectionSetting
                                // The delete is chosen in this order. A published setting whose
                                // entry has not synced is deleted locally. Otherwise, with a
                                // network the delete goes online. Without a network, an open
                                // setting is deleted locally. Example: a published, synced entry
                                // while offline reaches the last check, which shows the published
                                // toast and returns true, so the row is put back.
                                if (inspectionSetting != null && inspectionSetting.isPublished && !inspectionHistory.isSynced) {
                                    deleteInspectionHistoryReport(inspectionHistory, false)
                                } else if (networkAvailable) {
                                    deleteInspectionHistoryReport(inspectionHistory, true)
                                } else if (!isSettingPublishedOrLocked(inspectionHistory.inspectionSetting)) {
                                    deleteInspectionHistoryReport(inspectionHistory, false)
                                } else {
                                    val list = adapter?.historyList as MutableList<InspectionHistory>?
                                    val index = itemPosition.coerceAtMost(list?.size ?: 0)
                                    list?.add(index, inspectionHistory)
                                    adapter?.notifyItemInserted(index)
                                }
                            }
                        }, 300)
                    }
                }

                val itemTouchHelper = ItemTouchHelper(swipeHandler)
                itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.history_recyclerView))
            }
        }
    }

    /**
     * The message is logged and shown only while the fragment is attached.
     */
    override fun error(res: Int) {
        if (isAdded && activity != null) {
            HyperLog.d("PassedFragment", "Request error: ${App.context.getString(res)}")
            showToast(res)
        }
    }

    /**
     * A sync is triggered either way. Only add_failure gets a toast, and in both cases the target
     * receives RESULT_OK and this screen is popped.
     */
    override fun onAddInspectionReportSuccess(msgResId: Int, inspectionHistory: InspectionHistory?) {
        if (activity == null)
            return

        App.triggerSync()

        if (msgResId == R.string.add_failure) {
            showToast(msgResId)
        }
        targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
        fragmentManager!!.popBackStack()
    }

    /**
     * Replaces the adapter's list with the loaded entries. The cast expects the list to be
     * mutable, because swipe deletes remove from it in place.
     */
    override fun onInspectionHistorySuccess(inspectionReportHistory: List<InspectionHistory>) {
        if (activity == null)
            return

        adapter?.historyList = inspectionReportHistory as MutableList<InspectionHistory>
        adapter?.notifyDataSetChanged()
    }

    /**
     * Nothing is requested once the fragment has no activity.
     */
    fun deleteInspectionHistoryReport(inspectionHistory: InspectionHistory, isOnline: Boolean) {
        if (activity != null) {
            presenter.deleteInspectionHistory(inspectionHistory, isOnline)
        }
    }

    /**
     * Shows or hides the progress dialog, and does nothing once detached.
     */
    override fun loading(active: Boolean) {
        if (activity == null)
            return

        if (active) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    /**
     * Logs and shows the error text only while the fragment is attached.
     */
    override fun error(error: String) {
        if (isAdded && activity != null) {
            HyperLog.d("PassedFragment", "Request error: $error}")
            showToast(error)
        }
    }

    /**
     * This is the only assignment of the lateinit field. It must run before the done button,
     * observeHistory or a swipe delete uses the presenter.
     */
    override fun setPresenter(presenter: PercentageDefectContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * The sync is triggered even when the fragment is detached, but the toast is shown only while
     * it is attached.
     */
    override fun onDeleteInspectionHistorySuccess(messageResId: Int) {
        App.triggerSync()

        if (isAdded && activity != null) {
            showToast(messageResId)
        }
    }

    /**
     * This callback and the other empty overrides below have no effect on this screen.
     */
    override fun onProductionQuantity(value: String) {

    }

    override fun onAGradeQuantity(value: String) {
    }

    override fun onAddInspectionSave(inspectionCount: Int) {
    }

    override fun onTemplateById(parseObject: ParseObject) {
    }

    override fun onAddInspectionReportObject(msg: String, inspection: InspectionHistory?) {
    }

    override fun onAddHistoryComplete() {
    }

    override fun dataNotAvailable() {
    }

    /**
     * Tells the target the entry was cancelled, then leaves the rest of back handling to the base
     * class.
     */
    override fun onBackPressed(): Boolean {
        hideSoftKeyBoard()
        targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, Intent())
        return super.onBackPressed()
    }

    /**
     * Blank messages are not shown, and the rejected entry is not put back in the list here.
     */
    override fun onInspectionHistoryRejected(message: String, inspectionHistory: InspectionHistory) {
        if (activity == null)
            return

        if (message.isNotBlank()) {
            showToast(message)
        }
    }

    /**
     * The published check runs first, so a setting that is both published and locked shows only
     * the published toast. The toast is a side effect, so every caller that gets true has already
     * shown a message.
     */
    fun isSettingPublishedOrLocked(inspectionSettings: InspectionSetting?): Boolean {
        if (inspectionSettings != null && inspectionSettings.isPublished == true) {
            showToast(R.string.inspection_setting_published_msg)
            return true
        } else if (inspectionSettings != null && inspectionSettings.isLocked == true) {
            showToast(R.string.inspection_setting_locked_msg)
            return true
        }
        return false
    }

    override fun content() {
    }

    override fun onGetDefectItemSuccess(defectItemModel: ArrayList<DefectItemModel>) {
    }

    override fun onGetDefectCategorySuccess(defectCategory: ArrayList<DefectCategory>) {

    }

    /**
     * Any result for the B-grade request code is passed on as RESULT_OK with the child's data,
     * whatever the child's result code. This fragment then pops itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.BGRADE_QUANTITY_REQUEST_CODE) {
            if (isAdded) {
                targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, data)
                fragmentManager!!.popBackStack()
            }
        }
    }
}
