/*
 * Shows and edits the signed-in Parse user's basic profile: display name, user id, email and the
 * saved app language. Saving a name writes the current user directly with saveInBackground.
 * Changing the email takes an OTP round trip: the fragment asks the presenter for a code, the
 * presenter answers through onRequestOtpSuccess, a dialog collects the code, and onOTPAuthSuccess
 * saves the email together with name and id. The presenter field is assigned only in setPresenter,
 * and onCreateView hands this fragment to a new LoginPresenter. Both save paths hide the progress
 * dialog, refresh the home side menu and finish the activity with RESULT_OK once the save
 * succeeds.
 */
package co.jp.quarorix.idas.ui.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageButton

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.data.remote.LoginRemoteDataSource
import co.jp.quarorix.idas.data.repository.LoginDataRepository
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.presenter.User.LoginContract
import co.jp.quarorix.idas.presenter.User.LoginPresenter
import co.jp.quarorix.idas.ui.activity.HomeActivity
import co.jp.quarorix.idas.utility.InternetCheck
import co.jp.quarorix.idas.utility.Utility
import co.jp.quarorix.idas.utility.isUserNameLength

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

class BasicInfoFragment : BaseFragment(), LoginContract.MVPView {

    /**
     * Set only when the host is a HomeActivity. Every use is a safe call, so under another host
     * the drawer setup and side-menu refresh are skipped.
     */
    private var mHomeActivity: HomeActivity? = null
    /**
     * Read by the send_otp click and the OTP dialog's ok button. Reading it before setPresenter
     * runs throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: LoginContract.Presenter

    fun BasicInfoFragment() {}

    override fun content() {

    }

    override fun dataNotAvailable() {

    }

    /**
     * msg is ignored and a fixed localized toast is shown before the code dialog opens. The
     * activity check keeps getString and Dialog from running once the fragment is detached.
     */
    override fun onRequestOtpSuccess(msg: String) {
        activity ?: return
        val strMsg = getString(R.string.otp_sent_text)
        showToast(strMsg)
        showDialog()
    }

