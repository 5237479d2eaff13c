/*
 * Runs the login screen. A LoginPresenter is built in onCreateView and stored through
 * setPresenter. loginFun validates the username and password and calls startLogin. The presenter
 * reports back through loading, error, forceLogin and onLoginSuccess. The typed username is kept
 * in the Prefs key "userId" and the typed password in the companion field pendingPassword, so both
 * survive a trip to the language screen; clearPreference wipes them. On success the user is saved,
 * given an ACL and pinned, and HomeActivity replaces the current activity.
 */
package co.jp.quarorix.idas.ui.profile

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.data.remote.LoginRemoteDataSource
import co.jp.quarorix.idas.data.repository.LoginDataRepository
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.LoginModel
import co.jp.quarorix.idas.presenter.User.LoginContract
import co.jp.quarorix.idas.presenter.User.LoginPresenter
import co.jp.quarorix.idas.ui.activity.AppLanguageActivity
import co.jp.quarorix.idas.ui.activity.HomeActivity
import co.jp.quarorix.idas.utility.Utility

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseACL
import com.parse.ParseObject
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

import java.util.HashMap

class LoginFragment : BaseFragment(), LoginContract.MVPView {

    /**
     * lateinit, so loginFun and noForceLogin throw if they run before setPresenter has stored a
     * presenter.
     */
    private lateinit var presenter: LoginContract.Presenter

    companion object {
        /**
         * Kept in the companion object so it outlives this fragment instance while
         * AppLanguageActivity is open. It is shared by every LoginFragment in the process until
         * clearPreference resets it.
         */
        private var pendingPassword: String = ""
    }

    override fun content() {

    }

    /**
     * Confirming re-runs loginFun, which repeats the network and empty-field checks before calling
     * startLogin again. Declining sends only the username through noForceLogin.
     */
    override fun forceLogin(msg: String) {
        showConfirmationAlert(resources.getString(R.string.force_login_title),
            getString(R.string.force_login_message), DialogInterface.OnClickListener { _, _ ->
                loginFun()
            }, DialogInterface.OnClickListener { _, _ ->
                noForceLogin()
            })
    }

    override fun dataNotAvailable() {

    }

    override fun onOTPAuthSuccess(msg: String) {

    }

    override fun onRequestOtpSuccess(msg: String) {

    }

    override fun onSetPasswordSuccess(msg: String) {

    }

