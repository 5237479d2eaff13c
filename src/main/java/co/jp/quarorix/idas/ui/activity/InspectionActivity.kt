/*
 * Runs one inspection screen, using the inspection type, style, group and setting passed in the
 * launching intent. onCreate starts observing the stored setting through LiveData. Each change
 * updates the locked or published warning banner, adds the matching inspection fragment to the
 * container once, and passes the setting to that fragment. Pull-to-refresh asks the presenter to
 * fetch the setting again. A sync broadcast or an edit-setting activity result restarts the
 * observation. The observer, the back-stack listener and the result handler share
 * inspectionSetting, isSettingLockedOrPublished and isUpdate.
 */
package co.jp.quarorix.idas.ui.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.data.remote.InspectionRemoteDataSource
import co.jp.quarorix.idas.data.repository.InspectionRepository
import co.jp.quarorix.idas.datatables.InspectionDataTable
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.relationdata.InspectionAndHistoryList
import co.jp.quarorix.idas.presenter.inspection.InspectionContract
import co.jp.quarorix.idas.presenter.inspection.InspectionPresenter
import co.jp.quarorix.idas.repositories.ReportSettingsLocalDataSource
import co.jp.quarorix.idas.ui.camerainspection.CameraInspectionFragment
import co.jp.quarorix.idas.ui.inlineinspection.InlineInspectionFragment
import co.jp.quarorix.idas.ui.percentinspection.DefectInspectionFragment
import co.jp.quarorix.idas.ui.percentinspection.PercentInspectionFragment
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.Utility

import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.pixplicity.easyprefs.library.Prefs

import kotlinx.android.synthetic.main.activity_inspection.*

class InspectionActivity : BaseActivity(), InspectionContract.MVPView {
    // These three come from the launching intent; initFragments, the fragment factories and
    // observeInspection read them later.
    var inspectionType: InspectionType? = null
    var groupStyle: GroupStyle? = null
    var group: Group? = null
    // This is assigned only through setPresenter, and the refresh listener reads it, so it must be
    // set before the first pull-to-refresh.
    private lateinit var presenter: InspectionContract.Presenter
    // This is true for the first change the observer receives and again after an edit-setting
    // result; the observer clears it after each delivery.
    var isUpdate = true
    // This selects the language of the title text and stays "en" when no saved language parses.
    private var langCode: String = "en"

    // This runs at construction, before onCreate; the saved preference holds an AppLanguage as
    // JSON, and a null parse result leaves langCode unchanged.
    init {
        val pValue = Prefs.getString("selectedLanguage", "")
        val selectedLanguage = Gson().fromJson(pValue, AppLanguage::class.java)
        selectedLanguage?.let {
            langCode = it.code
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inspection)

        inspectionType = intent.getParcelableExtra("inspectionType")
        groupStyle = intent.getParcelableExtra("groupStyle")
        group = intent.getParcelableExtra("group")
        // This intent copy is only handed to observeInspection; the inspectionSetting property is
        // filled later by the observer.
        val inspectionSetting =
            intent.getParcelableExtra<InspectionSetting>("addInspectionReport")

        initLayout()
        // The receiver registered here is unregistered in onDestroy.
        registerReceiver(syncCompleteBroadcastReceiver, IntentFilter("syncCompleteBroadcastIntent"))

        setActionTitle(Utility.getInspectionTypeNameText(inspectionType, langCode))

        addBackStackChangedListener()

        // The presenter is built with this activity as its view.
        InspectionPresenter(this, InspectionRepository(ReportSettingsLocalDataSource(this), InspectionRemoteDataSource.instance), this)

        // The refresh uses the last setting the observer received, not the intent extra.
        swipe_refresh_layout.setOnRefreshListener {
            //onRefresh call web method to fetch setting
            this@InspectionActivity.inspectionSetting?.let { inspectionSettingsData ->
                if (inspectionSettingsData.id != null) {
                    presenter.getInspectionSetting(
                        hashMapOf(
                            "id" to inspectionSettingsData.id!!,
                            "tempId" to inspectionSettingsData.tempId!!
                        ), true
                    )
                } else {
                    // With nothing to fetch, the spinner stops at once; otherwise it runs until
                    // error or onInspectionSettingReceived clears it.
                    swipe_refresh_layout.isRefreshing = false
                }
            } ?: run {
                swipe_refresh_layout.isRefreshing = false
            }
        }

        // If the intent carries no setting, a toast is shown and the activity finishes.
        observeInspection(inspectionSetting)
    }

