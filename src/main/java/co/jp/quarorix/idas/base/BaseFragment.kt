/*
 * Acts as the shared base for the app's fragments. Toolbar, alert, toast, progress, navigation and
 * activity-launch requests go to the host activity through an EventListener that onAttach captures
 * and onDetach clears. Helpers that use a safe call do nothing while detached, but those using !!
 * need an attached host that implements EventListener. It also checks how fresh the sync is:
 * checkSyncExpiry reads two stored timestamps and treats anything older than 72 hours as expired
 * (toast, stop the notification service, optional redirect) and older than 70 hours as about to
 * expire (sticky notification). showExpiryDialog offers a plan-expiry choice whose positive branch
 * loads a Contract from the Parse local datastore and opens DisplaySettingActivity.
 */
package co.jp.quarorix.idas.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.common.interfaces.EventListener
import co.jp.quarorix.idas.common.interfaces.FragmentListener
import co.jp.quarorix.idas.intentservices.SyncExpiryService
import co.jp.quarorix.idas.ui.activity.DisplaySettingActivity
import co.jp.quarorix.idas.ui.activity.HomeActivity
import co.jp.quarorix.idas.ui.groups.GroupStylesFragment
import co.jp.quarorix.idas.ui.groups.GroupsFragment
import co.jp.quarorix.idas.utility.LocaleHelper
import co.jp.quarorix.idas.utility.Utility
import com.parse.FindCallback
import com.parse.ParseObject
import com.parse.ParseQuery
import com.pixplicity.easyprefs.library.Prefs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

abstract class BaseFragment : Fragment(), FragmentListener {
    /**
     * Set only by initProgress; until then showProgressDialog and hideProgressDialog return
     * without doing anything.
     */
    protected var progressLayout: RelativeLayout? = null
    protected var noDataLayout: RelativeLayout? = null
    var preFragment: Fragment? = null
    /**
     * Holds the host while attached; stays null if the host does not implement EventListener, and
     * is reset to null in onDetach.
     */
    internal var mActivity: EventListener? = null

    /**
     * Get title from string.xml
     */
    protected val actionTitle: String
        get() = getString(R.string.app_name)

    @Override
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A failed cast is only printed, so the host is left unset: safe-call helpers then
        // silently do nothing, while the !! helpers need a listener to be present.
        try {
            mActivity = context as EventListener
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }

