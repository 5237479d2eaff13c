/*
 * Bound service that gives the platform sync framework the binder of a single SyncAdapter, shared
 * across service instances and created under sSyncAdapterLock on the first onCreate. The
 * syncinprogress preference is true from onCreate until onDestroy.
 */
package co.jp.quarorix.idas.sync

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.hypertrack.hyperlog.HyperLog
import com.pixplicity.easyprefs.library.Prefs

class SyncService : Service() {
    override fun onCreate() {
        super.onCreate()
        Prefs.putBoolean("syncinprogress", true)
        // The lock and the null check make every creation share one adapter.
        synchronized(sSyncAdapterLock) { syncAdapter = syncAdapter ?: SyncAdapter(applicationContext, true) }
    }

    override fun onDestroy() {
        super.onDestroy()
        Prefs.putBoolean("syncinprogress", false)
        HyperLog.i(TAG, "Service destroyed")
    }

    override fun onBind(intent: Intent): IBinder? {
        return syncAdapter?.syncAdapterBinder
    }

    companion object {
        const val TAG = "SyncService"

        // Storage for an instance of the sync adapter
        var syncAdapter: SyncAdapter? = null

        // Object to use as a thread-safe lock
        val sSyncAdapterLock = Any()
    }
}