    /**
     * Any msg other than the accepted code reopens the dialog so the user can enter the code
     * again.
     */
    override fun onOTPAuthSuccess(msg: String) {
        activity ?: return
        // "2002" means the OTP was accepted and the profile may be updated
        if (msg == "2002") {
            var strMsg1 = resources.getString(R.string.email_update_success)
            showToast(strMsg1)
            val parseUser = ParseUser.getCurrentUser()
            // The email saved here is the one whose code was just verified. The name is trimmed in
            // the same way as in the plain save path.
            parseUser.username = view?.findViewById<TextInputEditText>(R.id.userid_basicinfo)?.text.toString()
            parseUser.email = view?.findViewById<TextInputEditText>(R.id.email_basicinfo)?.text.toString()
            val displayName = view?.findViewById<TextInputEditText>(R.id.name_basicinfo)?.text.toString()
            parseUser.put("displayName", displayName.trim())
            // The progress dialog is hidden whether the save succeeds or fails. On failure the
            // exception text is toasted and the screen stays open.
            parseUser.saveInBackground { e ->
                hideProgressDialog()
                if (e != null) {
                    showToast(e.localizedMessage ?: e.toString())
                    return@saveInBackground
                }
                // The side menu is refreshed before the activity finishes, so the drawer shows the
                // new name.
                mHomeActivity?.updateSideMenu()
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        } else {
            showDialog()
            var strMsg1 = resources.getString(R.string.valid_otp)
            showToast(strMsg1)
        }
    }

    override fun setPresenter(presenter: LoginContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * The presenter calls this around its requests to show and hide the shared progress overlay.
     */
    override fun loading(active: Boolean) {
        if (active) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun error(error: String) {
        activity ?: return
        HyperLog.d("RequestOTPFragment", "Request error: $error}")
        showToast(error)
    }

    /**
     * This overload also checks isAdded because the message resource is resolved and shown.
     */
    override fun error(res: Int) {
        if (!isAdded || activity == null) return
        HyperLog.d("RequestOtpFragment", "Request error: " + App.context.getString(res))
        showToast(res)
    }

    /**
     * This and the other empty callbacks are part of LoginContract.MVPView but have no role on
     * this screen.
     */
    override fun onStaticPageSuccess(parseObject: List<ParseObject>) {

    }

    override fun forceLogin(msg: String) {
    }

    override fun onLoginSuccess(parseUser: ParseUser) {
    }

    override fun onSetPasswordSuccess(msg: String) {

    }

    override fun onSignUpSuccess(parseUser: ParseUser) {
    }

    override fun onValidateUser(msg: String, hashMap: HashMap<String, String>) {
    }


    /**
     * Turns off the drawer indicator so the toolbar shows the back arrow. toggle!! throws if
     * HomeActivity has no toggle. setHasOptionsMenu(true) is needed for onPrepareOptionsMenu to be
     * called.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mHomeActivity = activity as? HomeActivity
        mHomeActivity?.let { activity ->
            activity.toggle!!.isDrawerIndicatorEnabled = false
            activity.toggle!!.syncState()
        }
        showToolBar(true)
        showBackButton(true)
        setActionTitle(getString(R.string.basic_info))
        setHasOptionsMenu(true)
        val view = inflater.inflate(R.layout.fragment_basic_info, container, false)
        // A new repository and presenter are built each time the view is created.
        val repository = LoginDataRepository(LoginRemoteDataSource())
        LoginPresenter(repository, this)
        // Binds the progress views in the newly inflated layout before it is returned.
        initProgress(view)
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fields are filled only when a user is signed in. A missing displayName shows as an
        // empty string.
        val parseUser = ParseUser.getCurrentUser()
        if (parseUser != null) {
            view.findViewById<TextInputEditText>(R.id.name_basicinfo).setText(parseUser.get("displayName")?.toString() ?: "")
            view.findViewById<TextInputEditText>(R.id.userid_basicinfo).setText(parseUser.username)
            view.findViewById<TextInputEditText>(R.id.email_basicinfo).setText(parseUser.email)
            // The chosen AppLanguage is stored as JSON under "selectedLanguage". With the empty
            // default, Gson returns null and the language field stays blank.
            val selectedLanguage  = Prefs.getString("selectedLanguage","")
            val object1 = Gson().fromJson(selectedLanguage, AppLanguage::class.java)
            if(object1 != null){
                view.findViewById<TextInputEditText>(R.id.language_basicinfo).setText(object1.name)
            }
        }
        // Every change to the email text enables send_otp, whatever state the button had before.
        view.findViewById<TextInputEditText>(R.id.email_basicinfo).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                view.findViewById<Button>(R.id.send_otp).isEnabled = true

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Network availability is checked synchronously. The email must be non-empty and pass
        // isValidEmail. Only the email goes to the presenter, and the result comes back in
        // onRequestOtpSuccess or error.
        view.findViewById<Button>(R.id.send_otp).setOnClickListener {

            hideSoftKeyBoard()
            activity?.let { activity ->
                if (!Utility.isNetworkAvailable(activity)) {
                    val strMsg = getString(R.string.no_internet_msg)
                    showToast(strMsg)
                    return@setOnClickListener
                }
                val emailField = view.findViewById<TextInputEditText>(R.id.email_basicinfo)

                if (emailField.text.toString().isNotEmpty() && isValidEmail(view.findViewById<TextInputEditText>(R.id.email_basicinfo).text.toString())) {
                    val hmValues = HashMap<String, Any>()
                    hmValues["email"] = view.findViewById<TextInputEditText>(R.id.email_basicinfo).text.toString()
                    presenter.getChangeMailOtp(hmValues)
                } else {
                    val strMsg = resources.getString(R.string.valid_email)
                    showToast(strMsg)
                }
            }

        }
        // Tapping the pencil hides it, shows send_otp and enables the email field, which starts
        // the email-change flow.
        view.findViewById<ImageView>(R.id.edit_email).setOnClickListener {
            view.findViewById<ImageView>(R.id.edit_email).visibility = View.GONE
            view.findViewById<Button>(R.id.send_otp).visibility = View.VISIBLE
            view.findViewById<TextInputEditText>(R.id.email_basicinfo).isEnabled = true
        }
        // The name must be non-blank after trimming and must also pass isUserNameLength. This path
        // does not write the email, so an email change is stored only through the OTP path.
        view.findViewById<Button>(R.id.save).setOnClickListener {
            if (view.findViewById<TextInputEditText>(R.id.name_basicinfo).text.toString().trim().isEmpty()) {
                val strMsg = getString(R.string.enter_name_warning)
                showToast(strMsg)
                return@setOnClickListener
            }
            if (!isUserNameLength(view.findViewById<TextInputEditText>(R.id.name_basicinfo).text
                            .toString().trim())) {
                val strMsg = getString(R.string.please_enter_username)
                showToast(strMsg)
                return@setOnClickListener
            }
            // accept gets a nullable Boolean. Only true goes on to the save, and null is handled
            // as no connection.
            InternetCheck(object : InternetCheck.Consumer {
                override fun accept(internet: Boolean?) {
                    if (internet == true) {
                        showProgressDialog()
                        val parseUser = ParseUser.getCurrentUser()
                        // The user id is saved from the form as it stands, and the display name is
                        // trimmed first.
                        parseUser.username = view.findViewById<TextInputEditText>(R.id.userid_basicinfo)?.text.toString()
                        val displayName = view.findViewById<TextInputEditText>(R.id.name_basicinfo)?.text.toString()
                        parseUser.put("displayName", displayName.trim())
                        parseUser.saveInBackground { e ->
                            hideProgressDialog()
                            if (e != null) {
                                showToast(e.localizedMessage ?: e.toString())
                                return@saveInBackground
                            }
                            mHomeActivity?.updateSideMenu()
                            activity?.setResult(Activity.RESULT_OK)
                            activity?.finish()
                        }
                    } else {
                        val strMsg = getString(R.string.no_internet_msg)
                        showToast(strMsg)
                    }
                }
            })
        }
    }


    /**
     * The dialog cannot be cancelled, so back presses and outside taps leave it open. Only cancel,
     * or ok with a non-empty code, closes it. Its width fills the screen and its height wraps the
     * content.
     */
    private fun showDialog() {
        activity?.let {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.enter_otp_layout)
            val window = dialog.window
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val opt = dialog.findViewById<View>(R.id.opt_txt) as EditText
            val okBtn = dialog.findViewById<View>(R.id.ok_btn) as AppCompatImageButton
            val cancelBtn = dialog.findViewById<View>(co.jp.quarorix.itohen.idas.R.id.cancel_btn) as AppCompatImageButton
            okBtn.setOnClickListener {
                hideSoftKeyBoard()
                activity?.let { activity ->
                    if (!Utility.isNetworkAvailable(activity)) {
                        val strMsg = getString(R.string.no_internet_msg)
                        showToast(strMsg)
                    } else {
                        // An empty code keeps the dialog open and shows a prompt. A non-empty code
                        // dismisses the dialog before the request, and a rejected code makes
                        // onOTPAuthSuccess open a new one.
                        if (opt.text.toString().isNotEmpty()) {
                            dialog.dismiss()

                            val hmValues = HashMap<String, Any>()
                            hmValues["otp"] = opt.text.toString()
                            // The email is attached only when the field has text. Otherwise the
                            // request carries only "otp".
                            if (view?.findViewById<TextInputEditText>(R.id.email_basicinfo)?.text != null && !view?.findViewById<TextInputEditText>(R.id.email_basicinfo)?.text.toString().isEmpty()) {
                                hmValues["email"] = view?.findViewById<TextInputEditText>(R.id.email_basicinfo)?.text.toString()
                            }
                            presenter.otpAuthentication(hmValues)

                        } else {
                            var strMsg1 = resources.getString(R.string.enter_otp)
                            showToast(strMsg1)
                        }
                    }
                }
            }
            cancelBtn.setOnClickListener { dialog.dismiss() }
            dialog.show()
        }
    }

    /**
     * Clearing the menu removes any items the host added, so this screen shows no options.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.clear()
    }


}
