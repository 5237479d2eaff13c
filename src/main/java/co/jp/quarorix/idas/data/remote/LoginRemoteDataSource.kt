/*
 * Implements the remote side of the login data source with the Parse SDK for log-in, sign-up and
 * queries, Parse Cloud functions for one-time codes, passwords and user validation, and a Retrofit
 * endpoint for the no-force-login request. Each method starts a background call and reports the
 * outcome later through the given callback object, usually on a success method or on onApiError
 * with a string resource id or a message. Session-token errors in most methods go to
 * BaseActivity.handleParseError. Several failure paths also send an analytics event under the
 * "Login" category, with a JSON value built by Gson.
 */
package co.jp.quarorix.idas.data.remote

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.data.source.LoginDataSource
import co.jp.quarorix.idas.model.internal.BaseModel
import co.jp.quarorix.idas.model.internal.LoginModel
import co.jp.quarorix.idas.model.internal.NoForceLogin
import co.jp.quarorix.idas.network.NetworkClient
import co.jp.quarorix.idas.network.NosessionApis
import co.jp.quarorix.idas.utility.Utility
import com.google.gson.Gson
import com.parse.FunctionCallback
import com.parse.LogInCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import com.parse.SignUpCallback
import com.pixplicity.easyprefs.library.Prefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state of its own, so the single instance from the companion getter can serve every
 * caller.
 */
class LoginRemoteDataSource : LoginDataSource {

    override fun postLogin(logindata: LoginModel, callback: LoginDataSource.OnLoginCallback) {

        // Created once per call and captured by the callback below, which adds the action and
        // value keys before sending it to analytics.
        val hashMapLabel = hashMapOf<String, String>(

                "label" to "User Login",
                "page" to "login"
        )

        // A non-null user is treated as success whatever e holds; only a null user reaches the
        // error branch.
        ParseUser.logInInBackground(logindata.username, logindata.password, object : LogInCallback {
            override fun done(user: ParseUser?, e: ParseException?) {
                if (user != null) {

                    // The caller is notified first, and the analytics event is recorded afterwards
                    // on the same callback thread.
                    callback.onLoginSuccess(user)

                    hashMapLabel["action"] = "loginSuccess"
                    val value = mapOf(
                        "username" to logindata.username,
                        "uuid" to App.AppUUID
                    )
                    // For example, username "user1" gives a value like
                    // {"username":"user1","uuid":...}, stored as one string entry in the label
                    // map.
                    hashMapLabel["value"] = Gson().toJson(value)
                    Utility.addParseAnalytics("Login", hashMapLabel)

                } else {

                    // With no user, e is assumed present and its code picks the reaction: 101 maps
                    // to the invalid id/password string, 141 to the force-login path with a
                    // localized message, and any other code to the generic error.
                    if (e!!.code == 101) {

                        callback.onApiError(R.string.invalid_user_id_pwd)

                    } else if (e.code == 141) {

                        val message = App.context.getString(R.string.force_login_message)
                        // The same forceLogin callback is also used by noForceLogin below, which
                        // passes an empty string instead of a message.
                        callback.forceLogin(message)

                    } else {
                        callback.onApiError(R.string.something_went_wrong)
                    }

                    // The error code and message are serialized as their own JSON string and then
                    // nested inside the value JSON, so the value holds an escaped JSON string.
                    hashMapLabel["action"] = "loginFailure"
                    val error = mapOf(
                        "code" to e.code,
                        "message" to e.message
                    )
                    val value = mapOf(
                        "username" to logindata.username,
                        "error" to Gson().toJson(error),
                        "uuid" to App.AppUUID
                    )
                    hashMapLabel["value"] = Gson().toJson(value)
                    Utility.addParseAnalytics("Login", hashMapLabel)
                }
            }
        })
    }


