package co.jp.quarorix.idas.intentservices

import com.parse.FindCallback
import com.parse.ParseException
import com.parse.ParseObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private class SyncAqlTable1Callback<T : ParseObject>(private val service: GroupsIntentService) : FindCallback<ParseObject> {
    override fun done(list: List<ParseObject>?, e: ParseException?) {
        // Pinning to the local datastore blocks, so it runs on the IO dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            if (e == null) {
                ParseObject.pinAll(list)
            } else {
                print("***SyncError***")
            }

            // This is reported on error as well, so completion tracking always hears back from
            // this component.
            service.onComponentSyncComplete(GroupsIntentService.SyncComponents.COMPONENT_AQL_TABLE1.name)
        }
    }
}
