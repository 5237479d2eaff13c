/*
 * Lists a group's styles from the local database, with search, swipe-to-sync and per-style
 * actions, and sends a chosen style to an inspection screen. onCreate reads the group and its
 * details and, when Google Play services are available, looks up the plan name in the pinned Parse
 * "Contract" so that a "trial" plan gets interstitial ads. onResume loads inspection types from
 * local storage; once they arrive, initializeDataViews builds the adapter, which needs
 * inspectionTypeList, and getOfflineStyles fills it. Tapping a style opens a dialog with one row
 * per inspection type; onClick matches the row id to a type's sort order and, on a trial plan, may
 * show an ad before onInspectionTypeClicked opens the next screen. Style add, edit, clone and read
 * screens all open through launchCreateStyle, and syncing is delegated to the host through
 * IForceSync, which onAttach requires.
 */
package co.jp.quarorix.idas.ui.groups

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.GroupStylesListAdapter
import co.jp.quarorix.idas.data.remote.GroupRemoteDataSource
import co.jp.quarorix.idas.data.repository.GroupRepository
import co.jp.quarorix.idas.datatables.GroupStylesDataTable
import co.jp.quarorix.idas.datatables.InspectionTypeDataTable
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.GroupDetailResponse
import co.jp.quarorix.idas.model.internal.GroupIconState
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.GroupStylesIcon
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.ReportLanguageModel
import co.jp.quarorix.idas.model.response.MemberListResponse
import co.jp.quarorix.idas.presenter.group.GroupContract
import co.jp.quarorix.idas.presenter.group.GroupPresenter
import co.jp.quarorix.idas.repositories.GroupDataRepository
import co.jp.quarorix.idas.repositories.TemplateDataRepository
import co.jp.quarorix.idas.templateimages.TemplateRegisterActivity
import co.jp.quarorix.idas.ui.activity.ImageActivity
import co.jp.quarorix.idas.ui.activity.ReportSettingsActivity
import co.jp.quarorix.idas.ui.styles.StyleBasicInfoActivity
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.EndlessRecyclerViewScrollListener
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.utility.observeOnce

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.FindCallback
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.pixplicity.easyprefs.library.Prefs

import java.util.Date

/**
 * Values sent under "mode" to StyleBasicInfoActivity; launchCreateStyle is called with equal
 * string literals.
 */
const val MODE_ADD = "add"
const val MODE_EDIT = "edit"
const val MODE_CLONE = "clone"
const val MODE_READ_ONLY = "read"

class GroupStylesFragment : BaseFragment(), GroupContract.MVPView, View.OnClickListener {
    /**
     * Set in onCreate from the required "group" argument; later methods read it without checks.
     */
    private lateinit var group: Group
    var groupDetail: GroupDetailResponse? = null
    /**
     * The inspection-type dialog that is open, kept so onInspectionTypeClicked can dismiss it.
     */
    var alertDialog: AlertDialog? = null
    private lateinit var groupStylesPresenter: GroupContract.Presenter
    lateinit var forceSyncCall: IForceSync
    private lateinit var groupStylesListAdapter: GroupStylesListAdapter
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var inspectionTypeList: List<InspectionType>? = null
    /**
     * Created once on first use and then reused, so each onResume observes the same source.
     */
    private var inspectionTypesLiveData: LiveData<List<InspectionTypeDataTable>>? = null
    /**
     * The latest styles source; getOfflineStyles removes its observers before observing a new
     * query.
     */
    private var stylesLiveData: LiveData<*>? = null
    /**
     * Set when a style's dialog is created; onInspectionTypeClicked, onActivityResult and the
     * default argument of launchCreateStyle all read it.
     */
    private var selectedGroupStyle: GroupStyle? = null
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * The last debounced search text; lists reloaded after a deletion or a type load reuse it.
     */
    var searchQuery = ""
    private var langCode = "en"
    private var planName = ""
    /**
     * Reset by each loadAd and set by ad load failures.
     */
    private var isAdLoadFailed = false

