/*
 * Asks the user for an email and checks it locally. It then sends the email, with the chosen
 * language, to the login presenter to request a one-time code. Once the request succeeds, it opens
 * OtpAuthFragment carrying that email. As on the verify screen, a LoginPresenter is built in
 * onCreateView and reaches this fragment only through setPresenter. The click handler stores the
 * email in emailUser before calling requestOTP, because onRequestOtpSuccess reads that field
 * rather than the text box.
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
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.presenter.User.LoginContract
import co.jp.quarorix.idas.presenter.User.LoginPresenter
import co.jp.quarorix.idas.utility.Utility

import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

class RequestOTPFragment : BaseFragment(), LoginContract.MVPView {
    private lateinit var presenter: LoginContract.Presenter
    /**
     * Email of the latest request; null until the first valid click, and replaced by each later
     * one.
     */
    var emailUser: String? = null
    /**
     * Evaluated once, when the fragment object is created, from the JSON stored under
     * "selectedLanguage". If that gives no AppLanguage or a null code, "en" is used. A language
     * chosen later is not seen by this instance.
     */
    var lang: String =
        Gson().fromJson(Prefs.getString("selectedLanguage", ""), AppLanguage::class.java)?.code
            ?: "en"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.request_otp, container, false)
        initProgress(view)
        showToolBar(false)
        val loginRepo = LoginDataRepository(LoginRemoteDataSource())
        LoginPresenter(loginRepo, this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.request_otp).setOnClickListener(View.OnClickListener {
            if (activity == null) {
                return@OnClickListener
            }
            if (!Utility.isNetworkAvailable(activity!!)) {
                showToast(getString(R.string.no_internet_msg))
            } else {
                // Rejects an empty field first, then anything isValidEmail refuses; both cases
                // show the same valid_email toast and send nothing.
                if (requireView().findViewById<EditText>(R.id.request_email).text.toString().length == 0
                    || !isValidEmail(requireView().findViewById<EditText>(R.id.request_email).text.toString())
                ) {
                    showToast(resources.getString(R.string.valid_email))
                } else {
                    // Flags in preferences that the flow began from the forgotten-password path;
                    // it is written before the request, so it stays set even if the request fails.
                    Prefs.putString("whereFrom", "forgetpassword")
                    val user = HashMap<String, Any>()
                    user["email"] = requireView().findViewById<EditText>(R.id.request_email).text.toString()
                    user["lang"] = lang
                    // Kept for onRequestOtpSuccess, which forwards it to the next screen.
                    emailUser = requireView().findViewById<EditText>(R.id.request_email).text.toString()
                    presenter.requestOTP(user)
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
        if (activity == null) {
            return
        }
        HyperLog.d("RequestOTPFragment", "Request error: " + error + "}")
        showToast(error)
    }

    override fun error(res: Int) {
        if(!isAdded || activity ==null) return
        HyperLog.d("RequestOtpFragment", "Request error: " + App.context.getString(res))
        // Uses the resource-id overload of showToast, unlike the String version above.
        showToast(res)
    }

    override fun forceLogin(msg: String) {}
    override fun onLoginSuccess(parseUser: ParseUser) {}
    override fun onOTPAuthSuccess(msg: String) {}
    override fun onRequestOtpSuccess(msg: String) {
        if (activity == null) {
            return
        }
        showToast(getString(R.string.otp_sent_text))
        val otpAuthFragment = OtpAuthFragment()
        val bundle = Bundle()
        // The key must match the "requestotp" key read in OtpAuthFragment.onCreateView. No
        // "temp_user" is passed, so that screen later opens SetPasswordFragment without user
        // details.
        bundle.putString("requestotp", emailUser)
        otpAuthFragment.arguments = bundle
        navigateToFragment(otpAuthFragment)
    }

    override fun onSetPasswordSuccess(msg: String) {}
    override fun loading(active: Boolean) {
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
