/*
 * Drives the login, sign-up, OTP, password, static-page and user-validation screens by turning
 * each view request into a repository call and each repository callback into a view update. Every
 * request method follows one pattern: show the loading state, hand the repository an anonymous
 * callback object, then on the outcomes it cares about clear the loading state before forwarding
 * the result or error to the view. Outcomes a request does not expect are given empty bodies. The
 * presenter keeps no state of its own beyond the repository and view passed in.
 */
package co.jp.quarorix.idas.presenter.User

import co.jp.quarorix.idas.data.repository.LoginDataRepository
import co.jp.quarorix.idas.data.source.LoginDataSource
import co.jp.quarorix.idas.model.internal.LoginModel

import com.parse.ParseObject
import com.parse.ParseUser

import java.util.HashMap

/**
 * Both collaborators are fixed at construction and the view is never replaced, so one presenter
 * serves one view for its whole life.
 */
class LoginPresenter(private val loginDataRepository: LoginDataRepository, private val mvpView: LoginContract.MVPView) : LoginContract.Presenter {

    /**
     * The view receives this presenter during construction, so it can call request methods as soon
     * as the constructor returns; both constructor properties are already set at that point.
     */
    init {
        mvpView.setPresenter(this)
    }

    /**
     * Nothing is loaded up front; every repository call here starts from an explicit view request.
     */
    override fun start() { }

    override fun startLogin(loginModel: LoginModel) {
        // The loading flag is a single on/off state on the view, so if two requests overlap, the
        // first one to finish switches it off while the other is still pending.
        mvpView.loading(true)
        // The callback implements every OnLoginCallback method, but for a login only success,
        // forceLogin, data-not-available and the two API-error forms reach the view.
        loginDataRepository.postLogin(loginModel, object : LoginDataSource.OnLoginCallback {
            override fun onLoginSuccess(user: ParseUser) {
                // Loading is cleared before the outcome is forwarded, so a view handler that
                // starts another request and sets loading to true again is not switched off
                // afterwards.
                mvpView.loading(false)
                mvpView.onLoginSuccess(user)
            }
            // forceLogin is an outcome separate from success and from errors: its message goes to
            // the view's own forceLogin handler rather than to error.
            override fun forceLogin(msg: String) {
                mvpView.loading(false)
                mvpView.forceLogin(msg)
            }
            // Callbacks for other flows get empty bodies because this anonymous object must
            // implement the whole shared interface.
            override fun onOTPAuthSuccess(msg: String) { }
            override fun onSetPasswordSuccess(msg: String) { }
            override fun onSingnUpSuccess(user: ParseUser) { }
            override fun onRequestOtpSuccess(msg: String) { }
            override fun staticPageSuccess(parseObject: List<ParseObject>) { }
            override fun onValidateUserSuccess(msg: String, hashMap: HashMap<String, String>) { }
            override fun onDataNotAvailable() {
                mvpView.loading(false)
                mvpView.dataNotAvailable()
            }
            override fun onApiError(message: String) {
                mvpView.loading(false)
                mvpView.error(message)
            }
            // The Int overload passes its number unchanged to the view's error(Int); which form
            // the repository uses decides which view overload runs.
            override fun onApiError(stringRes: Int) {
                mvpView.loading(false)
                mvpView.error(stringRes)
            }
            // An error code produces no view call here, and the loading state is left as it was.
            override fun onErrorCode(code: Int) { }
        })
    }

    override fun postSignUp(parseUser: ParseUser) {
        mvpView.loading(true)
        loginDataRepository.postSignUp(parseUser, object : LoginDataSource.OnLoginCallback {
            // The repository's onSingnUpSuccess is routed to the view's onSignUpSuccess with the
            // same user object.
            override fun onSingnUpSuccess(user: ParseUser) {
                mvpView.loading(false)
                mvpView.onSignUpSuccess(user)
            }
            override fun onLoginSuccess(user: ParseUser) { }
            override fun onOTPAuthSuccess(msg: String) { }
            override fun onRequestOtpSuccess(msg: String) { }
            override fun onSetPasswordSuccess(msg: String) { }
            override fun forceLogin(msg: String) { }
            override fun staticPageSuccess(parseObject: List<ParseObject>) { }
            override fun onValidateUserSuccess(msg: String, hashMap: HashMap<String, String>) { }
            override fun onDataNotAvailable() {
                mvpView.loading(false)
                mvpView.dataNotAvailable()
            }
            override fun onApiError(message: String) {
                mvpView.loading(false)
                mvpView.error(message)
            }
            override fun onApiError(stringRes: Int) {
                mvpView.loading(false)
                mvpView.error(stringRes)
            }
            override fun onErrorCode(code: Int) { }
        })
    }

