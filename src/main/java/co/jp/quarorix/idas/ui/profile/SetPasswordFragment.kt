/*
 * Shows a screen for setting a password, either to finish a pending sign-up whose details arrive
 * through newInstance or to change the password of the current session. onCreateView restores that
 * map into tempUser and creates a LoginPresenter, and onViewCreated then attaches
 * SetPasswordClickListener, which validates input and calls the presenter. Results come back
 * through the LoginContract.MVPView callbacks: onSignUpSuccess ends a sign-up, and
 * onSetPasswordSuccess may start a login that ends in onLoginSuccess. Both success paths open
 * HomeActivity and finish the current activity.
 */
package co.jp.quarorix.idas.ui.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.data.remote.LoginRemoteDataSource
import co.jp.quarorix.idas.data.repository.LoginDataRepository
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.LoginModel
import co.jp.quarorix.idas.presenter.User.LoginContract
import co.jp.quarorix.idas.presenter.User.LoginPresenter
import co.jp.quarorix.idas.ui.activity.HomeActivity

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseACL
import com.parse.ParseObject
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

class SetPasswordFragment : BaseFragment(), LoginContract.MVPView {

    internal lateinit var presenter: LoginContract.Presenter
    /**
     * Null means there is no pending sign-up, which makes the click listener take the session
     * password path.
     */
    internal var tempUser: HashMap<String, String>? = null

    companion object {
        /**
         * The map goes into the arguments bundle as a Serializable so it is restored if the
         * fragment is recreated; the key must match the one read in onCreateView.
         */
        fun newInstance(hashmap: HashMap<String, String>): SetPasswordFragment {
            val args = Bundle()
            args.putSerializable("temp_user", hashmap)
            val fragment = SetPasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutInflater = inflater.inflate(R.layout.fragment_set_password, container, false)
        showToolBar(false)
        initProgress(layoutInflater)
        val bundle = arguments
        if (bundle != null) {
            // Unchecked cast: the bundle only holds what newInstance stored.
            tempUser = bundle.getSerializable("temp_user") as HashMap<String, String>
        }
        // The presenter hands itself back through setPresenter
        LoginPresenter(LoginDataRepository(LoginRemoteDataSource()), this)
        return layoutInflater
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.passwordSetButton).setOnClickListener(
            SetPasswordClickListener(this)
        )
    }

    override fun onLoginSuccess(parseUser: ParseUser) {
        if (activity == null && !isAdded) return

        // The "whereFrom" preference selects which success toasts are shown.
        if (Prefs.getString("whereFrom", "") == "forgetpassword") {
            showToast(resources.getString(R.string.password_update))
            showToast(getString(R.string.login_success))
        } else {
            showToast(resources.getString(R.string.signup_success))
        }
    
    
        startActivity(Intent(activity, HomeActivity::class.java))
        activity?.finish()

    }

    override fun onSignUpSuccess(parseUser: ParseUser) {
        // These preference writes run before the activity check, so they happen even when the
        // fragment is detached.
        Prefs.putString("emailVerified", "True")
        clearPreference()
        if (activity == null) return
        showToast(resources.getString(R.string.password_update))
        val lang = Gson().fromJson(
            Prefs.getString("selectedLanguage", ""),
            AppLanguage::class.java
        )
        // The language is written to the user and saved in the background only when the stored
        // preference parses.
        lang?.let {
            parseUser.put("language", it.code)
            parseUser.saveInBackground()
        }
        showToast(getString(R.string.login_success))
        // The ACL grants read access to the current user, is set on that user, and the user is
        // pinned locally in the background.
        val acl = ParseACL()
        acl.setReadAccess(ParseUser.getCurrentUser(), true)
        val currentUser = ParseUser.getCurrentUser()
        currentUser.acl = acl
        ParseUser.getCurrentUser().pinInBackground()
        startActivity(Intent(activity, HomeActivity::class.java))
        activity?.finish()

    }

    /**
     * Drives the progress dialog prepared by initProgress in onCreateView.
     */
    override fun loading(active: Boolean) {
        if (active)
            showProgressDialog()
        else
            hideProgressDialog()
    }

    override fun onRequestOtpSuccess(msg: String) {}
    override fun onOTPAuthSuccess(msg: String) {}
    override fun onStaticPageSuccess(parseObject: List<ParseObject>) {}

    /**
     * Failures are logged and shown only while the fragment is attached.
     */
    override fun error(error: String) {
        if (!isAdded || activity == null) return
        HyperLog.d("SetPasswordFragment", "Request error: $error}")
        showToast(error)
    }

    override fun setPresenter(presenter: LoginContract.Presenter) {
        this.presenter = presenter
    }

    override fun content() {}
    /**
     * res is a string resource id; App.context resolves it for the log line.
     */
    override fun error(res: Int) {
        if (!isAdded || activity == null) return
        HyperLog.d("SetPasswordFragment", "Request error: ${App.context.getString(res)}")
        showToast(getString(res))
    }

    override fun dataNotAvailable() {}

    /**
     * Clears the values by writing empty strings rather than removing the keys.
     */
    private fun clearPreference() {
        Prefs.putString("userId", "")
        Prefs.putString("setPassword", "")
    }

    override fun forceLogin(msg: String) {}

    override fun onValidateUser(msg: String, hashMap: HashMap<String, String>) {

    }

    override fun onSetPasswordSuccess(msg: String) {
        if (activity == null) return
        // Only the message "2003" leads to a login; any other message is shown as a toast.
        if (msg == "2003") {
            Prefs.putString("emailVerified", "True")
            val email = Prefs.getString("email", "")
            // The password is read from the field again, so nothing is done once the view is gone.
            val password = view?.findViewById<TextInputEditText>(R.id.password)?.text?.toString() ?: return
            // Logs in with the stored email and the typed password; the result arrives in
            // onLoginSuccess.
            presenter.startLogin(LoginModel(email, password))
        } else {
            showToast(msg)
        }
    }
}
