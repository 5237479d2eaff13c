/*
 * Forwards every login, sign-up, OTP, mail-change, password, user-validation and static-page
 * request to the remote source with the caller's own callback. It adds no caching, checks or
 * state, so all results and errors come straight from the remote source.
 */
package co.jp.quarorix.idas.data.repository

import co.jp.quarorix.idas.data.remote.LoginRemoteDataSource
import co.jp.quarorix.idas.data.source.LoginDataSource
import co.jp.quarorix.idas.model.internal.LoginModel
import com.parse.ParseUser

/**
 * remoteDataSource is a public var, so reassigning it redirects every later request made through
 * this repository.
 */
class LoginDataRepository (var remoteDataSource: LoginRemoteDataSource) : LoginDataSource {

    override fun getChangeMailOtp(
        params: HashMap<String, Any>,
        callback: LoginDataSource.OnLoginCallback
    ) {
        remoteDataSource.getChangeMailOtp(params, callback)
    }

    override fun noForceLogin(
        hashMap: HashMap<String, Any>,
        callback: LoginDataSource.OnLoginCallback
    ) {
        remoteDataSource.noForceLogin(hashMap, callback)
    }


    override fun requestStaticPageQuery(callback: LoginDataSource.OnSettingsCallback) {
        remoteDataSource.requestStaticPageQuery(callback)
    }

    override fun requestOtp(params: HashMap<String, Any>, callback: LoginDataSource.OnLoginCallback) {
        remoteDataSource.requestOtp(params, callback)
    }

    /**
     * The ParseUser is passed on exactly as received, and this repository neither reads nor
     * changes it.
     */
    override fun postSignUp(parseUser: ParseUser, callback: LoginDataSource.OnLoginCallback) {
        remoteDataSource.postSignUp(parseUser, callback)
    }

    override fun postLogin(loginData: LoginModel, callback: LoginDataSource.OnLoginCallback) {
        remoteDataSource.postLogin(loginData, callback)
    }

    override fun setPassword(hashMap: HashMap<String, Any>, callback: LoginDataSource.OnLoginCallback) {
        remoteDataSource.setPassword(hashMap, callback)
    }

    override fun otpAuthentication(hashMap: HashMap<String, Any>, callback: LoginDataSource.OnLoginCallback) {
        remoteDataSource.otpAuthentication(hashMap, callback)
    }

    /**
     * Unlike the other requests, whose maps hold Any values, this one takes a map of strings only.
     */
    override fun validateUser(hashMap: HashMap<String, String>, callback: LoginDataSource.OnLoginCallback) {
        remoteDataSource.validateUser(hashMap, callback)
    }
}
