/*
 * Takes a one-time code typed by the user and sends it to the login presenter for checking, with
 * the email passed in the arguments. A successful check moves the user on to password setup.
 * onCreateView reads the arguments and builds a LoginPresenter over a LoginDataRepository. That
 * presenter reaches this fragment only through setPresenter, which must happen before the verify
 * button is pressed. Results come back through the LoginContract.MVPView callbacks, and only
 * error, loading and onOTPAuthSuccess act on them here.
 */
package co.jp.quarorix.idas.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.data.remote.LoginRemoteDataSource
import co.jp.quarorix.idas.data.repository.LoginDataRepository
import co.jp.quarorix.idas.presenter.User.LoginContract
import co.jp.quarorix.idas.presenter.User.LoginPresenter
import co.jp.quarorix.idas.utility.Utility

import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

class OtpAuthFragment : BaseFragment(), LoginContract.MVPView {

    /**
     * Email the code was requested for, read from the "requestotp" argument that
     * RequestOTPFragment sets; it stays null when the fragment is built through newInstance.
     */
    private var email: String? = null
    /**
     * Assigned only in setPresenter; a click before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: LoginContract.Presenter
    /**
     * User details handed to SetPasswordFragment.newInstance after a passed check; null when no
     * "temp_user" argument was given.
     */
    private var tempUser: HashMap<String, String>? = null

    companion object {

        /**
         * Puts the map under "temp_user" only, so email stays null on this path.
         */
        fun newInstance(hashMap: HashMap<String, String>): OtpAuthFragment {
            val extras = Bundle()
            extras.putSerializable("temp_user", hashMap)
            val otpAuthFragment = OtpAuthFragment()
            otpAuthFragment.arguments = extras
            return otpAuthFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.otpauth_fragment, container, false)
        showToolBar(false)
        initProgress(view)
        if (arguments != null) {
            email = arguments?.getString("requestotp")
            val tempUser = arguments?.getSerializable("temp_user")
            if (tempUser != null) {
                // Generic types are erased, so this cast checks only that the value is a HashMap,
                // not its entry types; any other Serializable gives null.
                this.tempUser = tempUser as? HashMap<String, String>
            }
        }

        // The presenter is not stored here; the field is filled only when setPresenter is called.
        val loginRepository = LoginDataRepository(LoginRemoteDataSource())
        LoginPresenter(loginRepository, this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.verifyButton).setOnClickListener(View.OnClickListener {
            if (activity == null) {
                return@OnClickListener
            }
            if (!Utility.isNetworkAvailable(activity!!)) {
                showToast(getString(R.string.no_internet_msg))
            } else {
                // Only an empty field is rejected; any other text, spaces included, is sent as the
                // code.
                if (requireView().findViewById<EditText>(R.id.otp_auth).text.toString().length != 0) {
                    val user = HashMap<String, Any>()
                    user["otp"] = requireView().findViewById<EditText>(R.id.otp_auth).text.toString()
                    // The email key is left out rather than sent empty when no email came in the
                    // arguments.
                    if (email != null && email!!.isNotEmpty()) {
                        user["email"] = email.toString()
                    }
                    presenter.otpAuthentication(user)
                } else {
                    showToast(resources.getString(R.string.enter_otp))
                }
            }
        })
    }

    override fun setPresenter(presenter: LoginContract.Presenter) {
        this.presenter = presenter
    }

    override fun content() {}
    override fun dataNotAvailable() {}
    override fun onSignUpSuccess(parseUser: ParseUser) {}
    override fun error(error: String) {
        // Ignores results that arrive after the fragment is detached.
        if(!isAdded || activity ==null) return
        HyperLog.d("OtpAuthFragment", "Request error: " + error + "}")
        showToast(error)
    }

    override fun error(res: Int) {
        if(!isAdded || activity ==null) return
        HyperLog.d("OtpAuthFragment", "Request error: " + App.context.getString(res))
        showToast(getString(res))
    }

    override fun forceLogin(msg: String) {}
    override fun onLoginSuccess(parseUser: ParseUser) {}

    override fun onOTPAuthSuccess(msg: String) {
        if (activity == null) {
            return
        }
        // Only the exact string "2002" counts as a passed check; any other message shows the
        // invalid-code toast and the user stays on this screen.
        if (msg == "2002") {
            // email may be null here on the newInstance path.
            Prefs.putString("email", email)
            if (tempUser != null) {
                navigateToFragment(SetPasswordFragment.newInstance(tempUser as HashMap<String, String>))
            } else {
                navigateToFragment(SetPasswordFragment())
            }
        } else {
            showToast(resources.getString(R.string.valid_otp))
        }
    }

    override fun onRequestOtpSuccess(msg: String) {}
    override fun onSetPasswordSuccess(msg: String) {
    }

    override fun loading(active: Boolean) {
        if (activity == null) {
            return
        }

        if (active) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun onStaticPageSuccess(parseObject: List<ParseObject>) {
    }

    override fun onValidateUser(msg: String, hashMap: HashMap<String, String>) {
    }
}
