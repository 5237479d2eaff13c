/*
 * Drives the home screen: on each resume it loads the user's plan contract, from the server when
 * online or from the Parse local datastore when offline, and fills in plan name, group count, days
 * left and report window. Server answers arrive through the SettingsContract.MVPView callbacks of
 * a SettingsPresenter made in onCreateView, which must run before onViewCreated and onResume use
 * the lateinit presenter. When online at view creation it also syncs inspection types and user
 * roles; syncCompletionMap tracks both, and the progress dialog stays up until setComponent marks
 * each done. A contract close to expiry shows a top snackbar linking to the contract detail.
 */
package co.jp.quarorix.idas.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.data.remote.SettingRemoteDataSource
import co.jp.quarorix.idas.data.repository.SettingsRepository
import co.jp.quarorix.idas.intentservices.ComponentSyncCompleteCallback
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.presenter.Settings.SettingsContract
import co.jp.quarorix.idas.presenter.Settings.SettingsPresenter
import co.jp.quarorix.idas.repositories.GroupDataRepository
import co.jp.quarorix.idas.repositories.TemplateDataRepository
import co.jp.quarorix.idas.ui.activity.DisplaySettingActivity
import co.jp.quarorix.idas.ui.activity.GroupsActivity
import co.jp.quarorix.idas.ui.activity.PlanGroupDetailActivity
import com.google.android.material.behavior.SwipeDismissBehavior
import co.jp.quarorix.idas.utility.Utility

import com.androidadvance.topsnackbar.TSnackbar
import com.hypertrack.hyperlog.HyperLog
import com.parse.FindCallback
import com.parse.GetCallback
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Component names used as sync keys; the code below writes the same strings as literals into
 * syncCompletionMap.
 */
const val COMPONENT_INSPECTION_TYPES = "inspectionTypes"
const val COMPONENT_CONTRACT = "contract"
const val COMPONENT_USER_ROLES = "userRoles"


/**
 * Home screen. Fetches the user's plan contract and
 * sets up click listeners for the plan and group cards.
 */