    override fun onValidateUser(msg: String, hashMap: HashMap<String, String>) {

    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =
            inflater.inflate(R.layout.login_fragment, container, false)
        initProgress(view)
        showToolBar(false)
        // The presenter registers itself through setPresenter
        LoginPresenter(LoginDataRepository(LoginRemoteDataSource()), this@LoginFragment)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val versionText = requireView().findViewById<TextView>(R.id.idas_version)
        // The label is the version_text resource followed by a fixed literal, not a value read at
        // runtime.
        versionText.text =
            getString(R.string.version_text) + "0.0.31"
        // Any edit clears the error that loginFun set on this field's layout, so a stale
        // "required" message disappears as soon as the user types.
        requireView().findViewById<TextInputEditText>(R.id.email).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                requireView().findViewById<TextInputLayout>(R.id.email_layout).isErrorEnabled = false
                requireView().findViewById<TextInputLayout>(R.id.email_layout).error = ""
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        requireView().findViewById<TextInputEditText>(R.id.password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                requireView().findViewById<TextInputLayout>(R.id.password_layout).isErrorEnabled = false
                requireView().findViewById<TextInputLayout>(R.id.password_layout).error = ""
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        requireView().findViewById<Button>(R.id.login).setOnClickListener {
            loginFun()
        }
        requireView().findViewById<TextView>(R.id.forget_password).setOnClickListener {
            navigateToFragment(RequestOTPFragment())
        }
        requireView().findViewById<TextView>(R.id.newuser).setOnClickListener {
            clearPreference()
            navigateToFragment(SignUpFragment())
        }
        // The typed username and password are stored before leaving. On return, onViewCreated
        // refills both fields from these values.
        requireView().findViewById<RelativeLayout>(R.id.language_layout).setOnClickListener {
            Prefs.putString("userId", requireView().findViewById<TextInputEditText>(R.id.email).text.toString())
            pendingPassword = requireView().findViewById<TextInputEditText>(R.id.password).text.toString()
            val bundle = Bundle()
            bundle.putString("whereFrom", LoginFragment::class.java.name)
            launchActivity(bundle, AppLanguageActivity::class.java)
        }
        // The stored language is JSON text. It is parsed only when the value is non-null and
        // non-empty, and otherwise App falls back to its default; the null check guards the later
        // !! call.
        if (Prefs.getString(
                "selectedLanguage",
                ""
            ) != null && Prefs.getString("selectedLanguage", "")?.isNotEmpty()!!
        ) {
            updateLanguage(Gson().fromJson(Prefs.getString("selectedLanguage", ""), AppLanguage::class.java))
        } else {
            App.setDefaultLanguage()
        }

        // After clearPreference has run, both fields are refilled with empty strings.
        requireView().findViewById<TextInputEditText>(R.id.email)
            .text = Editable.Factory.getInstance().newEditable(Prefs.getString("userId", ""))
        requireView().findViewById<TextInputEditText>(R.id.password)
            .text = Editable.Factory.getInstance().newEditable(pendingPassword)
    }

    /**
     * Checks run in a fixed order: network, then username, then password. Only the first failure
     * is shown, so with both fields empty only the username error appears. Whitespace-only text
     * counts as filled in. Nothing happens if the fragment has no activity.
     */
    fun loginFun() {
        activity?.let {

            if (!Utility.isNetworkAvailable(it)) {
                showToast(getString(R.string.no_internet_msg))
            } else {
                if (requireView().findViewById<TextInputEditText>(R.id.email)
                        .text.toString().isEmpty()
                ) {
                    requireView().findViewById<TextInputLayout>(R.id.email_layout).isErrorEnabled = true
                    requireView().findViewById<TextInputLayout>(R.id.email_layout)
                        .error = getString(R.string.err_user_name_required)
                } else if (requireView().findViewById<TextInputEditText>(R.id.password)
                        .text.toString().isEmpty()
                ) {
                    requireView().findViewById<TextInputLayout>(R.id.password_layout).isErrorEnabled = true
                    requireView().findViewById<TextInputLayout>(R.id.password_layout)
                        .error = getString(R.string.err_password_required)
                } else {
                    val user = LoginModel(
                        requireView().findViewById<TextInputEditText>(R.id.email).text.toString(),
                        requireView().findViewById<TextInputEditText>(R.id.password).text.toString()
                    )
                    presenter.startLogin(user)
                }
            }
        }
    }

    /**
     * The map carries only the "username" key, taken from the email field at the moment the dialog
     * is declined.
     */
    fun noForceLogin() {
        val strings: HashMap<String, Any> = HashMap()
        strings["username"] = (requireView().findViewById<TextInputEditText>(R.id.email).text.toString())
        presenter.noForceLogin(strings)
    }

    override fun loading(active: Boolean) {
        if (active) showProgressDialog() else hideProgressDialog()
    }

    /**
     * The presenter may call back after the fragment is detached. The isAdded check keeps
     * showToast from running without a host.
     */
    override fun error(error: String) {
        if (isAdded && activity != null) {
            HyperLog.d("Login Fragment", "Request error: $error)}")
            showToast(error)
        }
    }

    override fun setPresenter(presenter: LoginContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * Preferences are cleared before the activity check, so the remembered username and password
     * are dropped even if the fragment is already detached.
     */
    override fun onLoginSuccess(parseUser: ParseUser) {
        clearPreference()
        if (activity == null) {
            return
        }
        // With no language stored, Gson returns null for the empty string, and the user's language
        // field is left unchanged.
        val updatedLang = Gson().fromJson(Prefs.getString("selectedLanguage", ""), AppLanguage::class.java)
        if (updatedLang != null) {
            parseUser.put("language", updatedLang.code)
            parseUser.saveInBackground()
        }
        showToast(getString(R.string.login_success))
        // ACL that gives read access to the logged-in user only.
        val postACL = ParseACL()
        // The ACL grants read access only, so no one has write access to the user object.
        postACL.setReadAccess(ParseUser.getCurrentUser(), true)
        val currentUser = ParseUser.getCurrentUser()
        currentUser.acl = postACL
        // Pins the current user to the local datastore in the background; nothing waits for the
        // pin to finish before HomeActivity starts.
        ParseUser.getCurrentUser().pinInBackground()
        val intent = Intent(activity, HomeActivity::class.java)
        startActivity(intent)
        // Finishing the host activity keeps the Back button from returning to the login screen.
        activity?.finish()
    }
    override fun onSignUpSuccess(parseUser: ParseUser) {

    }

    override fun onStaticPageSuccess(parseObject: List<ParseObject>) {

    }

    /**
     * Unlike the string overload, this overload always clears the remembered username and pending
     * password, so the fields come back empty next time the view is built.
     */
    override fun error(res: Int) {
        clearPreference()
        if (isAdded && activity != null) {
            HyperLog.d("LoginFragment", "Request error: " + App.context.getString(res))
            showToast(getString(res))
        }
    }

    /**
     * The code is shown in upper case, for example "en" becomes "EN". The flag string is looked up
     * as a drawable resource name in the app package.
     */
    fun updateLanguage(language: AppLanguage?) {
        if (language != null) {
            requireView().findViewById<TextView>(R.id.language_code).text = language.code.toUpperCase()
            val resid =
                resources.getIdentifier(language.flag, "drawable", App.context.packageName)
            requireView().findViewById<ImageView>(R.id.flag_image)
                .setImageDrawable(App.context.getDrawable(resid))
        }
    }

    /**
     * Resets all three pieces of remembered login state. The "setPassword" key is only ever
     * cleared here.
     */
    private fun clearPreference() {
        Prefs.putString("userId", "")
        Prefs.putString("setPassword", "")
        pendingPassword = ""
    }

    fun LoginFragment() {}
}