    /**
     * params is passed straight to the repository without reading or checking any key.
     */
    override fun requestOTP(params: HashMap<String, Any>) {
        mvpView.loading(true)
        loginDataRepository.requestOtp(params, object : LoginDataSource.OnLoginCallback {
            // Shares the view handler with getChangeMailOtp, so the view cannot tell from the
            // callback alone which of the two requests succeeded.
            override fun onRequestOtpSuccess(msg: String) {
                mvpView.loading(false)
                mvpView.onRequestOtpSuccess(msg)
            }

            override fun onLoginSuccess(user: ParseUser) { }
            override fun onOTPAuthSuccess(msg: String) { }
            override fun onSingnUpSuccess(user: ParseUser) { }
            override fun onSetPasswordSuccess(msg: String) { }
            override fun forceLogin(msg: String) { }
            override fun staticPageSuccess(parseObject: List<ParseObject>) { }
            override fun onValidateUserSuccess(msg: String, hashMap: HashMap<String, String>) { }
            override fun onDataNotAvailable() {
                mvpView.loading(false)
                mvpView.dataNotAvailable()
            }

            override fun onApiError(message: String) {
                mvpView.loading(false)
                mvpView.error(message)
            }

            override fun onApiError(stringRes: Int) {
                mvpView.loading(false)
                mvpView.error(stringRes)
            }
            override fun onErrorCode(code: Int) { }
        })
    }

    /**
     * Same routing as requestOTP; only the repository method differs.
     */
    override fun getChangeMailOtp(params: HashMap<String, Any>) {
        mvpView.loading(true)
        loginDataRepository.getChangeMailOtp(params, object : LoginDataSource.OnLoginCallback {
            override fun onRequestOtpSuccess(msg: String) {
                mvpView.loading(false)
                mvpView.onRequestOtpSuccess(msg)
            }

            override fun onLoginSuccess(user: ParseUser) { }
            override fun onOTPAuthSuccess(msg: String) { }
            override fun onSingnUpSuccess(user: ParseUser) { }
            override fun onSetPasswordSuccess(msg: String) { }
            override fun forceLogin(msg: String) { }
            override fun staticPageSuccess(parseObject: List<ParseObject>) { }
            override fun onValidateUserSuccess(msg: String, hashMap: HashMap<String, String>) { }
            override fun onDataNotAvailable() {
                mvpView.loading(false)
                mvpView.dataNotAvailable()
            }

            override fun onApiError(message: String) {
                mvpView.loading(false)
                mvpView.error(message)
            }

            override fun onApiError(stringRes: Int) {
                mvpView.loading(false)
                mvpView.error(stringRes)
            }
            override fun onErrorCode(code: Int) { }
        })
    }

    /**
     * Success forwards only the repository's message; the request map is not handed back to the
     * view.
     */
    override fun setPassword(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        loginDataRepository.setPassword(hashMap, object : LoginDataSource.OnLoginCallback {
            override fun onSetPasswordSuccess(msg: String) {
                mvpView.loading(false)
                mvpView.onSetPasswordSuccess(msg)
            }

            override fun onLoginSuccess(user: ParseUser) { }
            override fun onOTPAuthSuccess(msg: String) { }
            override fun onRequestOtpSuccess(msg: String) { }
            override fun onSingnUpSuccess(user: ParseUser) { }
            override fun forceLogin(msg: String) { }
            override fun staticPageSuccess(parseObject: List<ParseObject>) { }
            override fun onValidateUserSuccess(msg: String, hashMap: HashMap<String, String>) { }
            override fun onDataNotAvailable() {
                mvpView.loading(false)
                mvpView.dataNotAvailable()
            }

            override fun onApiError(message: String) {
                mvpView.loading(false)
                mvpView.error(message)
            }

            override fun onApiError(stringRes: Int) {
                mvpView.loading(false)
                mvpView.error(stringRes)
            }
            override fun onErrorCode(code: Int) { }
        })
    }

