/*
 * Maps the device's network availability, as Utility.isNetworkAvailable reports it, to one of two
 * integer codes: connected or not.
 */
package co.jp.quarorix.idas.utility

import android.content.Context

object NetworkUtil {
    const val NETWORK_STATUS_NOT_CONNECTED = 0
    const val NETWORK_STATUS_CONNECTED = 1

    fun getConnectivityStatusString(context: Context): Int =
        if (Utility.isNetworkAvailable(context)) NETWORK_STATUS_CONNECTED else NETWORK_STATUS_NOT_CONNECTED
}
