/*
 * Declares the login flow calls: OTP requests, user validation, login, OTP checks, password
 * setting, sign-up, a non-forced login and a static page query. Results arrive through
 * OnLoginCallback, except for the static page query.
 */
package co.jp.quarorix.idas.data.source

import co.jp.quarorix.idas.model.internal.LoginModel
import co.jp.quarorix.idas.network.ApiCallback

import com.parse.ParseObject
import com.parse.ParseUser

interface LoginDataSource {
    fun getChangeMailOtp(params: HashMap<String, Any>, callback: OnLoginCallback)
    fun requestOtp(params: HashMap<String, Any>, callback: OnLoginCallback)
    fun validateUser(params: HashMap<String, String>, callback: OnLoginCallback)
    fun postLogin(params: LoginModel, callback: OnLoginCallback)
    fun otpAuthentication(params: HashMap<String, Any>, callback: OnLoginCallback)
    fun setPassword(params: HashMap<String, Any>, callback: OnLoginCallback)
    fun postSignUp(params: ParseUser, callback: OnLoginCallback)
    fun noForceLogin(params: HashMap<String, Any>, callback: OnLoginCallback)
    /**
     * Inside this interface the plain name OnSettingsCallback resolves to the nested
     * LoginDataSource.OnSettingsCallback. It is not SettingsDataSource.OnSettingsCallback, even
     * though the two share a name. Passing an OnLoginCallback here does not compile, although it
     * also declares staticPageSuccess.
     */
    fun requestStaticPageQuery(callback: OnSettingsCallback)
    // Authentication-related callback
    interface OnLoginCallback : ApiCallback {
        fun forceLogin(message: String)
        fun onRequestOtpSuccess(message: String)
        fun onValidateUserSuccess(message: String, result: HashMap<String, String>)
        fun onLoginSuccess(result: ParseUser)
        fun onOTPAuthSuccess(result: String)
        fun onSingnUpSuccess(result: ParseUser)
        fun onSetPasswordSuccess(result: String)
        fun staticPageSuccess(result: List<ParseObject>)

    }

    // Callback for static page queries
    interface OnSettingsCallback : ApiCallback {
        fun staticPageSuccess(result: List<ParseObject>)
    }
}
