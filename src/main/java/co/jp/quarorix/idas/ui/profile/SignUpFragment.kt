/*
 * Runs the sign-up screen, where a user enters a user ID, a display name and an email, checks them
 * as they are typed and asks the presenter to validate the account before moving to the OTP
 * screen. Text watchers turn each field's TextInputLayout error on or off, and the request-code
 * button reads those error flags before running its own ordered checks. A Parse query loads the
 * HTML for the terms and privacy pages into fields that the clickable spans in the agreement
 * sentence open. Drafts of the three inputs are saved to Prefs before the language picker opens
 * and restored in onViewCreated. They are cleared when validation answers or a string error
 * arrives.
 */
package co.jp.quarorix.idas.ui.profile

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.data.remote.LoginRemoteDataSource
import co.jp.quarorix.idas.data.repository.LoginDataRepository
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.presenter.User.LoginContract
import co.jp.quarorix.idas.presenter.User.LoginPresenter
import co.jp.quarorix.idas.ui.activity.AppLanguageActivity
import co.jp.quarorix.idas.ui.settings.WebViewFragment
import co.jp.quarorix.idas.utility.isNotValidEmail
import co.jp.quarorix.idas.utility.isUserNameLength
import co.jp.quarorix.idas.utility.isValidUserID
import co.jp.quarorix.idas.utility.Utility

import com.github.florent37.viewtooltip.ViewTooltip
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.FindCallback
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import com.pixplicity.easyprefs.library.Prefs

/**
 * Serves as the view side of the login contract. Only loading, both error overloads, setPresenter
 * and onValidateUser change anything; the other callbacks are empty.
 */
class SignUpFragment : BaseFragment(), LoginContract.MVPView {
    /**
     * Holds the htmlContent of the second matching Information row, or null until getStaticData
     * finds one. While it is null, tapping the privacy link does nothing.
     */
    var privacyPolicyData: String? = null
    var privacyPolicyTitle: String? = null
    /**
     * Holds the htmlContent of the first matching row, not an address, and is passed as the first
     * argument of WebViewFragment.newInstance.
     */
    var termsOfServiceURL: String? = null
    var termofServiceTitle: String? = null
    /**
     * Assigned only through setPresenter. The LoginPresenter built in onCreateView is not kept
     * here, so the request-code button depends on that call having been made before it is tapped.
     */
    private lateinit var presenter: LoginContract.Presenter

