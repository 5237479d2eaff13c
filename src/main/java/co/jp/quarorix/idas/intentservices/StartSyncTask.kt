package co.jp.quarorix.idas.intentservices

import com.pixplicity.easyprefs.library.Prefs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class StartSyncTask(private val service: GroupsIntentService) {
    suspend operator fun invoke() {
        val params: HashMap<String, Any> = HashMap()
        params["group"] = service.groupId
        // The last sync timestamp is stored per group id; before the first sync it is absent and
        // stays out of params.
        val lastUpdatedAt = Prefs.getString(service.groupId, null)

        if (lastUpdatedAt != null) {
            params["lastUpdatedAt"] = lastUpdatedAt
        }

        val formatIds = withContext(Dispatchers.IO) {
            service.getDefectFormatIds(service.groupId)
        }

        // An empty id list is left out rather than sent as an empty value.
        if (formatIds.isNotEmpty()) {
            params["defectformats"] = formatIds
        }

        service.syncStyles(params)
    }
}
