/*
 * Bound service that creates one Authenticator in onCreate and returns that authenticator's binder
 * from onBind. Its companion holds the account name and type and builds the matching Account.
 */
package co.jp.quarorix.idas.sync

import android.accounts.Account
import android.app.Service
import android.content.Intent
import android.os.IBinder

class AuthenticationAccountService : Service() {
    var mAuthenticator: Authenticator? = null

    override fun onCreate() {
        super.onCreate()
        mAuthenticator = Authenticator(this, this)
    }

    /**
     * Android calls onCreate before onBind, so mAuthenticator is set by the time this runs.
     */
    override fun onBind(intent: Intent): IBinder {
        return mAuthenticator?.iBinder!!
    }

    companion object {
        const val ACCOUNT_TYPE = "co.jp.quarorix.itohen.idas"
        const val ACCOUNT_NAME = "IdasSunc"
        fun GetAccount():Account{
            return Account(ACCOUNT_NAME,  ACCOUNT_TYPE )
        }
    }
}