class HomeFragment(var planUpdateCallback: PlanUpdateCallback? = null) : BaseFragment(), SettingsContract.MVPView,
    ComponentSyncCompleteCallback {

    /**
     * Serialises writes to syncCompletionMap from the coroutines started by setComponent.
     */
    val mutex = Mutex()
    /**
     * Set by onStaticPageSuccess; the intents below read the same-named values from BaseActivity,
     * not these fields.
     */
    var privacyPolicyData: String? = null
    var privacyPolicyTitle: String? = null
    var termsOfServiceURL: String? = null
    var termofServiceTitle: String? = null
    /**
     * Latest contract, set by onRequestContractSuccess or getPinnedLocalData; the plan card click
     * does nothing while it is null.
     */
    var planContract: ParseObject? = null
    var settingParseObject: ParseObject? = null
    private lateinit var presenter: SettingsContract.Presenter
    /**
     * Maps component name to whether its sync finished; an empty map means no sync was started,
     * which loading treats as nothing to wait for.
     */
    var syncCompletionMap = HashMap<String, Boolean>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Plan Detail screen
        requireView().findViewById<CardView>(R.id.plan_card).setOnClickListener {
            if (planContract != null) {
                val intent = Intent(activity, DisplaySettingActivity::class.java)
                intent.putExtra("intent", "contract")
                intent.putExtra(
                    "privacyPolicyData",
                    (activity as BaseActivity).privacyPolicyData
                )
                intent.putExtra(
                    "privacyPolicyTitle",
                    (activity as BaseActivity).privacyPolicyTitle
                )
                intent.putExtra(
                    "termsOfServiceUrl",
                    (activity as BaseActivity).termsOfServiceURL
                )
                intent.putExtra(
                    "termsOfServiceTitle",
                    (activity as BaseActivity).termofServiceTitle
                )
                // The stored contract's "plan" holds the fetched plan object, so this cast needs a
                // contract to have been loaded first.
                intent.putExtra("contractobject", (planContract?.get("plan") as ParseObject))
                startActivity(intent)
            }
        }
        // go to group screen
        requireView().findViewById<CardView>(R.id.group_card).setOnClickListener {
            val intent = Intent(activity, GroupsActivity::class.java)
            intent.putExtra(
                "privacyPolicyData",
                (activity as BaseActivity).privacyPolicyData
            )
            intent.putExtra(
                "privacyPolicyTitle",
                (activity as BaseActivity).privacyPolicyTitle
            )
            intent.putExtra(
                "termsOfServiceUrl",
                (activity as BaseActivity).termsOfServiceURL
            )
            intent.putExtra(
                "termsOfServiceTitle",
                (activity as BaseActivity).termofServiceTitle
            )
            startActivity(intent)
        }
        // Both flags are set to false before the requests, so loading(false) keeps the dialog up
        // until both components are marked done.
        if (Utility.isNetworkAvailable(view.context)) {
            syncCompletionMap["inspectionTypes"] = false
            syncCompletionMap["userRoles"] = false
            presenter.getInspectionTypes()
            presenter.getUserRole()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        initProgress(view)
        checkSyncExpiry()
        setActionTitle("")
        // The presenter has to exist before onViewCreated and onResume run, since both call
        // through the lateinit presenter.
        val settingsRepo = SettingsRepository(SettingRemoteDataSource())
        // the presenter registers itself through setPresenter
        SettingsPresenter(settingsRepo, this)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the contract is loaded again each time the screen returns.
        if (Utility.isNetworkAvailable(activity!!)) {
            getOnlinePlanContract()
        } else {
            showToast(getString(R.string.no_internet_msg))
            // Offline, the last pinned contract is shown and the dialog is hidden at once.
            getPinnedLocalData()
            loading(false)
            val user = ParseUser.getCurrentUser()
            if (user != null) {
                HyperLog.d("Home", "User: " + user.objectId)
            }
        }
    }

    // fetch plan contract from server
    private fun getOnlinePlanContract() {
        // The server date request stands alone; its answer is stored by serverCurrentDate.
        presenter.getCurrentServerDate()
        // get user and his contract
        val currentUser = ParseUser.getCurrentUser()
        if (currentUser != null) {
            HyperLog.d("Home", "User: " + currentUser.objectId)
            val params = HashMap<String, Any>()
            params["email"] = currentUser.email
            // The contract lookup is keyed by the user's email; nothing is requested when no user
            // is signed in.
            presenter.contractInfoRequestCloud(params)
        }
    }

    /**
     * Parse server success response for fetching static pages
     *
     * @param parseObjectList List of parseobjects
     */
    override fun onStaticPageSuccess(parseObjectList: List<ParseObject>) {
        if (activity == null) {
            return
        }
        // This expects index 0 to hold the terms of service and index 1 the privacy policy. The
        // privacy policy stays unset when there is no second entry.
        termsOfServiceURL = parseObjectList[0]["htmlContent"] as String
        termofServiceTitle = parseObjectList[0]["title"] as String
        privacyPolicyData = parseObjectList.getOrNull(1)?.get("htmlContent") as String?
        privacyPolicyTitle = parseObjectList.getOrNull(1)?.get("title") as String?
    }

    override fun loading(active: Boolean) {
        if (activity == null || !isAdded) {
            return
        }
        if (active) {
            showProgressDialog()
        } else {
            /*
             Hide the dialog when no component sync was started,
             or once inspection types and user roles are both synced
             */
            if (syncCompletionMap.size == 0) {
                hideProgressDialog()
            }
            // Either flag still false or missing keeps the dialog shown.
            if (syncCompletionMap["inspectionTypes"] == true && syncCompletionMap["userRoles"] == true) {
                hideProgressDialog()
            }
        }
    }

    override fun error(error: String) {
        if (!isAdded || activity == null) {
            return
        }
        HyperLog.d("HomeFragment", "Request error: $error}")
        showToast(error)
    }

    override fun content() {
    }

    override fun dataNotAvailable() {
    }

    override fun setPresenter(presenter: SettingsContract.Presenter) {
        this.presenter = presenter
    }

    override fun error(res: Int) {
        if (!isAdded) {
            return
        }
        HyperLog.d("HomeFragment", "Request error: " + App.context.getString(res))
        showToast(res)
    }

    /**
     * Attaches the fetched plan and the server's group count and days left, both as strings,
     * records verification and expiry in Prefs, then shows and pins the contract.
     */
    override fun onRequestContractSuccess(result: HashMap<String, Any>) {
        if (activity == null) {
            return
        }
        // No contract in the result ends here without changing the screen.
        val contract = result["contract"] as ParseObject? ?: return
        val plan = contract.getParseObject("plan")
        // The plan pointer may not be loaded yet, so it is fetched before the contract is used; a
        // null plan skips everything.
        plan?.fetchIfNeededInBackground(GetCallback<ParseObject> { `object`, e ->
            if (e == null) {
                contract.put("plan", `object`)
                contract.put("userGroupCount", result["userGroupCount"].toString())
                contract.put("daysLeft", result["daysLeft"].toString())
                Prefs.putBoolean("planverified", true)
                // A null Date gives the string "null" here, so the expiry is stored only when
                // expiresAt holds a date.
                if ((contract["expiresAt"] as Date?)?.time.toString() != "null") {
                    Prefs.putLong(
                        "planexpiresat",
                        (contract["expiresAt"] as Date).time
                    )
                }
                planContract = contract
                populateData(contract)
                // Unpinning first and then pinning under "Contract" keeps the local copy current
                // for getPinnedLocalData.
                planContract?.unpin("Contract")
                planContract?.pinInBackground("Contract")
                // Checked with the raw server value, because the copy stored in the contract is a
                // string and isContractExpiring acts only on an Int.
                isContractExpiring(result["daysLeft"])
                if (`object`.has("name")) {
                    (`object`.get("name") as? String)?.let {
                        planUpdateCallback?.onPlanUpdatedFromServer(it)
                    }
                }
            } else {
                HyperLog.d(
                    "App error",
                    "plan object not available when fetched, error: " + e.message
                )
            }
        })
    }

    /**
     * @param daysLeft define the no fo days for planexpiring
     */
    private fun customSnackbar(daysLeft: Int) {
        // The built-in text is hidden and a custom view is added in its place, shown at the top
        // with margins for 10000 ms.
        val snackbar = TSnackbar.make(view!!, "", TSnackbar.LENGTH_LONG)
        val snackbarLayout = snackbar.view as LinearLayout
        snackbarLayout.background = activity?.getDrawable(R.color.transparent_white)
        (snackbarLayout.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP
        (snackbarLayout.layoutParams as FrameLayout.LayoutParams).setMargins(20, 50, 20, 0)
        val textViewTop =
            snackbarLayout.findViewById<View>(R.id.snackbar_text) as TextView
        textViewTop.visibility = View.INVISIBLE
        val snackView = LayoutInflater.from(activity)
            .inflate(R.layout.snackbar_text_only, null)
        implementSwipeBehaviour(snackView)
        val textViewMsg = snackView.findViewById<View>(R.id.textView) as TextView
        textViewMsg.text = getString(R.string.plan_expiry_warning, daysLeft)
        // link to plan contract detail
        snackView.findViewById<View>(R.id.card_view).setOnClickListener {
            val bundle = Bundle()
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
            // Opens the plan contract detail as the plan card does. The request code is 105.
            bundle.putString("intent", "contract")
            bundle.putParcelable("contractobject", planContract?.get("plan") as ParseObject)
            launchActivityForResult(bundle, DisplaySettingActivity::class.java, 105)
        }
        // Padding is removed so the custom view fills the whole snackbar.
        snackbarLayout.setPadding(0, 0, 0, 0)
        snackbarLayout.addView(snackView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        snackbar.setDuration(10000)
        snackbar.show()
    }


    private fun implementSwipeBehaviour(snackView: View) {
        val swipe = SwipeDismissBehavior<View>()
        swipe.setSwipeDirection(2)
        val cardview: CardView = snackView.findViewById(R.id.card_view)
        (cardview.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            swipe
    }

    /**
     * Reads contract values through toString, so it handles both server-filled and pinned
     * contracts.
     */
    private fun populateData(contract: ParseObject) {
        if (activity == null || !isAdded) {
            return
        }
        val plan = contract["plan"] as ParseObject
        if (plan.has("name")) {
            val planType = requireView().findViewById<TextView>(R.id.plan_type)
            planType.text = (plan["name"] as? String)
        }
        // set max Groups count
        if (contract.has("userGroupCount") && plan.has("groups")) {
            // A plan group limit of -1 shows the locale's infinity symbol, e.g. 2 used of 5 shows
            // "2/5" and 2 used of -1 shows "2/∞".
            if (plan["groups"].toString().toInt() != -1) {
                val groupCountText = requireView().findViewById<TextView>(
                    R.id.group_count
                )
                groupCountText.text = contract["userGroupCount"].toString() + "/" + plan["groups"].toString()
            } else {
                val groupCountText = requireView().findViewById<TextView>(
                    R.id.group_count
                )
                groupCountText.text = contract["userGroupCount"].toString() + "/" + DecimalFormatSymbols.getInstance().infinity
            }

        }
        // set remaining days
        if (contract.has("daysLeft")) {
            val daysLeft = contract["daysLeft"]
            val daysLeftText = requireView().findViewById<TextView>(
                R.id.days_left
            )
            daysLeftText.text = daysLeft.toString()
            isContractExpiring(daysLeft)
            // Posted to the main looper; any message it gets makes the presenter activate the
            // default plan.
            val handler1 = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    presenter.activateDefaultPlan()
                }
            }
            // toInt throws on a non-numeric days-left value; the error is logged and the report
            // dates below are still filled.
            try {
                showExpiryDialog(
                    handler1,
                    daysLeft.toString().toInt()
                )
            } catch (e: Exception) {
                Utility.logError(e)
                e.printStackTrace()
            }
        }
        // set report dates
        val curDate = Date()
        val currentDate = Utility.removeTimefromDate(curDate)
        // A missing reportAvailable counts as 0 months, so start and end of the report window are
        // both today.
        val monthsAvaialbe =
            if (plan["reportAvailable"] != null) plan["reportAvailable"].toString()
                .toInt() else 0
        val nmonthbackfromDate =
            Utility.getNmonthbackfromDate(monthsAvaialbe, currentDate)
        val reportStartYear = requireView().findViewById<TextView>(
            R.id.report_start_year
        )
        // The window runs from the date N months back to today, each shown as a year and an MM/dd
        // part.
        reportStartYear.text = Utility.getDateStringFomMilliseconds(
            nmonthbackfromDate.time.toString(),
            "yyyy"
        )
        val reportStartDate = requireView().findViewById<TextView>(
            R.id.report_start_date
        )
        reportStartDate.text = Utility.getDateStringFomMilliseconds(
            nmonthbackfromDate.time.toString(),
            "MM/dd"
        )
        val reportExpiryYear = requireView().findViewById<TextView>(
            R.id.report_expiry_year
        )
        reportExpiryYear.text = Utility.getDateStringFomMilliseconds(
            currentDate.time.toString(),
            "yyyy"
        )
        val reportExpiryDate = requireView().findViewById<TextView>(
            R.id.report_expiry_date
        )
        reportExpiryDate.text = Utility.getDateStringFomMilliseconds(
            currentDate.time.toString(),
            "MM/dd"
        )
    }

    /**
     * Shows the snackbar only for an Int daysLeft with 0 < daysLeft <= expNotify, e.g. expNotify 7
     * and 5 days left shows it, 0 or 8 days do not; an expNotify of -1 turns it off.
     */
    private fun isContractExpiring(daysLeft: Any?) {
        if (activity is BaseActivity) {
            val daysLeftInt: Int
            if ((activity as BaseActivity).expNotify > -1 && daysLeft is Int) {
                daysLeftInt = daysLeft
                if (daysLeftInt <= (activity as BaseActivity).expNotify && daysLeftInt > 0) {
                    customSnackbar(daysLeftInt)
                }
            }
        }
    }

    private fun getPinnedLocalData() {
        val query = ParseQuery.getQuery<ParseObject>("Contract")
        query.fromLocalDatastore()
        query.findInBackground(FindCallback(fun(localData: List<ParseObject>?, e: ParseException?) {
            // Only the first pinned contract is used; errors or an empty result leave the screen
            // unchanged.
            if (e == null && (localData?.count() ?: 0) > 0) {
                planContract = localData?.get(0)
                val planData: ParseObject = planContract?.get("plan") as ParseObject
                // The plan is loaded from the local datastore before populateData reads its
                // fields.
                planData.fetchFromLocalDatastore()
                planContract?.let { populateData(it) }
                if (planData.has("name")) {
                    (planData.get("name") as? String)?.let {
                        planUpdateCallback?.onPlanUpdatedFromServer(it)
                    }
                }

            }
        }))
    }

    /**
     * @param date String type parameter to store server  date
     */
    override fun serverCurrentDate(date: String) {
        Prefs.putString("serverdate", date)
    }

    override fun onUserRoleSuccess(parseObjectList: List<ParseObject>?) {
        if (activity == null || !isAdded) {
            return
        }
        // User roles count as synced before insertRoles runs, without waiting for it.
        setComponent("userRoles")
        parseObjectList?.let { GroupDataRepository(activity!!).insertRoles(it) }
    }

    override fun onInspectionTypesFetchSuccess(data: ArrayList<InspectionType>?) {
        if (activity == null || !isAdded) {
            return
        }
        if (data != null) {
            // This fragment is the callback, so the inspection types are marked done through
            // onComponentSyncComplete; a null list is marked done at once.
            TemplateDataRepository(App.context).insertInspectionTypes(data, "inspectionTypes", this)
        } else {
            setComponent("inspectionTypes")
        }
    }

    override suspend fun onComponentSyncComplete(type: String) {
        setComponent(type)
    }

    // mark the component as synced and re-check the progress dialog on the main thread
    private fun setComponent(type: String) {
        // Callers may be on any thread; the flag is written and the dialog checked on the main
        // dispatcher.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                mutex.withLock {
                    syncCompletionMap[type] = true
                }
                // Called after the lock is released, so loading reads the map with both flags up
                // to date.
                loading(false)
            }
        }
    }

    // re-fetch the plan contract from the server
    fun updatePlan() {
        // Lets the host activity reload the contract from the server.
        getOnlinePlanContract()
    }

    /**
     * Given the plan name each time one is read from a server or pinned contract.
     */
    interface PlanUpdateCallback {
        fun onPlanUpdatedFromServer(planName: String)
    }
}
