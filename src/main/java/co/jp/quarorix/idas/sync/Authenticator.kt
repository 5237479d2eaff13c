/*
 * Account authenticator built on the platform's AbstractAccountAuthenticator.
 * AuthenticationAccountService constructs it with itself as the context and serves the binder that
 * the base class creates from that context.
 */
package co.jp.quarorix.idas.sync

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.os.Bundle

/**
 * The context argument goes to the base class; the first parameter receives the owning service.
 */
class Authenticator(authenticationAccountService: AuthenticationAccountService, context: Context?) :
    AbstractAccountAuthenticator(context) {
    override fun editProperties(
        AccountAuthenticatorResponse: AccountAuthenticatorResponse?,
        s: String?
    ): Bundle {
        TODO("not implemented")
    }

    override fun addAccount(
        accountAuthenticatorResponse: AccountAuthenticatorResponse?,
        s: String?,
        s1: String?,
        strings: Array<String?>?,
        bundle: Bundle?
    ): Bundle {
        return null!!
    }

    override fun confirmCredentials(
        accountAuthenticatorResponse: AccountAuthenticatorResponse?,
        account: Account?,
        bundle: Bundle?
    ): Bundle {
        return null!!
    }

    override fun getAuthToken(
        AccountAuthenticatorResponse: AccountAuthenticatorResponse?,
        Account: Account?,
        s: String?,
        bundle: Bundle?
    ): Bundle {
        TODO("not implemented")
    }

    override fun getAuthTokenLabel(s: String?): String {
        TODO("not implemented")
    }

    override fun updateCredentials(
        AccountAuthenticatorResponse: AccountAuthenticatorResponse?,
        Account: Account?,
        s: String?,
        bundle: Bundle?
    ): Bundle {
        TODO("not implemented")
    }

    override fun hasFeatures(
        AccountAuthenticatorResponse: AccountAuthenticatorResponse?,
        Account: Account?,
        strings: Array<String?>?
    ): Bundle {
        TODO("not implemented")
    }

}