    /**
     * Parsed from the JSON saved under "selectedLanguage" when the fragment instance is created.
     * Its code filters the static pages and is sent as "lang" in the validation request.
     */
    var lang: AppLanguage = Gson().fromJson(Prefs.getString("selectedLanguage", ""), AppLanguage::class.java)
    /**
     * Inflates the layout, prepares the progress view and hides the toolbar. It then builds the
     * presenter chain with this fragment as its view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.signup_fragment, container, false)
        initProgress(view)
        showToolBar(false)
        val remoteDataSource = LoginRemoteDataSource()

        val loginDataRepository = LoginDataRepository(remoteDataSource)
        LoginPresenter(loginDataRepository, this)

        return view
    }

    /**
     * Opens the terms HTML in a WebViewFragment when the link part of the sentence is tapped. A
     * tap before the Parse query has filled termsOfServiceURL is ignored.
     */
    private val termsClickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(textView: View) {
            if (termsOfServiceURL != null) {
                navigateToFragment(WebViewFragment::class.java.name, WebViewFragment.newInstance(termsOfServiceURL!!, termofServiceTitle))
            }
        }
    }


    /**
     * Works the same way as the terms span, using the privacy page's content and title.
     */
    private val policyClickableSpan = object : ClickableSpan() {
        override fun onClick(textView: View) {
            if (privacyPolicyData != null) {
                navigateToFragment(WebViewFragment::class.java.name, WebViewFragment.newInstance(privacyPolicyData!!, privacyPolicyTitle))
            }
        }
    }

    private fun initPoliciesText() {
        val termsOfService = getString(R.string.terms_of_services)
        val policy = getString(R.string.privacy_policy)

        val fullText = getString(R.string.policy_agreement_text, termsOfService, policy)

        val termsOfServiceStart: Int = fullText.indexOf(termsOfService)
        val termsOfServiceEnd: Int = termsOfServiceStart + termsOfService.length
        val policyStart: Int = fullText.indexOf(policy)
        val policyEnd: Int = policyStart + policy.length


        // Each phrase gets an underline and a clickable span over the same [start, end) range, so
        // the visible link and the tap area match.
        val result = SpannableString(fullText)
        result.setSpan(
            UnderlineSpan(),
            termsOfServiceStart,
            termsOfServiceEnd,
            0
        )
        result.setSpan(
            termsClickableSpan,
            termsOfServiceStart,
            termsOfServiceEnd,
            0
        )
        result.setSpan(
            UnderlineSpan(),
            policyStart,
            policyEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        result.setSpan(
            policyClickableSpan,
            policyStart,
            policyEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ) // set listener

        // Setting LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight removes the colored flash on the tapped text.
        requireView().findViewById<TextView>(R.id.txt_policy_agreement)
            .text = result
        requireView().findViewById<TextView>(R.id.txt_policy_agreement)
            .movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.txt_policy_agreement)
            .highlightColor = Color.TRANSPARENT
    }

    /**
     * The order matters. The watchers are attached before the saved drafts are written back at the
     * end, so setText fires them and restored values are checked and flagged at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the version label as the localized prefix followed by a fixed string.
        requireView().findViewById<TextView>(R.id.idas_version).text = getString(R.string.version_text) + "0.0.31"

        initPoliciesText()
        getStaticData()
        // Signing in is handled by popping this fragment off the back stack, which returns to the
        // previous screen.
        requireView().findViewById<TextView>(R.id.sign_in_text).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        )

        // Shows a tooltip when a finger lifts over the right-hand compound drawable of the user ID
        // field. compoundDrawables[2] is the right drawable and must be set in the layout. For
        // example, with a width of 600 and a drawable width of 48, any x of 552 or more triggers
        // the tooltip. Returning true consumes that touch; other touches fall through to normal
        // editing.
        requireView().findViewById<TextInputEditText>(R.id.userId).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (event.x >= requireView().findViewById<TextInputEditText>(R.id.userId).width - requireView().findViewById<TextInputEditText>(R.id.userId).compoundDrawables[2].bounds.width()) {
                    ViewTooltip
                        .on(this, requireView().findViewById<TextInputEditText>(R.id.userId))
                        .autoHide(true, 5000)
                        .corner(30)
                        .position(ViewTooltip.Position.BOTTOM)
                        .text(getString(R.string.user_id_tooltip))
                        .show()
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }
        // Works the same way as the user ID tooltip, showing the user name length rule.
        requireView().findViewById<TextInputEditText>(R.id.name).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (event.x >= requireView().findViewById<TextInputEditText>(R.id.name).width - requireView().findViewById<TextInputEditText>(R.id.name).compoundDrawables[2].bounds.width()) {
                    ViewTooltip
                        .on(this, requireView().findViewById<TextInputEditText>(R.id.name))
                        .autoHide(true, 5000)
                        .corner(30)
                        .position(ViewTooltip.Position.BOTTOM)
                        .text(getString(R.string.war_username_req))
                        .show()
                    return@setOnTouchListener  true
                }
            }
            return@setOnTouchListener false
        }


        // Checks the user ID on every change. Non-empty text is tested with isValidUserID, and
        // clearing the field removes the error so an untouched field shows none. The
        // isErrorEnabled flag set here is what the request-code button reads first.
        requireView().findViewById<TextInputEditText>(R.id.userId).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.toString().isNotEmpty()) {
                    if (s.toString().isEmpty()) {
                        requireView().findViewById<TextInputLayout>(R.id.user_layout).isErrorEnabled = true
                        requireView().findViewById<TextInputLayout>(R.id.user_layout).error = getString(R.string.war_userid_req)
                    } else if (!isValidUserID(s.toString())) {
                        requireView().findViewById<TextInputLayout>(R.id.user_layout).isErrorEnabled = true
                        requireView().findViewById<TextInputLayout>(R.id.user_layout).error = getString(R.string.err_invalid_userid)
                    } else {
                        requireView().findViewById<TextInputLayout>(R.id.user_layout).isErrorEnabled = false
                        requireView().findViewById<TextInputLayout>(R.id.user_layout).error = ""
                    }
                } else {
                    requireView().findViewById<TextInputLayout>(R.id.user_layout).isErrorEnabled = false
                    requireView().findViewById<TextInputLayout>(R.id.user_layout).error = ""
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Checks the name after trimming. Whitespace-only text gets the required message, and text
        // that fails isUserNameLength gets the length message. An empty field clears the error.
        requireView().findViewById<TextInputEditText>(R.id.name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.toString().isNotEmpty()) {
                    if (s.toString().trim().isEmpty()) {
                        requireView().findViewById<TextInputLayout>(R.id.name_layout).isErrorEnabled = true
                        requireView().findViewById<TextInputLayout>(R.id.name_layout).error = getString(R.string.err_user_name_required)
                    } else if (!isUserNameLength(s.toString().trim())) {
                        requireView().findViewById<TextInputLayout>(R.id.name_layout).isErrorEnabled = true
                        requireView().findViewById<TextInputLayout>(R.id.name_layout).error = getString(R.string.war_username_req)
                    } else {
                        requireView().findViewById<TextInputLayout>(R.id.name_layout).isErrorEnabled = false
                        requireView().findViewById<TextInputLayout>(R.id.name_layout).error = ""
                    }
                } else {
                    requireView().findViewById<TextInputLayout>(R.id.name_layout).isErrorEnabled = false
                    requireView().findViewById<TextInputLayout>(R.id.name_layout).error = ""
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })


        // Checks the trimmed email with isNotValidEmail. This watcher is the only place the email
        // format is checked, because the button tests only for emptiness.
        requireView().findViewById<TextInputEditText>(R.id.email).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.toString().isNotEmpty()) {
                    if (s.toString().trim().isEmpty()) {
                        requireView().findViewById<TextInputLayout>(R.id.email_layout).isErrorEnabled = true
                        requireView().findViewById<TextInputLayout>(R.id.email_layout).error = getString(R.string.err_email_req)
                    } else if (isNotValidEmail(s.toString().trim())) {
                        requireView().findViewById<TextInputLayout>(R.id.email_layout).isErrorEnabled = true
                        requireView().findViewById<TextInputLayout>(R.id.email_layout).error = getString(R.string.err_invalid_email)
                    } else {
                        requireView().findViewById<TextInputLayout>(R.id.email_layout).isErrorEnabled = false
                        requireView().findViewById<TextInputLayout>(R.id.email_layout).error = ""
                    }
                } else {
                    requireView().findViewById<TextInputLayout>(R.id.email_layout).isErrorEnabled = false
                    requireView().findViewById<TextInputLayout>(R.id.email_layout).error = ""
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })



        // Inside activity?.apply, this is the activity, so the network check and getString use it,
        // and nothing runs once the fragment is detached. A tap first requires that no field is
        // showing an error, then that the network is up. After that, checks run in field order and
        // stop at the first failure, so at most one new error or toast appears per tap. The policy
        // checkbox is checked last.
        requireView().findViewById<Button>(R.id.request_code).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    activity?.apply {
                        hideSoftKeyBoard()
                        if (!requireView().findViewById<TextInputLayout>(R.id.user_layout).isErrorEnabled && !requireView().findViewById<TextInputLayout>(R.id.name_layout).isErrorEnabled && !requireView().findViewById<TextInputLayout>(R.id.email_layout).isErrorEnabled) {
                            if (!Utility.isNetworkAvailable(this)) {
                                showToast(getString(R.string.no_internet_msg))
                            } else {
                                if (requireView().findViewById<TextInputEditText>(R.id.userId).text.toString().trim().isEmpty()) {
                                    requireView().findViewById<TextInputLayout>(R.id.user_layout).isErrorEnabled = true
                                    requireView().findViewById<TextInputLayout>(R.id.user_layout).error = getString(R.string.war_userid_req)
                                } else if (!isValidUserID(requireView().findViewById<TextInputEditText>(R.id.userId).text.toString().trim())) {
                                    requireView().findViewById<TextInputLayout>(R.id.user_layout).isErrorEnabled = true
                                    requireView().findViewById<TextInputLayout>(R.id.user_layout).error = getString(R.string.err_invalid_userid)
                                } else if (requireView().findViewById<TextInputEditText>(R.id.name).text.toString().trim().isEmpty()) {
                                    requireView().findViewById<TextInputLayout>(R.id.name_layout).isErrorEnabled = true
                                    requireView().findViewById<TextInputLayout>(R.id.name_layout).error = getString(R.string.err_user_name_required)
                                } else if (!isUserNameLength(requireView().findViewById<TextInputEditText>(R.id.name).text.toString().trim())) {
                                    requireView().findViewById<TextInputLayout>(R.id.name_layout).isErrorEnabled = true
                                    requireView().findViewById<TextInputLayout>(R.id.name_layout).error = getString(R.string.war_username_req)
                                } else if (requireView().findViewById<TextInputEditText>(R.id.email).text.toString().trim().isEmpty()) {
                                    requireView().findViewById<TextInputLayout>(R.id.email_layout).isErrorEnabled = true
                                    requireView().findViewById<TextInputLayout>(R.id.email_layout).error = getString(R.string.err_email_req)
                                } else if (!requireView().findViewById<CheckBox>(R.id.policy_agreement_check_box).isChecked) {
                                    val creator = getString(R.string.terms_not_accepted_warning)
                                    showToast(creator)
                                } else {
                                    // Stores "whereFrom" and the raw email in Prefs just before
                                    // the request goes to the presenter.
                                    Prefs.putString(
                                        "whereFrom",
                                        "Singup"
                                    )
                                    Prefs.putString(
                                        "email",
                                        requireView().findViewById<TextInputEditText>(R.id.email).getText()
                                            .toString()
                                    )
                                    // The request map holds the untrimmed text of each field,
                                    // while the checks above ran on trimmed text. For example, "
                                    // alice " passes the checks and is sent with its spaces.
                                    val mapArgs =
                                        hashMapOf(
                                            "username" to requireView().findViewById<TextInputEditText>(R.id.userId).getText()
                                                .toString(), "email" to requireView().findViewById<TextInputEditText>(R.id.email).getText()
                                                .toString(), "name" to requireView().findViewById<TextInputEditText>(R.id.name).getText()
                                                .toString(), "lang" to lang.code
                                        )
                                    // The outcome comes back through onValidateUser on success, or
                                    // through one of the error callbacks.
                                    presenter.validateUser(mapArgs)
                                }
                            }
                        }
                    }
                }
            }
        )


        // Saves the three drafts under "userEmail", "userName" and "suserId" before launching the
        // language picker, and passes this class name as "whereFrom". onViewCreated reads the same
        // keys back when the screen is rebuilt.
        requireView().findViewById<RelativeLayout>(R.id.language_layout).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    Prefs.putString(
                        "userEmail",
                        requireView().findViewById<TextInputEditText>(R.id.email).getText()
                            .toString()
                    )
                    Prefs.putString(
                        "userName",
                        requireView().findViewById<TextInputEditText>(R.id.name).getText()
                            .toString()
                    )
                    Prefs.putString(
                        "suserId",
                        requireView().findViewById<TextInputEditText>(R.id.userId).getText()
                            .toString()
                    )

                    val signUpFragment = SignUpFragment::class.java.name
                    val bundle = Bundle().apply {
                        putString("whereFrom", signUpFragment)
                    }
                    launchActivity(bundle, AppLanguageActivity::class.java)
                }
            }
        )

        // Updates the flag and code only when a language was saved. Otherwise the layout defaults
        // stay as they are.
        if (!Prefs.getString("selectedLanguage", "").isNullOrEmpty()) {
            updateLanguage(lang)
        }

        // Restores the drafts. After clearPreference they are empty strings, so the fields start
        // blank. Because the watchers are already attached, a restored value that fails a check
        // shows its error straight away.
        requireView().findViewById<TextInputEditText>(R.id.email).setText(Editable.Factory.getInstance().newEditable(Prefs.getString(
                "userEmail",
                ""
            )))
        requireView().findViewById<TextInputEditText>(R.id.userId).setText(Editable.Factory.getInstance().newEditable(Prefs.getString(
                "suserId",
                ""
            )))
        requireView().findViewById<TextInputEditText>(R.id.name).setText(Editable.Factory.getInstance().newEditable(Prefs.getString(
                "userName",
                ""
            )))
    }

    /**
     * Ignores progress changes once the fragment has no activity, so the dialog helpers never run
     * detached.
     */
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

    /**
     * Clears the saved drafts even when the fragment is detached. When it is attached, it also
     * hides the progress dialog and shows the message.
     */
    override fun error(error: String) {
        clearPreference()
        if (isAdded && activity != null) {
            HyperLog.d("SignupFragment", "Request error: $error}")
            loading(false)
            showToast(error)
        }
    }

    /**
     * Unlike the string overload, this leaves the drafts and the progress dialog as they are. It
     * only logs and toasts, and only while the fragment is attached.
     */
    override fun error(res: Int) {
        if (isAdded && activity != null) {
            HyperLog.d("SignUpFragment", "Request error: ${App.context.getString(res)}")
            showToast(res)
        }
    }

    override fun setPresenter(presenter: LoginContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * Loads the static pages straight from Parse rather than through the presenter. The query asks
     * for Information rows of type "html" that have a title, sorted by sortOrder ascending, with
     * the language pointer fetched. For example, rows A (sortOrder 1, en), B (2, ja) and C (3, en)
     * with lang "en" give terms = A and privacy = C. On an error, a detached fragment or no match,
     * both link fields stay null.
     */
    private fun getStaticData() {
        val query = ParseQuery.getQuery<ParseObject>("Information")
        query.orderByAscending("sortOrder")

        query.whereExists("title")
        query.include("language")
        query.whereEqualTo("type", "html")
        query.findInBackground(object : FindCallback<ParseObject> {
            override fun done(staticText: List<ParseObject>?, e: ParseException?) {
                if (e == null && activity != null && isAdded) {

                    // Keeps only pages in the saved language. include("language") fetches the
                    // linked object so its "code" is readable. A row without a language pointer
                    // matches no language.
                    val result = staticText!!.filter { parseObject ->

                        val languageEntity = parseObject["language"] as ParseObject?
                        languageEntity?.get("code") == lang.code
                    }

                    if (result.isNotEmpty()) {
                        // Rows are ordered by sortOrder, so the first match is taken as the terms
                        // page and the second as the privacy page. The privacy page stays unset
                        // when there is no second match.
                        termsOfServiceURL = result[0]["htmlContent"] as String?
                        termofServiceTitle = getString(R.string.terms_of_service)
                        privacyPolicyData = result.getOrNull(1)?.get("htmlContent") as String?
                        privacyPolicyTitle = getString(R.string.privacy_policy)
                    }
                }
            }
        })
    }

    /**
     * Does nothing, because getStaticData fills the static pages directly.
     */
    override fun onStaticPageSuccess(parseObject: List<ParseObject>) {
        if (activity == null) return
    }

    override fun onSetPasswordSuccess(msg: String) {
        // No-op
    }

    override fun onOTPAuthSuccess(msg: String) {
        // No-op
    }

    override fun onRequestOtpSuccess(msg: String) {
        // No-op
    }

    /**
     * Clears the drafts so a later visit starts blank, then shows the presenter's message. It
     * opens the OTP screen with the map the presenter returns, not the one this fragment built.
     */
    override fun onValidateUser(msg: String, hashMap: HashMap<String, String>) {
        clearPreference()
        if (activity == null) return

        showToast(msg)
        navigateToFragment(OtpAuthFragment.newInstance(hashMap))
    }

    /**
     * Shows the upper-cased language code and the flag drawable whose resource name equals
     * language.flag. The flag must name a drawable in the app package for the lookup to give a
     * usable id. A null language leaves the views unchanged.
     */
    fun updateLanguage(language: AppLanguage?) {
        if (language != null) {
            requireView().findViewById<TextView>(R.id.language_code).setText(language.code.toUpperCase())
            val resourceName = resources.getIdentifier(language.flag, "drawable", App.context.packageName)
            requireView().findViewById<ImageView>(R.id.flag_image).setImageDrawable(
                resourceName
                    .let { App.context.getDrawable(it) }
            )
        }
    }

    /**
     * Empties only the three draft keys. The "whereFrom" and "email" values written by the
     * request-code button stay as they are.
     */
    private fun clearPreference() {
        Prefs.putString("userEmail", "")
        Prefs.putString("userName", "")
        Prefs.putString("suserId", "")
    }

    /**
     * The contract callbacks from here to the end belong to other screens, and this one ignores
     * them.
     */
    override fun onLoginSuccess(parseUser: ParseUser) {
        // No-op
    }


    override fun onSignUpSuccess(parseUser: ParseUser) {
        // No-op
    }

    override fun forceLogin(msg: String) {
        // No-op
    }

    override fun content() {
        // No-op
    }

    override fun dataNotAvailable() {
        // No-op
    }
}