    /**
     * Replaces langCode with the code of the stored app language when it parses; otherwise "en"
     * stays.
     */
    init {
        val appLang =
            Gson().fromJson(Prefs.getString("selectedLanguage", ""), AppLanguage::class.java)
        if (appLang != null) langCode = appLang.code
    }

    /**
     * This screen ignores these contract callbacks.
     */
    override fun onStyleSyncSuccess(msg: String) {}
    override fun onUserRoleSuccess(parseObject: List<ParseObject>) {}

    override fun onUpgradePlanError(result: Any) {}
    override fun onAddGroupSuccess(result: Any) {}
    override fun onEditGroupSuccess(result: Any) {}
    override fun dataNotAvailable() {}
    override fun onRemoveGroupSuccess(message: String) {}
    override fun onGroupNameEditSuccess(message: String) {}
    override fun onQuitGroupSuccess(msg: String) {}
    override fun onQuitGroupFailure(msg: String) {}
    override fun onSetGroupUserSuccess(code: Int, message: String) {}


    override fun onGroupDetailsSuccess(groupDetailResponse: GroupDetailResponse) {}
    override fun onMemberListSuccess(
        memberListResponse: MemberListResponse,
        isLoadOnScroll: Boolean
    ) {
    }

    override fun onReportLanguageSuccess(languages: ArrayList<ReportLanguageModel>) {}

    override fun onGroupListSuccess(
        groups: List<Group>,
        isLoadOnScroll: Boolean,
        searchId: Int
    ) {
    }