    override fun requestOtp(params: HashMap<String, Any>, callback: LoginDataSource.OnLoginCallback) {
        // Runs the getOtp cloud function with the caller's params and reads the code field of the
        // returned map.
        ParseCloud.callFunctionInBackground("getOtp", params, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(response: HashMap<String, Any>?, e: ParseException?) {
                if (e == null) {

                    // Prefixing "" turns the code into a String whatever its runtime type, so an
                    // Integer 1003 and a String "1003" both match, while a Double would become
                    // "1003.0" and fall to the else branch; getValue throws if the map has no code
                    // key.
                    when ("" + response!!.getValue("code")) {
                        "1003" -> {
                            // Success
                            val message = App.context.getString(R.string.otp_sent_text)
                            callback.onRequestOtpSuccess(message)
                        }
                        "1001" ->
                            // User Not Found
                            callback.onApiError(R.string.user_not_found)
                        "2001" -> {
                            // 2001 is handled exactly like 1003 and sends the same otp_sent_text
                            // message.
                            val message = App.context.getString(R.string.otp_sent_text)
                            callback.onRequestOtpSuccess(message)
                        }
                        else -> callback.onApiError(R.string.something_went_wrong)
                    }

                } else {

                    // A session-token error goes to the shared BaseActivity handler instead of the
                    // callback, so the caller gets no callback on that path.
                    if(e.code == BaseActivity.INVALIDSESSIONTOKEN) {

                        BaseActivity.handleParseError(e)
                    } else {

                        callback.onApiError(e.localizedMessage)
                    }

                    // The failure event records the full request params as its payload, serialized
                    // with Gson.
                    val hashMapLabel = hashMapOf<String, String>(

                        "action" to "requestOtp",
                        "label" to "Request Otp",
                        "page" to "requestOtp"
                    )

                    val value = mapOf(
                        "payLoad" to Gson().toJson(params),
                        "error" to Gson().toJson(mapOf(
                            "code" to e.code,
                            "message" to e.message
                        ))
                    )
                    hashMapLabel["value"] = Gson().toJson(value)
                    Utility.addParseAnalytics("Login", hashMapLabel)
                }
            }
        })
    }

    /**
     * Follows the same flow as requestOtp but runs the getChangeMailOtp cloud function; response
     * codes, messages and analytics labels are the same.
     */
    override fun getChangeMailOtp(params: HashMap<String, Any>, callback: LoginDataSource.OnLoginCallback) {
        ParseCloud.callFunctionInBackground("getChangeMailOtp", params, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(response: HashMap<String, Any>?, e: ParseException?) {
                if (e == null) {

                    when ("" + response!!.getValue("code")) {
                        "1003" -> {
                            // Success
                            val message = App.context.getString(R.string.otp_sent_text)
                            callback.onRequestOtpSuccess(message)
                        }
                        "1001" ->
                            // User Not Found
                            callback.onApiError(R.string.user_not_found)
                        "2001" -> {
                            val message = App.context.getString(R.string.otp_sent_text)
                            callback.onRequestOtpSuccess(message)
                        }
                        else -> callback.onApiError(R.string.something_went_wrong)
                    }

                } else {

                    if(e.code == BaseActivity.INVALIDSESSIONTOKEN) {

                        BaseActivity.handleParseError(e)
                    } else {

                        callback.onApiError(e.localizedMessage)
                    }

                    val hashMapLabel = hashMapOf<String, String>(

                        "action" to "requestOtp",
                        "label" to "Request Otp",
                        "page" to "requestOtp"
                    )

                    val value = mapOf(
                        "payLoad" to Gson().toJson(params),
                        "error" to Gson().toJson(mapOf(
                            "code" to e.code,
                            "message" to e.message
                        ))
                    )
                    hashMapLabel["value"] = Gson().toJson(value)
                    Utility.addParseAnalytics("Login", hashMapLabel)
                }
            }
        })
    }

    override fun setPassword(params: HashMap<String, Any>, callback: LoginDataSource.OnLoginCallback) {
        ParseCloud.callFunctionInBackground("setPassword", params, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(response: HashMap<String, Any>?, e: ParseException?) {
                if (e == null) {
                    // The code is passed on unchecked, so the caller decides what each value
                    // means; a missing code arrives as the text "null", and failures here send no
                    // analytics event.
                    callback.onSetPasswordSuccess("" + response!!.get("code"))
                } else {

                    if(e.code == BaseActivity.INVALIDSESSIONTOKEN) {

                        BaseActivity.handleParseError(e)
                    } else {

                        callback.onApiError(e.localizedMessage)
                    }
                }
            }
        })
    }

    override fun otpAuthentication(params: HashMap<String, Any>, callback: LoginDataSource.OnLoginCallback) {

        ParseCloud.callFunctionInBackground("validateOtp", params, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(response: HashMap<String, Any>?, e: ParseException?) {
                if (e == null) {
                    val code = "" + response!!.getValue("code")
                    // The caller hears about the code before the session id is stored, so code run
                    // synchronously inside onOTPAuthSuccess still sees the previous sessionid
                    // preference.
                    callback.onOTPAuthSuccess(code)
                    if (response.get("sessionId") != null) {
                        try {
                            // Any exception from the conversion or the preference write is only
                            // printed; the success callback has already run by then.
                            Prefs.putString("sessionid", response.getValue("sessionId").toString())

                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }
                } else {

                    // The whole failure path sits in one try, so an exception thrown by the
                    // caller's onApiError is printed and the analytics event is skipped.
                    try {

                        if(e.code == BaseActivity.INVALIDSESSIONTOKEN) {

                            BaseActivity.handleParseError(e)
                        } else {

                            callback.onApiError(e.localizedMessage)
                        }

                        val hashMapLabel = hashMapOf<String, String>(

                            "action" to "otpAuthentication",
                            "label" to "OTP Authentication",
                            "page" to "otpAuthentication"
                        )

                        val value = mapOf(
                            "payLoad" to Gson().toJson(params),
                            "error" to Gson().toJson(mapOf(
                                "code" to e.code,
                                "message" to e.message
                            ))
                        )
                        hashMapLabel["value"] = Gson().toJson(value)
                        Utility.addParseAnalytics("Login", hashMapLabel)
                    } catch (e1: Exception) {

                        e1.printStackTrace()
                    }
                }
            }
        })
    }

    override fun requestStaticPageQuery(callback: LoginDataSource.OnSettingsCallback) {

        // Loads every Information object that has a title, newest createdAt first, and passes the
        // list unchanged to staticPageSuccess.
        val query = ParseQuery.getQuery<ParseObject>("Information")
        query.orderByDescending("createdAt")
        query.whereExists("title")
        query.findInBackground { objects, e ->

            if(e == null) {
                callback.staticPageSuccess(objects)
            } else {

                if(e.code == BaseActivity.INVALIDSESSIONTOKEN) {

                    BaseActivity.handleParseError(e)
                } else {

                    callback.onApiError(e.localizedMessage)
                }
            }
        }
    }

    // noForceLogin
    override fun noForceLogin(hashMap: HashMap<String, Any>, callback: LoginDataSource.OnLoginCallback) {

        // A Retrofit service is created on each call from the shared client.
        val sessionApis = NetworkClient.retrofitClient.create(NosessionApis::class.java)
        // The username entry must be present and a String; otherwise the cast throws before any
        // request is sent.
        val username = hashMap["username"] as String
        val call = sessionApis.noForceLogin("application/json", "idasApp", NoForceLogin(username))
        call.enqueue(object : Callback<BaseModel> {
            // Both the response and the failure branch call forceLogin with an empty message, so
            // the caller proceeds the same way whatever the server answers, HTTP error statuses
            // included.
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) = callback.forceLogin("")
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                callback.forceLogin("")
            }
        })
    }

    //parse call for validate user id
    override fun validateUser(hashMap: HashMap<String, String>, callback: LoginDataSource.OnLoginCallback) {
        // Unlike the other cloud calls, this one reads code as an Int with no string conversion.
        ParseCloud.callFunctionInBackground("validateUser", hashMap, object : FunctionCallback<HashMap<String, Any>> {
            override fun done(response: HashMap<String, Any>?, e: ParseException?) {

                if (e == null) {

                    // A missing or non-Int code becomes 0 and reaches the generic error branch.
                    when(response?.get("code") as? Int ?: 0) {
                        1003, 2001 -> {
                            val msg = response?.get("message") as? String
                            // The same hashMap is handed back with the server message, or an empty
                            // string when there is none, so the caller can continue with its own
                            // input.
                            callback.onValidateUserSuccess(msg ?: "", hashMap)
                        }
                        202 -> callback.onApiError(R.string.account_exist_error)
                        101 -> callback.onApiError(R.string.invalid_user_id_pwd)
                        203 -> callback.onApiError(R.string.account_exist_error_email)
                        else -> callback.onApiError(R.string.something_went_wrong)
                    }
                } else {
                    // Every exception is reported to the caller and then also passed to the shared
                    // handler, whatever its code.
                    callback.onApiError(e.localizedMessage)
                    BaseActivity.handleParseError(e)
                }
            }
        })
    }

    /**
     * Signs up the given ParseUser as it stands; on success that same object is returned through
     * onSingnUpSuccess.
     */
    override fun postSignUp(parseUser: ParseUser, callback: LoginDataSource.OnLoginCallback) {

        parseUser.signUpInBackground(object : SignUpCallback {
            override fun done(e: ParseException?) {

                if (null == e) {
                    callback.onSingnUpSuccess(parseUser)

                } else {

                    // Codes 202, 101 and 203 map to their account or credential messages; any
                    // other code goes only to the shared handler, and the caller gets no callback.
                    if (e.code == 202) {
                        callback.onApiError(R.string.account_exist_error)
                    } else if (e.code == 101) {
                        callback.onApiError(R.string.invalid_user_id_pwd)
                    } else if (e.code == 203) {
                        callback.onApiError(R.string.account_exist_error_email)
                    } else
                        BaseActivity.handleParseError(e)

                    val hashMapLabel = hashMapOf<String, String>(

                        "action" to "signUp",
                        "label" to "Sign In",
                        "page" to "signUp"
                    )

                    // Only the user name of the ParseUser is serialized with Gson as the logged payload.
                    val value = mapOf(
                        "payLoad" to Gson().toJson(mapOf("username" to parseUser.username)),
                        "error" to Gson().toJson(mapOf(
                            "code" to e.code,
                            "message" to e.message
                        ))
                    )
                    hashMapLabel["value"] = Gson().toJson(value)
                    Utility.addParseAnalytics("Login", hashMapLabel)
                }
            }
        })
    }

    companion object {

        /**
         * Double-checked locking: Volatile makes one thread's write visible to others, and the
         * second null check inside synchronized stops two threads from each creating an instance.
         */
        @Volatile
        private var SINSTANCE: LoginRemoteDataSource? = null
        val instance: LoginRemoteDataSource
            get() {

                if (SINSTANCE == null) {
                    synchronized(LoginRemoteDataSource::class.java) {
                        if (SINSTANCE == null) SINSTANCE = LoginRemoteDataSource()
                    }
                }

                // SINSTANCE is non-null here because it is private and only ever assigned, never
                // cleared, in this getter.
                return SINSTANCE!!
            }
    }

}