    /**
     * Only onOTPAuthSuccess counts as success here; any login or sign-up callback arriving from
     * this call is dropped.
     */
    override fun otpAuthentication(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        loginDataRepository.otpAuthentication(hashMap, object : LoginDataSource.OnLoginCallback {
            override fun onOTPAuthSuccess(msg: String) {
                mvpView.loading(false)
                mvpView.onOTPAuthSuccess(msg)
            }

            override fun onLoginSuccess(user: ParseUser) { }
            override fun onRequestOtpSuccess(msg: String) { }
            override fun onSingnUpSuccess(user: ParseUser) { }
            override fun onSetPasswordSuccess(msg: String) { }
            override fun forceLogin(msg: String) { }
            override fun staticPageSuccess(parseObject: List<ParseObject>) { }
            override fun onValidateUserSuccess(msg: String, hashMap: HashMap<String, String>) { }
            override fun onDataNotAvailable() {
                mvpView.loading(false)
                mvpView.dataNotAvailable()
            }

            override fun onApiError(message: String) {
                mvpView.loading(false)
                mvpView.error(message)
            }

            override fun onApiError(stringRes: Int) {
                mvpView.loading(false)
                mvpView.error(stringRes)
            }
            override fun onErrorCode(code: Int) { }
        })
    }

    /**
     * Takes no input and uses the narrower OnSettingsCallback, which carries only the static-page
     * success, data-not-available, the two API errors and the error code.
     */
    override fun settingStaticPageRequest() {
        mvpView.loading(true)
        loginDataRepository.requestStaticPageQuery(object : LoginDataSource.OnSettingsCallback {
            override fun staticPageSuccess(parseObject: List<ParseObject>) {
                mvpView.loading(false)
                // The list is forwarded as received, so an empty list reaches the view as a
                // success rather than as dataNotAvailable unless the repository reports it that
                // way.
                mvpView.onStaticPageSuccess(parseObject)
            }
            override fun onDataNotAvailable() {
                mvpView.loading(false)
                mvpView.dataNotAvailable()
            }

            override fun onApiError(message: String) {
                mvpView.loading(false)
                mvpView.error(message)
            }

            override fun onApiError(stringRes: Int) {
                mvpView.loading(false)
                mvpView.error(stringRes)
            }
            override fun onErrorCode(code: Int) { }
        })
    }

    /**
     * Unlike startLogin, no success outcome is forwarded to the view from this request.
     */
    override fun noForceLogin(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        loginDataRepository.noForceLogin(hashMap, object : LoginDataSource.OnLoginCallback {
            // A login success arriving here makes no view call at all, loading included.
            override fun onLoginSuccess(user: ParseUser) {
            }
            override fun forceLogin(msg: String) {
                // Only the loading state is cleared; msg is not passed on and the view's
                // forceLogin handler is not called.
                mvpView.loading(false)
            }
            override fun onOTPAuthSuccess(msg: String) { }
            override fun onRequestOtpSuccess(msg: String) { }
            override fun onSingnUpSuccess(user: ParseUser) { }
            override fun onSetPasswordSuccess(msg: String) { }
            override fun staticPageSuccess(parseObject: List<ParseObject>) {
            }
            override fun onValidateUserSuccess(msg: String, hashMap: HashMap<String, String>) { }
            override fun onDataNotAvailable() {
                mvpView.loading(false)
                mvpView.dataNotAvailable()
            }
            override fun onApiError(message: String) {
                mvpView.loading(false)
                mvpView.error(message)
            }
            override fun onApiError(stringRes: Int) {
                mvpView.loading(false)
                mvpView.error(stringRes)
            }
            override fun onErrorCode(code: Int) { }
        })
    }

    /**
     * The request map is typed String to String, unlike the String to Any maps of the other
     * requests.
     */
    override fun validateUser(hashMap: HashMap<String, String>) {
        mvpView.loading(true)
        loginDataRepository.validateUser(hashMap, object : LoginDataSource.OnLoginCallback {
            // This parameter shadows the request's hashMap, so the map forwarded to the view is
            // the one the repository returned, not the one the view sent.
            override fun onValidateUserSuccess(msg: String, hashMap: HashMap<String, String>) {
                mvpView.loading(false)
                mvpView.onValidateUser(msg, hashMap)
            }
            override fun onLoginSuccess(user: ParseUser) { }
            override fun onOTPAuthSuccess(msg: String) { }
            override fun onRequestOtpSuccess(msg: String) { }
            override fun onSingnUpSuccess(user: ParseUser) { }
            override fun onSetPasswordSuccess(msg: String) { }
            override fun forceLogin(msg: String) { }
            override fun staticPageSuccess(parseObject: List<ParseObject>) { }
            override fun onDataNotAvailable() {
                mvpView.loading(false)
                mvpView.dataNotAvailable()
            }

            override fun onApiError(message: String) {
                mvpView.loading(false)
                mvpView.error(message)
            }

            override fun onApiError(stringRes: Int) {
                mvpView.loading(false)
                mvpView.error(stringRes)
            }

            // As in every other flow, an error code is ignored.
            override fun onErrorCode(code: Int) { }
        })
    }
}