    companion object {
        fun newInstance(
            groupDetailResponse: GroupDetailResponse?,
            group: Group
        ): GroupStylesFragment {
            val args = Bundle().apply {
                putParcelable("group", group)
                putParcelable("groupDetail", groupDetailResponse)
            }
            val fragment = GroupStylesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        group = arguments!!.getParcelable("group")!!
        groupDetail = arguments?.getParcelable<GroupDetailResponse?>("groupDetail")
        // Copies the detail's level and conversion value onto the group passed to later screens;
        // without details both become null.
        group.inspectionLevel = groupDetail?.inspectionLevel
        group.conversionValue = groupDetail?.conversionValue?.toDouble()
        // Ad setup is only attempted when Google Play services are available.
        if (activity?.let { Utility.isGooglePlayServicesAvailable(it) } == true) {
            getPinnedLocalData()
        }
    }

    /**
     * Loads an ad only for a "trial" plan (case-insensitive) with network, and only when no load
     * is in progress; with no ad object the safe calls do nothing. Exceptions are logged, not
     * rethrown.
     */
    private fun loadAd() {
        try {
            isAdLoadFailed = false
            if (planName.equals("trial", ignoreCase = true)) {
                if (Utility.isNetworkAvailable(App.context))
                    if (mInterstitialAd == null || !mInterstitialAd!!.isLoading) {
                        mInterstitialAd?.adListener = object : AdListener() {
                            override fun onAdFailedToLoad(errorCode: Int) {
                                super.onAdFailedToLoad(errorCode)
                                com.hypertrack.hyperlog.HyperLog.v(
                                    "Ad load",
                                    "Failed error code: $errorCode"
                                )
                                Log.v("Ad load", "Failed error code: $errorCode")
                                isAdLoadFailed = true
                            }
                        }
                        mInterstitialAd?.loadAd(AdRequest.Builder().build())
                    }
            }
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
            com.hypertrack.hyperlog.HyperLog.d(
                "GroupDetailsFragment",
                "App crashed while loading ad with message: ${e.message}"
            )
        }
    }

    /**
     * Creates the interstitial only for a trial plan, then starts its first load.
     */
    private fun initAd() {
        if (planName.equals("trial", ignoreCase = true)) {
            mInterstitialAd = InterstitialAd(context)
            mInterstitialAd?.adUnitId = "ca-app-pub-0000000000000000/0000000000"
            loadAd()
        }
    }

    /**
     * Reads the first pinned "Contract", fetches its "plan" from the local datastore and, when it
     * has a "name", stores it and sets up ads. Errors and empty results are ignored, and until the
     * callback runs planName stays "", so clicks take the no-ad path.
     */
    private fun getPinnedLocalData() {
        val query = ParseQuery.getQuery<ParseObject>("Contract")
        query.fromLocalDatastore()
        query.findInBackground(object : FindCallback<ParseObject?> {
            override fun done(objects: MutableList<ParseObject?>?, e: ParseException?) {
                if (e == null) {
                    val contractCount = objects?.size ?: 0

                    if (contractCount > 0) {
                        val objectPlan = objects?.get(0)?.get("plan") as ParseObject?
                        objectPlan?.fetchFromLocalDatastore()
                        if (objectPlan != null) {
                            if (objectPlan.has("name")) {
                                planName = objectPlan["name"] as? String ?: ""
                                initAd()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * The host must implement IForceSync; any other host throws at attach time.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IForceSync) {
            forceSyncCall = context
        } else {
            throw InstantiationException("Interface not implemented")
        }
    }

    /**
     * Inflates, sets up the progress view and runs checkSyncExpiry once; its result is not used
     * here.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_group_styles, container, false)
        .apply { initProgress(this) }
        .also { checkSyncExpiry(group.id, 0, false) }

    @SuppressLint("CutPasteId")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter reaches groupStylesPresenter only through setPresenter.
        val groupRepository =
            GroupRepository(GroupRemoteDataSource.getInstance())
        // The presenter registers itself through setPresenter
        GroupPresenter(
            groupRepository,
            GroupDataRepository(activity!!),
            TemplateDataRepository(activity!!),
            this
        )

        updateLastUpdatedText()
        // Checking user group access and allow create permission
        if (groupDetail?.access == "rw") {
            // Only "rw" access shows the add button. Each tap passes through checkSyncExpiry and
            // disables the button against double launches; onResume, or a failed network check in
            // launchCreateStyle, turns it back on.
            requireView().findViewById<FloatingActionButton>(R.id.add_style)
                .setOnClickListener {
                    if (!checkSyncExpiry(group.id, 0, false)) {
                        val fab = requireView().findViewById<FloatingActionButton>(R.id.add_style)
                        fab.isEnabled = false
                        launchCreateStyle()
                    }
                }
        } else {
            requireView().findViewById<FloatingActionButton>(R.id.add_style).visibility =
                View.GONE
        }
    }

    private fun updateLastUpdatedText() {
        // The last sync time is stored in Prefs under the group id as UTC "yyyy-MM-dd'T'HH:mm:ss"
        // and shown in local time as "yyyy-MM-dd HH:mm"; a missing value leaves the text as is.
        val lastUpdatedText = Prefs.getString(group.id, null)

        lastUpdatedText?.let {
            try {
                requireView().findViewById<TextView>(R.id.last_sync_time_txt).text =
                    getString(
                        R.string.last_sync_at,
                        Utility.getLocalDateFromUTC(
                            it,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "yyyy-MM-dd HH:mm"
                        )
                    )
            } catch (e: Exception) {
                // A value that fails to convert shows the "na" string instead.
                Utility.logError(e)
                e.printStackTrace()
                requireView().findViewById<TextView>(R.id.last_sync_time_txt).text =
                    getString(R.string.na)
            }
        }
    }

    /**
     * Each resume re-enables the add button, reloads inspection types (which rebuild the list) and
     * starts another ad load.
     */
    override fun onResume() {
        super.onResume()
        val fab = requireView().findViewById<FloatingActionButton>(R.id.add_style)
        fab.isEnabled = true
        if (context != null) {
            getOfflineInspectionTypes()
            activity?.let {
                if (Utility.isGooglePlayServicesAvailable(it))
                    loadAd()
            }
        }
    }

    /**
     * The default style argument is evaluated at call time, so it is whatever selectedGroupStyle
     * holds then.
     */
    fun launchCreateStyle(mode: String = "add", groupStyle: GroupStyle? = selectedGroupStyle) {
        // Without a context the network check is skipped and the launch continues.
        if (context != null && !Utility.isNetworkAvailable(context!!)) {
            showToast(R.string.no_internet_msg)
            view?.findViewById<FloatingActionButton>(R.id.add_style)?.isEnabled = true
            return
        }

        val args = Bundle()
        args.putParcelable("group", group)
        // Only non-"add" modes pass a style.
        if (mode != "add") args.putParcelable("style", groupStyle)
        args.putString("mode", mode)
        // The host must be a BaseActivity; its policy and terms texts are forwarded to the next
        // screen.
        args.putString("privacyPolicyData", (activity as BaseActivity).privacyPolicyData)
        args.putString("privacyPolicyTitle", (activity as BaseActivity).privacyPolicyTitle)
        args.putString("termsOfServiceUrl", (activity as BaseActivity).termsOfServiceURL)
        args.putString("termsOfServiceTitle", (activity as BaseActivity).termofServiceTitle)
        launchActivityForResult(args, StyleBasicInfoActivity::class.java, Constants.STYLE_UPDATE_CODE)
    }

    @SuppressLint("InflateParams")
    private fun initializeDataViews() {
        // Builds a new adapter each time types arrive; inspectionTypeList must already be set.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.group_styles_list).layoutManager =
            layoutManager
        groupStylesListAdapter = GroupStylesListAdapter(activity!!, ArrayList(), object : GroupStylesListAdapter.OnStyleClickCallback {
                override fun onGroupStyleItemClick(
                    groupStyle: GroupStyle,
                    isInlineInspectionTemplatesEmpty: Boolean
                ) {
                    alertDialog = createAlertDialog(
                        groupStyle,
                        isInlineInspectionTemplatesEmpty
                    )
                    alertDialog?.show()
                }

                // Long press needs network and shows edit, clone and delete for "rw" access,
                // otherwise only view.
                override fun onGroupStyleItemLongClick(view: View, groupStyle: GroupStyle) {
                    if (context != null && !Utility.isNetworkAvailable(context!!)) {
                        showToast(R.string.no_internet_msg)
                        return
                    }

                    val popupMenu = PopupMenu(context, view, Gravity.END)
                    popupMenu.inflate(R.menu.style_edit_menu)

                    if (groupDetail?.access == "rw") {
                        popupMenu.menu.findItem(R.id.style_view).isVisible = false
                        popupMenu.setOnMenuItemClickListener { item ->
                            when (item.itemId) {
                                R.id.style_edit -> launchCreateStyle(
                                    "edit",
                                    groupStyle
                                )
                                R.id.style_clone -> launchCreateStyle(
                                    "clone",
                                    groupStyle
                                )
                                R.id.style_delete -> {
                                    // Delete needs network and a confirmation; the request carries
                                    // the style id and group id, and the result returns through
                                    // onDeleteStyleSuccess.
                                    if (!context?.let { Utility.isNetworkAvailable(it) }!!) {
                                        showToast(R.string.no_internet_msg)
                                    } else {
                                        showConfirmationAlert(
                                            "",
                                            getString(R.string.sure_to_delete_style_msg),
                                            DialogInterface.OnClickListener { dialog, _ ->
                                                groupStylesPresenter.deleteStyle(
                                                    hashMapOf(
                                                        Pair("id", groupStyle.id),
                                                        Pair("groupId", group.id)
                                                    )
                                                )
                                                dialog.dismiss()
                                            },
                                            DialogInterface.OnClickListener { dialog, _ ->
                                                dialog.dismiss()
                                            })
                                    }

                                }
                            }
                            // Reports every menu click as handled.
                            true
                        }
                    } else {
                        popupMenu.menu.findItem(R.id.style_edit).isVisible = false
                        popupMenu.menu.findItem(R.id.style_clone).isVisible = false
                        popupMenu.menu.findItem(R.id.style_delete).isVisible = false

                        popupMenu.setOnMenuItemClickListener { item ->
                            if (item.itemId == R.id.style_view) {
                                launchCreateStyle(
                                    "read",
                                    groupStyle
                                )
                            }
                            true
                        }
                    }
                    popupMenu.show()
                }

                // The image viewer opens only for styles with a reference image.
                override fun onStyleImageClick(groupStyle: GroupStyle) {
                    groupStyle.refImage?.let {
                        launchActivity(
                            Bundle().apply {
                                putString("url", it)
                                putString("styleNumber", groupStyle.styleNo)
                            },
                            ImageActivity::class.java
                        )
                    }
                }

            }, inspectionTypeList!!)
        requireView().findViewById<RecyclerView>(R.id.group_styles_list).adapter =
            groupStylesListAdapter

        swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        swipeRefreshLayout?.setOnRefreshListener(
            SwipeRefreshLayout.OnRefreshListener {
                // Online, the spinner stops at once and the host runs a force sync with the
                // default page 0; offline, a message is shown and the spinner stops.
                if (activity?.let { Utility.isNetworkAvailable(it) }!!) {
                    swipeRefreshLayout?.isRefreshing = false
                    forceSyncCall.onForceSync()
                } else {
                    showToast(resources.getString(R.string.no_internet_msg))
                    loading(false)
                    swipeRefreshLayout?.isRefreshing = false
                }
            })
        requireView().findViewById<SearchView>(R.id.search_view).isFocusable = false
        requireView().findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // One handler per listener, created on the main thread, carries the delayed
                // searches.
                val handler: Handler = Handler()

                // Submit goes through the same delay, then clears focus.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    searchGroupStyles(query)
                    requireView().findViewById<SearchView>(R.id.search_view).clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    searchGroupStyles(newText)
                    return true
                }

                // Debounces typing so the search runs 300 ms after the last change
                private fun searchGroupStyles(newText: String?) {
                    // Removing pending searches first means only the last change within 300 ms
                    // runs, e.g. typing "AB" quickly searches once for "AB".
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(object : Runnable {
                            override fun run() {
                                searchQuery = newText ?: ""
                                // Searching re-queries the local database instead of filtering
                                // rows already in the adapter.
                                getOfflineStyles(searchQuery)
                            }
                        }, 300
                    )
                }
            })
    }

    override fun onClick(view: View?) {
        // While checkSyncExpiry reports true, inspection rows do nothing.
        if (checkSyncExpiry(group.id, 0, false)) {
            return
        }
        // Each selection row carries the sort order of its inspection type as its id
        for (inspectionType in inspectionTypeList!!) {
            if (view != null && view.id == inspectionType.sortOrder) {
                // On a trial plan with Play services, a listener is installed before the ad is
                // shown: a failed load or a closed ad continues to the inspection screen, and a
                // finished load shows the ad.
                if (Utility.isGooglePlayServicesAvailable(view.context) && planName.equals("trial", true)) {
                    com.hypertrack.hyperlog.HyperLog.v("Ad load", "show ad: true")
                    Log.v("Ad load", "show ad: true")
                    mInterstitialAd?.adListener = object : AdListener() {
                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                            isAdLoadFailed = true
                            onInspectionTypeClicked(view, inspectionType)
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            com.hypertrack.hyperlog.HyperLog.v("Ad load", "ad loaded")
                            Log.v("Ad load", "ad loaded")
                            mInterstitialAd?.show()
                        }

                        override fun onAdClosed() {
                            super.onAdClosed()
                            onInspectionTypeClicked(view, inspectionType)
                        }
                    }

                    // An ad that is already loaded is shown now, and closing it continues; an ad
                    // that is neither loaded nor loading is skipped; an ad still loading continues
                    // through the listener.
                    if (mInterstitialAd?.isLoaded == true) {
                        mInterstitialAd?.show()
                    } else {
                        if (mInterstitialAd != null && !mInterstitialAd!!.isLoading) {
                            onInspectionTypeClicked(view, inspectionType)
                        }
                    }
                    return
                }
                // Plans other than trial go straight to the inspection screen.
                com.hypertrack.hyperlog.HyperLog.v("Ad load", "show ad: false")
                Log.v("Ad load", "show ad: false")
                onInspectionTypeClicked(view, inspectionType)
                return
            }
        }
    }

    private fun onInspectionTypeClicked(view: View, inspectionType: InspectionType) {
        val args = Bundle()
        args.putParcelable("inspectionType", inspectionType)
        args.putParcelable("groupStyle", selectedGroupStyle)
        args.putBoolean("True", false)
        args.putParcelable("group", group)
        args.putString("privacyPolicyData", (activity as BaseActivity).privacyPolicyData)
        args.putString("privacyPolicyTitle", (activity as BaseActivity).privacyPolicyTitle)
        args.putString("termsOfServiceUrl", (activity as BaseActivity).termsOfServiceURL)
        args.putString("termsOfServiceTitle", (activity as BaseActivity).termofServiceTitle)
        // Rows tagged with an empty template need a template registered first
        if (view.getTag(R.string.empty_template) == true) {
            // Template registration needs network; its result returns to onActivityResult under
            // TEMPLATE_UPDATE_CODE.
            if (Utility.isNetworkAvailable(activity!!)) {
                val intent = Intent(
                    activity,
                    TemplateRegisterActivity::class.java
                )
                intent.putExtras(args)
                startActivityForResult(intent, Constants.TEMPLATE_UPDATE_CODE)
            } else {
                showToast(resources.getString(R.string.no_internet_msg))
            }
        } else {
            // Rows without the empty-template tag go directly to report settings.
            launchActivity(args, ReportSettingsActivity::class.java)
        }

        // The selection dialog is dismissed on every path, including the offline message.
        alertDialog?.dismiss()
    }

    override fun loading(active: Boolean) {
        if (activity != null && isAdded)
            if (active) showProgressDialog() else hideProgressDialog()
    }

    override fun error(res: Int) {
        if (!isAdded) return
        HyperLog.d("GroupStylesFragment", "Request error: ${App.context.getString(res)}")
        showToast(getString(res))
    }

    override fun error(error: String) {
        if (activity != null && isAdded) {
            HyperLog.d("GroupStylesFragment", "Request error: $error}")
            showToast(error)
        }
    }

    override fun content() {}

    override fun setPresenter(presenter: GroupContract.Presenter) {
        groupStylesPresenter = presenter
    }

    /**
     * Types from the presenter replace the list, rebuild the adapter and reload styles, like the
     * offline path.
     */
    override fun onInspectionTypesFetchSuccess(inspectionTypes: ArrayList<InspectionType>) {
        if (activity != null && isAdded) {
            inspectionTypeList = inspectionTypes
            HyperLog.d("*****inspection types", " online : " + (inspectionTypeList?.size ?: 0))
            initializeDataViews()
            getOfflineStyles(searchQuery)
        }
    }

    override fun onGroupStylesListSuccess(
        groupStyles: ArrayList<GroupStyle>,
        isLoadOnScroll: Boolean
    ) {
        if (activity != null && isAdded) {
            // Page loads go through onLoadMoreSuccess; other results replace the adapter's list.
            if (isLoadOnScroll) {
                onLoadMoreSuccess(groupStyles)
            } else {
                groupStylesListAdapter.groupStyles = groupStyles
                groupStylesListAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun onLoadMoreSuccess(groupStyles: List<GroupStyle>) {
        val startPosition = groupStylesListAdapter.groupStyles.size
        groupStylesListAdapter.groupStyles.addAll(groupStyles)
        // Announces 15 inserted rows from the old end, e.g. 30 existing rows give positions 30 to
        // 44.
        groupStylesListAdapter.notifyItemRangeInserted(
            startPosition, 15
        )
    }

    /**
     * Adds one row per inspection type; a row is enabled only when the style's inspectionTypes
     * contains that type's objectId.
     */
    fun createAlertDialog(groupStyle: GroupStyle, isInlineInspectionTemplatesEmpty: Boolean): AlertDialog {
        @SuppressLint("InflateParams") val dialogView =
            LayoutInflater.from(context).inflate(R.layout.inspection_selection_view, null)
        val layout = dialogView.findViewById<LinearLayout>(R.id.container)
        // Remembered so that the row click and later results know which style was picked.
        selectedGroupStyle = groupStyle

        inspectionTypeList?.let {
            for (inspectionType in it) {
                addCustomisedView(
                    layout,
                    inspectionType.sortOrder,
                    Utility.getInspectionTypeNameText(inspectionType, langCode),
                    inspectionType.name!!,
                    inspectionType.icon?.state?.url,
                    groupStyle.inspectionTypes?.contains(inspectionType.objectId) ?: false,
                    isInlineInspectionTemplatesEmpty
                )
            }
        }
        return AlertDialog.Builder(context!!)
            .setView(dialogView)
            .setCancelable(true)
            .create()
    }

    /**
     * The row's id is set to the type's sort order, which onClick matches. Disabled rows keep
     * their overlay and get no click listener.
     */
    private fun addCustomisedView(
        layout: ViewGroup,
        i: Int,
        label: String,
        key: String,
        url: String?,
        enableView: Boolean,
        isInlineInspectionTemplatesEmpty: Boolean
    ) {
        val rowView = LayoutInflater.from(context)
            .inflate(R.layout.inspection_selection_item, null)

        rowView.findViewById<TextView>(R.id.txt_name).text = label

        if (url != null) {
            Utility.loadImageFromUrl(activity!!, rowView.findViewById(R.id.img_icon), url)
        }

        rowView.id = i

        if (enableView) {
            rowView.findViewById<View>(R.id.icon_overlay).visibility = View.GONE
            rowView.setOnClickListener(this)
            // Only an enabled row whose untranslated key is "Inline Inspection" gets the warning
            // icon and the tag that routes it to template registration.
            if (isInlineInspectionTemplatesEmpty && key == "Inline Inspection") {
                rowView.findViewById<ImageView>(R.id.error_img).visibility = View.VISIBLE
                rowView.setTag(R.string.empty_template, isInlineInspectionTemplatesEmpty)
            }
        }
        layout.addView(rowView)
    }

    /**
     * Reloads the list with the current search after a delete.
     */
    override fun onDeleteStyleSuccess(message: String) {
        if (!isAdded) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        getOfflineStyles(searchQuery)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // A successful template registration copies the returned template onto the selected
            // style and asks the host to sync.
            if (requestCode == Constants.TEMPLATE_UPDATE_CODE) {
                if (data != null) {
                    val args = data.extras

                    if (args != null) {
                        selectedGroupStyle?.template = args.getString("template")
                    }
                }
                forceSyncCall.onForceSync()
            }
        }
    }

    private fun getOfflineInspectionTypes() {
        // The source is created on first use from the current activity, which must be present
        // then.
        inspectionTypesLiveData = inspectionTypesLiveData ?: run {
            val latestActivity = activity
            val templateDataRepository =
                if (latestActivity != null) TemplateDataRepository(latestActivity) else null
            templateDataRepository!!.inspectionTypes
        }
        inspectionTypesLiveData!!.removeObservers(this)
        // Listeners are cleared before observing once, so each resume handles a single emission.
        inspectionTypesLiveData!!.observeOnce(this, object :
            Observer<List<InspectionTypeDataTable>> {
            override fun onChanged(inspectionTypes: List<InspectionTypeDataTable>?) {
                // An empty or null type list is only logged, and the adapter is not built.
                if (!inspectionTypes.isNullOrEmpty()) {
                    val types: MutableList<InspectionType> = ArrayList()
                    for (i in inspectionTypes.indices) {
                        val typeName = inspectionTypes[i].name
                        val iconName = inspectionTypes[i].iconName
                        val iconUrl = inspectionTypes[i].iconUrl
                        // Icon name and URL are required for every row; a null throws.
                        val groupStylesIconState = GroupIconState(iconName!!, iconUrl!!)
                        val groupStylesIcon = GroupStylesIcon(groupStylesIconState)
                        val status = inspectionTypes[i].status
                        val sortOrder = inspectionTypes[i].sortOrder
                        val objectId = inspectionTypes[i].objectId
                        val translations =
                            inspectionTypes[i].translations
                        val inspectionType =
                            InspectionType(
                                typeName,
                                groupStylesIcon,
                                status,
                                sortOrder,
                                objectId,
                                false,
                                translations
                            )
                        types.add(inspectionType)
                    }
                    inspectionTypeList = types
                    HyperLog.d(
                        "*****inspection types",
                        " offline : " + (inspectionTypeList?.size ?: 0)
                    )
                    initializeDataViews()
                    getOfflineStyles(searchQuery)
                } else {
                    HyperLog.d("Fetch offline", "Inspection types not available")
                }
            }
        })
    }

    /**
     * Queries the local styles for this group with the search text and today's date as yyyy-MM-dd,
     * replacing any earlier query's observer.
     */
    fun getOfflineStyles(
        query: String? = null,
    ) {
        val currentDate: String = Utility.formatDate(Date(), "yyyy-MM-dd")

        activity?.also { launchContext ->
            stylesLiveData?.removeObservers(this)
            GroupDataRepository(launchContext)
                .getStyles(group.id, query, currentDate)
                .also { stylesLiveData = it }
                .observe(this, object : Observer<List<GroupStylesDataTable>?> {
                    override fun onChanged(stylesDataTables: List<GroupStylesDataTable>?) {
                        if (stylesDataTables != null) {
                            convertingToGroupStyle(
                                stylesDataTables
                            )

                        } else {
                            HyperLog.d("Fetch offline", "Styles list not available")
                        }
                    }
                })
        }
    }

    /**
     * Maps each stored row to a GroupStyle; id, name, style number, group, both inspect dates and
     * inspection types are required, and the inspection type text is turned into a list through
     * Converters.
     */
    fun convertingToGroupStyle(styles: List<GroupStylesDataTable>) {
        val groupStyles = mutableListOf<GroupStyle>()
        for (i in styles.indices) {
            val id = styles[i].id!!
            val name = styles[i].name!!
            val styleNo = styles[i].styleNo!!
            val group = styles[i].group!!
            val inspectFrom = styles[i].inspectFrom!!
            val inspectTo = styles[i].inspectTo!!
            val template = styles[i].template
            val inspectionTypes: List<String> =
                Converters.fromListString(styles[i].inspectionType!!)
            val extractionRate = styles[i].extractionRate
            val acceptableLevel = styles[i].acceptableLevel
            val defectFormat = styles[i].defectFormat
            val quantityPerPerson: Int? = styles[i].quantityPerPerson
            val quantity: Int? = styles[i].quantity
            val responsibleUser: String? =  styles[i].responsibleUser
            val material: String? = styles[i].material
            val reportCountData =
                styles[i].reportCountData
            val access = styles[i].access
            val refImage =
                styles[i].refImage

            val groupStyle = GroupStyle(
                id,
                name,
                styleNo,
                group,
                inspectFrom,
                inspectTo,
                template,
                inspectionTypes,
                extractionRate,
                acceptableLevel,
                defectFormat,
                null,
                quantityPerPerson,
                quantity,
                responsibleUser,
                material,
                access,
                reportCountData,
                null,
                refImage
            )
            groupStyles.add(groupStyle)
        }
        // The cast works because mutableListOf creates an ArrayList on the JVM; the adapter's list
        // is replaced and fully redrawn.
        groupStylesListAdapter.groupStyles = groupStyles as ArrayList<GroupStyle>
        groupStylesListAdapter.notifyDataSetChanged()
    }

    interface IForceSync {
        /**
         * Pages default to 0; GroupMembersFragment passes 2.
         */
        fun onForceSync(page: Int = 0)
    }
}
