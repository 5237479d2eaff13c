package co.jp.quarorix.idas.intentservices

import com.parse.FindCallback
import com.parse.ParseException
import com.parse.ParseObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private class SyncAqlTable2Callback<T : ParseObject>(private val service: GroupsIntentService) : FindCallback<ParseObject> {
    override fun done(list: List<ParseObject>?, e: ParseException?) {
        // This runs on the IO dispatcher because pinning blocks.
        GlobalScope.launch(Dispatchers.IO) {
            if (e == null) {
                ParseObject.pinAll(list)
            } else {
                print("***SyncError***")
            }

            // Completion is reported even when the fetch failed, so the wait on this component
            // always ends.
            service.onComponentSyncComplete(GroupsIntentService.SyncComponents.COMPONENT_AQL_TABLE2.name)
        }
    }
}
