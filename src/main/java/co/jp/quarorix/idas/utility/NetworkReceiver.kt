package co.jp.quarorix.idas.utility

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import co.jp.quarorix.idas.base.App

/**
 * On a connectivity change, starts the upload of unsynced reports when the device is online.
 */
class NetworkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (NetworkUtil.getConnectivityStatusString(context) != NetworkUtil.NETWORK_STATUS_NOT_CONNECTED) {
            App.triggerSync()
        }
    }
}
