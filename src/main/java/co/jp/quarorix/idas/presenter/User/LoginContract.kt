/*
 * Declares the login screen's view–presenter pair for login, sign-up, OTP request and
 * authentication, user validation, password setting and mail-change OTP. The view receives
 * successful ParseUser results, messages from OTP and password steps, a forced-login prompt, and
 * static-page data, with generic errors coming through StateView.
 */
package co.jp.quarorix.idas.presenter.User

import co.jp.quarorix.idas.base.presenter.BasePresenter
import co.jp.quarorix.idas.base.presenter.StateView
import co.jp.quarorix.idas.model.internal.LoginModel

import com.parse.ParseObject
import com.parse.ParseUser

import java.util.HashMap

class LoginContract {

    /**
     * Interface for View
     */
    interface MVPView : StateView<Presenter> {
        fun onLoginSuccess(parseUser: ParseUser)
        fun onSignUpSuccess(parseUser: ParseUser)
        fun onStaticPageSuccess(parseObject: List<ParseObject>)
        fun dataNotAvailable()
        fun onRequestOtpSuccess(msg: String)
        /**
         * Receives a String-valued map along with the message, the same map type that validateUser
         * accepts, whereas the other presenter requests take Any-valued maps.
         */
        fun onValidateUser(msg: String, hashMap: HashMap<String, String>)
        fun forceLogin(msg: String)
        fun onOTPAuthSuccess(msg: String)
        fun onSetPasswordSuccess(msg: String)

    }

    /**
     * Interface for presenter
     */
    interface Presenter : BasePresenter {
        /**
         * Login takes a typed LoginModel; every other presenter request except postSignUp and
         * settingStaticPageRequest passes its parameters as a HashMap.
         */
        fun startLogin(loginModel: LoginModel)
        fun postSignUp(parseUser: ParseUser)
        fun settingStaticPageRequest()
        fun requestOTP(params: HashMap<String, Any>)
        fun validateUser(hashMap: HashMap<String, String>)
        fun noForceLogin(hashMap: HashMap<String, Any>)
        fun otpAuthentication(hashMap: HashMap<String, Any>)
        fun setPassword(hashMap: HashMap<String, Any>)
        fun getChangeMailOtp(params: HashMap<String, Any>)

    }
}