    // The last entry in the fragments list is taken as the top screen. The banner shows only when
    // that screen is an inspection fragment and the setting is locked or published. For example,
    // pushing another fragment hides the banner, and popping back to a locked report shows it
    // again.
    private fun addBackStackChangedListener() {
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.fragments.size > 0) {
                val fragment = supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1]
                if (isInspectionFragment(fragment)) {
                    if (isSettingLockedOrPublished) {
                        report_err_msg?.visibility = VISIBLE
                    } else {
                        report_err_msg?.visibility = GONE
                    }
                } else {
                    report_err_msg?.visibility = GONE
                }
            }
        }
    }

    override fun loading(active: Boolean) {

    }

    override fun content() {

    }

    override fun onAddInspectionSuccess(
        message: String,
        inspectionSetting: InspectionSetting?
    ) {

    }

    // A failed request logs the message and ends any running refresh spinner.
    override fun error(res: Int) {
        HyperLog.d("InspectionActivity", "Request error: ${App.context.getString(res)}")
        if (swipe_refresh_layout.isRefreshing) {
            swipe_refresh_layout.isRefreshing = false
        }
    }

    override fun error(error: String) {
        HyperLog.d("InspectionActivity", "Request error: $error")
        if (swipe_refresh_layout.isRefreshing) {
            swipe_refresh_layout.isRefreshing = false
        }
    }

    override fun dataNotAvailable() {

    }

    override fun onUpdateInspectionSuccess(
        message: String,
        inspectionSetting: InspectionSetting?
    ) {

    }

    override fun onProductionQuantity(value: String) {

    }

    override fun onLoadingQuantity(value: String, inspectionSave: String) {

    }

    override fun onInspectionSettingWithHistorySuccess(inspectionAndHistoryList: InspectionAndHistoryList?) {

    }

    // This only ends the refresh; the setting shown on screen comes from the LiveData observer.
    override fun onInspectionSettingReceived(inspectionSetting: InspectionSetting?) {
        if (swipe_refresh_layout.isRefreshing) {
            swipe_refresh_layout.isRefreshing = false
        }
    }

    override fun setPresenter(presenter: InspectionContract.Presenter) {
        this.presenter = presenter
    }

    // The observer writes this value and the back-stack listener reads it.
    var isSettingLockedOrPublished = false

    // The pop happens first, so the check sees the remaining fragments; the title is restored only
    // when exactly one inspection fragment is left.
    override fun onBackPressed() {
        super.onBackPressed()
        if (isInspectionScreen()) {
            setActionTitle(Utility.getInspectionTypeNameText(inspectionType, langCode))
        }
    }

    private fun isInspectionScreen(): Boolean {
        return supportFragmentManager.fragments.size == 1 && isInspectionFragment(supportFragmentManager.fragments[0])
    }

    // DefectInspectionFragment is not counted here, so the banner hides while it is on top.
    fun isInspectionFragment(fragment: Fragment?): Boolean {
        return (fragment != null && (fragment is PercentInspectionFragment || fragment is InlineInspectionFragment || fragment is CameraInspectionFragment))
    }

    // On a sync broadcast, the activity waits 300 ms, then re-observes the last received setting.
    // If none has arrived yet, observeInspection finishes the activity.
    private val syncCompleteBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // Handler() binds to the looper of the current thread, here the main thread on which
            // onReceive runs.
            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (ctx != null) {
                        observeInspection(inspectionSetting)
                    }
                }
            }, 300)
        }
    }


    // This is the current LiveData source; observeInspection replaces it on each call.
    var liveData: LiveData<InspectionDataTable>? = null
    var inspectionSetting: InspectionSetting? = null

    // The shared observer is removed from the old source before a new one is attached, so only one
    // query feeds it. groupStyle must be non-null here. A null setting, or no LiveData, leads to a
    // toast and finish; the return inside let skips that path.
    fun observeInspection(setting: InspectionSetting?) {
        setting?.let {
            if (liveData != null) {
                liveData!!.removeObserver(observer)
            }

            liveData = ReportSettingsLocalDataSource(
                this@InspectionActivity
            ).getInspectionSetting(it, groupStyle?.id!!)

            liveData?.let { data ->
                data.observe(this, observer)
                return
            }
        }

        showToast(getString(R.string.inspection_empty))
        finish()
    }

    // Each emitted table row is turned into a string and then into an InspectionSetting. A null
    // row finishes the activity.
    val observer = object : Observer<InspectionDataTable> {
        override fun onChanged(inspectionTable: InspectionDataTable?) {
            inspectionTable?.let {
                val setting: InspectionSetting =
                    Converters.fromStringInspectionSetting(Converters.fromInspectionSettingTable(it))
                // Refresh stays off unless the branch below finds the setting locked.
                swipe_refresh_layout.isEnabled = false
                // An empty fragment list counts as the inspection screen, so the first load can
                // show the banner.
                val inspectionFragment: Boolean = if (supportFragmentManager.fragments.size > 0) {
                    isInspectionFragment(supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1])
                } else true
                isSettingLockedOrPublished = setting.isLocked || setting.isPublished
                inspectionSetting = setting
                inspectionSetting?.let { currentSetting ->
                    if (inspectionFragment) {
                        report_err_msg?.visibility = VISIBLE
                        if (currentSetting.isPublished) {
                            report_err_msg?.text = getString(R.string.report_published_warning)
                        } else if (currentSetting.isLocked) {
                            report_err_msg?.text = getString(R.string.report_locked_warning)
                            swipe_refresh_layout.isEnabled = true
                        } else {
                            report_err_msg?.visibility = GONE
                        }
                    } else {
                        report_err_msg?.visibility = GONE
                    }
                    // The fragment is added only once; later changes just update it through
                    // reloadViewsOnUpdate. isUpdate is then reset so later changes arrive with
                    // update false.
                    initFragments()
                    reloadViewsOnUpdate(currentSetting, isUpdate)
                    isUpdate = false
                    return
                }
            }
            showToast(getString(R.string.inspection_empty))
            finish()
        }
    }


    // If the container already holds a fragment, the method returns, so the fragment is created
    // only once per activity instance.
    fun initFragments() {

        //check as the fragment should load first time only
        if (supportFragmentManager.findFragmentById(R.id.container) != null)
            return
        // The type is chosen by its name string; any other name adds no fragment. The Camera
        // branch also needs inspectionSetting to be non-null.
        when (inspectionType?.name) {
            "AQL Inspection", "100% Inspection", "Random Inspection" -> addFragmentToContainer(
                PercentInspectionFragment.newInstance(group, inspectionType!!, groupStyle!!, inspectionSetting)
            )

            "Inline Inspection" -> addFragmentToContainer(
                InlineInspectionFragment.newInstance(group, inspectionType!!, groupStyle!!, inspectionSetting)
            )
            "Camera" -> addFragmentToContainer(
                CameraInspectionFragment.newInstance(group, inspectionType!!, groupStyle!!, inspectionSetting!!)
            )
        }
    }

    // The setting is passed to whichever of the three inspection fragments sits in the container;
    // any other fragment is left untouched.
    fun reloadViewsOnUpdate(inspectionSetting: InspectionSetting?, update: Boolean) {
        if (supportFragmentManager.findFragmentById(R.id.container) is PercentInspectionFragment) {
            (supportFragmentManager.findFragmentById(R.id.container) as PercentInspectionFragment).updateReportSettings(
                inspectionSetting,
                update
            )
        } else if (supportFragmentManager.findFragmentById(R.id.container) is InlineInspectionFragment) {
            (supportFragmentManager.findFragmentById(R.id.container) as InlineInspectionFragment).updateReportSettings(
                inspectionSetting,
                update
            )
        } else if (supportFragmentManager.findFragmentById(R.id.container) is CameraInspectionFragment) {
            (supportFragmentManager.findFragmentById(R.id.container) as CameraInspectionFragment).updateReportSettings(
                inspectionSetting!!,
                update
            )
        }
    }

    // Results other than RESULT_OK are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK)
            return

        // The fragment now in the container decides which request codes are handled; a code it
        // does not list is dropped.
        val frag = supportFragmentManager.findFragmentById(R.id.container)

        if (frag is DefectInspectionFragment) {

            when (requestCode) {
                Constants.DEFECT_ITEM_REQUEST_CODE -> {
                    // The defect item extra must be present, because it is asserted non-null.
                    val dm = data?.getParcelableExtra<DefectItemModel>("defectItemModel")!!
                    frag.updateDefect(dm)
                }
            }
        } else if (frag is CameraInspectionFragment) {
            when (requestCode) {
                Constants.EDIT_REPORT_SETTING_REQUEST_CODE -> {
                    // The setting returned by the editor replaces the observed source; a missing
                    // extra makes observeInspection finish the activity.
                    isUpdate = true
                    observeInspection(data?.getParcelableExtra("addInspectionReport"))
                }
            }
        } else if (frag is PercentInspectionFragment) {
            when (requestCode) {
                Constants.ADD_COMMENT__REQUEST_CODE -> frag.updateComment()
                Constants.EDIT_REPORT_SETTING_REQUEST_CODE -> {
                    isUpdate = true
                    observeInspection(data?.getParcelableExtra("addInspectionReport"))
                }
                // The selected SKU extra may be null and is passed on as it is.
                Constants.SKU_REQUEST_CODE -> frag.updateSelectedSKU(data?.getParcelableExtra("selectedSKUItem"))
            }
        } else if (frag is InlineInspectionFragment) {
            when (requestCode) {
                Constants.EDIT_REPORT_SETTING_REQUEST_CODE -> {
                    isUpdate = true
                    observeInspection(data?.getParcelableExtra("addInspectionReport"))
                }
                Constants.SKU_REQUEST_CODE -> frag.updateSelectedSKU(data?.getParcelableExtra("selectedSKUItem"))
                Constants.BGRADE_QUANTITY_REQUEST_CODE ->
                   frag.updateBGradeValue()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // the catch logs it instead of crashing the destroy.
        try {
            unregisterReceiver(syncCompleteBroadcastReceiver)
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
        }
    }
}
