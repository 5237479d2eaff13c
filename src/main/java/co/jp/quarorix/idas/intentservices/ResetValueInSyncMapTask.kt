package co.jp.quarorix.idas.intentservices

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private class ResetValueInSyncMapTask(private val service: GroupsIntentService, private val key: String) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            // The map write is done under service.mutex; false marks this key's component as not
            // yet synced.
            service.mutex.withLock {
                service.syncCompletionMap[key] = false
            }
        }
    }
}