        LocaleHelper.onAttach(context);

    }

    @Override
    override fun onDetach() {
        super.onDetach()
        mActivity = null
    }

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Default layout; a subclass's progress overlay is found by initProgress only if its
        // layout contains the progressLayout id.
        return inflater.inflate(R.layout.fragment_base, container, false)
    }

    @Override
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Passes this fragment to the host once the activity is created, so the host holds the
        // fragment currently shown.
        mActivity?.setFragment(this)
    }

    @Override
    override fun onDestroy() {
        super.onDestroy()
        // Hides the keyboard through the activity's focused view, so it runs before the activity
        // itself goes away.
        hideSoftKeyBoard()
    }

    /**
     * Set ToolBar Back Button
     *
     * @param showBackButton if its true back button appears otherwise not
     */
    protected fun showBackButton(showBackButton: Boolean) {
        mActivity?.showBackButton(showBackButton)
    }

    /**
     * set ActionBar Title
     *
     * @param title Action title
     */
    protected fun setActionTitle(title: String) {
        mActivity!!.setActionTitle(title)
    }

    /**
     * set ActionBar Logo
     *
     * @param imageUrl Logo image url
     */
    protected fun setActionIcon(imageUrl: String) {
        mActivity!!.setToolBarLogo(imageUrl)
    }

    /**
     * show SoftKeyBoard
     *
     * @param editText EditText for focus
     */

    @Override
    override fun showSoftKeyBoard(editText: EditText) {
        // Skips the call when the fragment is not attached, because the input service is looked up
        // through the activity.
        if (activity == null || !isAdded) return
        editText.requestFocus()
        val inputManager = activity!!
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Posting defers the show request until the EditText's queued work runs, after the focus
        // request above has taken effect.
        editText.post { inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED) }
    }

    /**
     * hide Keyboard
     *
     **/

    @Override
    override fun hideSoftKeyBoard() {
        if (activity == null) return
        val inputManager = activity!!
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val v = activity!!.currentFocus
        // Nothing is hidden unless some view holds focus and the input method is taking text.
        if (v != null && inputManager.isAcceptingText)
            // hide virtual keyboard
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
    }

    protected fun initProgress(view: View) {
        progressLayout = view.findViewById(R.id.progressLayout)
        // setOnClickListener marks the view clickable even with a null listener, so the visible
        // overlay consumes taps instead of passing them to views beneath it.
        if (progressLayout != null) progressLayout!!.setOnClickListener(null)
    }

    /**
     * Show Progress Dialog
     */
    fun showProgressDialog() {
        if (progressLayout == null) return
        progressLayout!!.visibility = View.VISIBLE
        // Locks the drawer while the overlay is shown and needs an attached host;
        // hideProgressDialog uses a safe call, so it can still run after detach.
        mActivity!!.lockActionBarDrawer(true)
    }

    /**
     * Hide Progress Dialog
     */
    fun hideProgressDialog() {
        if (progressLayout == null) return
        progressLayout!!.visibility = View.GONE
        mActivity?.lockActionBarDrawer(false)
    }

    /**
     * Show Alert Dialog
     *
     * @param message  Message to display
     * @param listener Listener for Positive Button
     */
    protected fun showAlert(message: String, listener: DialogInterface.OnClickListener) {
        mActivity?.showAlert(message, listener)
    }

    /**
     * Show Alert dialog with title
     *
     * @param title    Alert title
     * @param message  String of alert message
     * @param listener Listener for Positive Button
     */
    protected fun showAlertWithTitle(title: String, message: String, listener: DialogInterface.OnClickListener) {
        mActivity?.showAlertWithTitle(title, message, listener)
    }

    /**
     * Show Alert with Button Text Replacement
     *
     * @param title            Alert title
     * @param message          String alert message
     * @param positiveButton   Positive Button Text
     * @param negativeButton   NegativeButton Text
     * @param positiveListener Positive Listener
     * @param negativeListener Negative Listener
     */
    protected fun showConfirmationAlert(title: String, message: String, positiveButton: String,
                                        negativeButton: String, positiveListener: DialogInterface.OnClickListener,
                                        negativeListener: DialogInterface.OnClickListener) {
        mActivity?.showConfirmationAlert(title, message, positiveButton, negativeButton, positiveListener, negativeListener)

    }

    /**
     * Show Confirmation Alert Dialog with Yes/No buttons
     *
     * @param title            Alert Title
     * @param message          Message to Show
     * @param listener         Positive Listener
     * @param negativelistener Negative Listener
     */
    fun showConfirmationAlert(title: String, message: String, listener: DialogInterface.OnClickListener, negativelistener: DialogInterface.OnClickListener) {
        // Delegates to the six-argument overload, using the localized yes and no strings as button
        // labels.
        showConfirmationAlert(title, message, getString(R.string.yes), getString(R.string.no), listener, negativelistener)
    }

    fun showToast(message: String) {
        if (mActivity != null)
            mActivity?.showToast(message)
    }

    /**
     * Shows Toast Message
     *
     * @param resource Message Resource Id
     */
    fun showToast(resource: Int) {
        showToast(getString(resource))
    }

    /**
     * Launch Activity with data
     *
     * @param bundle Data
     * @param <T>    Generic Type
     */
    fun <T> launchActivity(bundle: Bundle?, className: Class<T>) {
        // A null bundle makes this a no-op; it does not fall back to the overload without a
        // bundle.
        if (mActivity != null && bundle != null)
            mActivity!!.launchActivity(bundle, className)
    }

    /**
     * Launch Activity with data and intent flags
     *
     * @param bundle Data
     * @param <T>    Generic Type
     */
    protected fun <T> launchActivityWithFlags(bundle: Bundle?, className: Class<T>, flags: Int) {
        if (mActivity != null && bundle != null)
            mActivity!!.launchActivityWithFlags(bundle, className, flags)
    }

    /**
     * Open New Activity
     *
     * @param className to open class
     */
    protected fun <T> launchActivity(className: Class<T>) {
        mActivity?.launchActivity(className)
    }

    /**
     * Open New Activity for Result
     *
     * @param className  to open class
     * @param resultCode Result Code
     */
    protected fun <T> launchActivityForResult(className: Class<T>, resultCode: Int) {
        mActivity?.launchActivityForResult(className, resultCode)
    }

    /**
     * start Activity for Result Actvity
     *
     * @param bundle     Data
     * @param className  Class Name
     * @param resultCode Result Code
     * @param <T>        Generic Type
     */
    protected fun <T> launchActivityForResult(bundle: Bundle?, className: Class<T>, resultCode: Int) {
        if (mActivity != null && bundle != null)
            mActivity!!.launchActivityForResult(bundle, className, resultCode)
    }

    /**
     * Navigate to fragment
     *
     * @param fragment Fragment
     */
    protected fun navigateToFragment(fragment: Fragment) {
        mActivity?.navigateToFragment(fragment, null)
    }

    /**
     * start to fragment
     *
     * @param tag      Fragment tag
     * @param fragment Fragment
     */
    protected fun navigateToFragment(tag: String, fragment: Fragment) {
        mActivity?.navigateToFragment(fragment, tag)
    }

    protected fun navigateToFragmentWithBackStack(fragment: Fragment) {
        // Unlike navigateToFragment, this uses the fragment's own manager, replaces whatever is in
        // R.id.container and records a back-stack entry so Back returns to the previous fragment.
        val fragmentTransaction = fragmentManager!!.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment).addToBackStack(null).commit()
    }

    /**
     * Handle onBackPressed
     *
     * @return boolean
     */

    @Override
    override fun onBackPressed(): Boolean {
        // Returns false by default; subclasses override it to handle Back themselves.
        return false
    }

    /**
     * Show or hide the no data view
     *
     * @param isEnabled which is True or false
     */
    protected fun showNoDataView(isEnabled: Boolean) {
        mActivity?.showNoDataView(isEnabled)
    }

    /**
     * ShowNo internet
     *
     * @param isEnabled Is Enable or disable
     */
    protected fun showNoInternetView(isEnabled: Boolean, onRetry: View.OnClickListener) {
        mActivity?.showNoInternetView(isEnabled, onRetry)
    }

    protected fun hideNoInternetView() {
        mActivity?.hideNoInternetView()
    }

    protected fun showToolBar(enabled: Boolean) {
        mActivity!!.showToolBar(enabled)
    }

    /*
    *check for valid email
     */
    protected fun isValidEmail(target: CharSequence): Boolean {
        try {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches()
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
        }
        return false
    }

    protected fun showExpiryDialog(handler: Handler, daysLeft: Int) {
        // The dialog appears only when the plan has run out, e.g. daysLeft 0 or -3; any positive
        // count shows nothing.
        if (daysLeft <= 0) {
            try {
                val alert = resources.getString(R.string.plan_expiry)
                val warn = resources.getString(R.string.plan_expiry_warn)
                // The positive button loads the contract and opens the settings screen; the
                // negative button tells the caller's handler to fall back instead.
                showConfirmationAlert(alert, warn, DialogInterface.OnClickListener { dialog, which -> getContractObject() }, DialogInterface.OnClickListener { dialog, which ->
                    var endObservable = true
                    val bundle = Bundle()
                    bundle.putBoolean("Defaultplan", endObservable)
                    // Sends message code 100 with the bundle as the message's obj, not its data,
                    // so the receiving handler must read msg.obj to get the Defaultplan flag.
                    handler.obtainMessage(100, bundle).sendToTarget()
                })
            } catch (e: Exception) {
                Utility.logError(e)
            }
        }
    }

    fun getContractObject() {
        var planContract: ParseObject? = null
        val query: ParseQuery<ParseObject> = ParseQuery.getQuery("Contract")
        // Reads only the objects pinned locally; no network request is made.
        query.fromLocalDatastore()
        query.findInBackground(FindCallback<ParseObject> { retrievedObject, e ->
            if (e == null) {
                // Errors, null lists and empty lists are ignored; otherwise only the first
                // Contract is used.
                if ((retrievedObject?.size ?: 0) > 0) {
                    planContract = retrievedObject.get(0)
                    val planObject = planContract!!.get("plan") as ParseObject
                    // Loads the plan's fields from the local store before the plan is put into the
                    // intent.
                    planObject.fetchFromLocalDatastore()
                    val intent = Intent(activity, DisplaySettingActivity::class.java)
                    // DisplaySettingActivity receives "intent" = "contract", "type" = "force" and
                    // the plan object under "contractobject".
                    intent.putExtra("intent", "contract")
                    intent.putExtra("type", "force")
                    val parseobject = planContract!!.get("plan") as ParseObject
                    intent.putExtra("contractobject", parseobject)
                    startActivity(intent)
                }
            }
        })
    }

    @Override
    override fun checkSyncExpiry(groupId: String?, pageNo: Int, redirect: Boolean): Boolean {
        // The per-page key is built from the page number, e.g. page 2 reads
        // "groupSyncLastUpdated_2"; the group id is used directly as the second key.
        val groupSyncLastUpdated = Prefs.getString("groupSyncLastUpdated_" + pageNo, null)
        val queryLastUpdatedPref = Prefs.getString(groupId, null)

        // Either timestamp being stale counts, and a missing one never does; expiry takes
        // priority, and only this branch returns true.
        if (isSyncExpired(groupSyncLastUpdated) || isSyncExpired(queryLastUpdatedPref)) {
            removeStickyNotification()
            val message = getString(R.string.sync_expired_warning)
            showToast(message)
            if (redirect)
                redirectToGroupsScreen()
            return true
        } else if (isSyncAboutToExpire(groupSyncLastUpdated) || isSyncAboutToExpire(queryLastUpdatedPref))
            showStickyNotification()
        return false
    }

    private fun removeStickyNotification() {
        val _context = context
        // The service calls need a context, so they are skipped when the fragment is detached.
        _context?.apply { SyncExpiryService.stopService(_context) }
    }

    private fun showStickyNotification() {
        val _context = context
        _context?.apply { SyncExpiryService.showSyncExpiryNotf(_context) }
    }

    private fun redirectToGroupsScreen() {
        // Fragments that already show the group screens stay where they are.
        if (this is GroupsFragment || this is GroupStylesFragment)
            return

        val bundle = Bundle()
        bundle.putString("action", "navigateToGroup")
        // NEW_TASK together with CLEAR_TASK clears the current task so HomeActivity starts as its
        // root; the "action" extra tells it which screen to open.
        launchActivityWithFlags(bundle, HomeActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    private fun isSyncAboutToExpire(updatedString: String?): Boolean {
        updatedString?.apply {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            try {
                val updated = Utility.getUTCDateFromString(updatedString, "yyyy-MM-dd'T'HH:mm:ss")
                val now = Calendar.getInstance()
                // The cutoff is now minus 70 hours; a timestamp earlier than that is about to
                // expire.
                now.add(Calendar.HOUR, -70)
                val currentDate = now.timeInMillis

                if (updated != null && updated.time < currentDate)
                    return true
            } catch (e: Exception) {
                Utility.logError(e)
                e.printStackTrace()
            }
        }
        return false
    }

    companion object {
        /**
         * Lives in the companion so it can be called without a fragment; a null timestamp, an
         * unparsable one or one no older than 72 hours returns false.
         */
        fun isSyncExpired(lastUpdatedAt: String?): Boolean {
            lastUpdatedAt?.apply {
                try {
                    val updated = Utility.getUTCDateFromString(lastUpdatedAt, "yyyy-MM-dd'T'HH:mm:ss")
                    val now = Calendar.getInstance()
                    now.add(Calendar.HOUR, -72)
                    val currentDate = now.timeInMillis

                    if (updated != null && updated.time < currentDate)
                        return true
                } catch (e: Exception) {
                    Utility.logError(e)
                    e.printStackTrace()
                }

            }

            return false
        }
    }
}
