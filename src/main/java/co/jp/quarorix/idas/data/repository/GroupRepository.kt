package co.jp.quarorix.idas.data.repository

import co.jp.quarorix.idas.data.local.GroupStyleLocalDataSource
import co.jp.quarorix.idas.data.remote.GroupRemoteDataSource
import co.jp.quarorix.idas.data.source.GroupDataSource
import co.jp.quarorix.idas.repositories.GroupDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//Group list remote and local data sources can be communicated through this class
class GroupRepository(
    private var remoteDataSource: GroupRemoteDataSource,
    var localDataSource: GroupDataRepository? = null): GroupDataSource {

    //SyncData in remote data source
    override fun syncStyle(
        hashMap: HashMap<String, String>,
        callback: GroupDataSource.OnGroupCallback
    ) {
        remoteDataSource.syncStyle(hashMap, callback)
    }

    //save style and its SKUs to local storage
    fun saveStyle(hashMap: HashMap<String, Any>) {
        // A new local data source is created for each save and is not shared with localDataSource.
        val groupStyleLocalDataSource = GroupStyleLocalDataSource()
        // Both "skus" and "id" must be present with these types. This cast runs on the caller's
        // thread before the coroutine starts, so a missing or wrong "skus" value throws here, but
        // a bad "id" only fails later inside the coroutine.
        val toSaveSku = hashMap["skus"] as ArrayList<HashMap<String,Any>>

        // The write is not tied to any caller lifecycle, and saveStyle returns before the data is
        // stored. Nothing reports completion or failure back to the caller.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // SKUs are written before the style row, one after the other on the IO dispatcher.
                // The second write starts only after the first returns.
                groupStyleLocalDataSource.updateSKU(toSaveSku, hashMap["id"] as String)
                groupStyleLocalDataSource.updateStyle(hashMap)
            }

            // Runs back on the main dispatcher only after both writes have finished.
            println("Style sync complete " + hashMap["id"])
        }
    }

    //Get user role from remote data source
    override fun getUserRole(callback: GroupDataSource.OnGroupCallback) {
        remoteDataSource.getUserRole(callback)
    }

    //Get Group Members from remote data source
    override fun fetchMemberRole(
        hashMap: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback,
        isLoadOnScroll: Boolean
    ) {
        remoteDataSource.fetchMemberRole(hashMap, callback, isLoadOnScroll)
    }

    //Get Group styles from remote data source
    override fun getGroupStyles(
        hashMap: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback,
        isLoadOnScroll: Boolean
    ) {
        remoteDataSource.getGroupStyles(hashMap, callback, isLoadOnScroll)
    }

    //get groups list from remote data source when online, otherwise from local data source
    override fun getGroups(hashMap: HashMap<String, Any>, callback: GroupDataSource.OnGroupCallback, isOnline: Boolean, searchId: Int) {
        if (isOnline) {
            remoteDataSource.getGroups(hashMap, callback, isOnline, searchId)
        }
        else {
            // When offline with no local data source set, the call is skipped and the callback is
            // never invoked.
            localDataSource?.getSearchedGroups(hashMap, callback, searchId = searchId)
        }
    }

    //Get inspection types from remote data source
    override fun getInspectionTypes(callback: GroupDataSource.OnGroupCallback) {
        remoteDataSource.getInspectionTypes(callback)
    }

    //Set group user in remote data source
    override fun setGroupUser(
        hashMap: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback
    ) {
        remoteDataSource.setGroupUser(hashMap, callback)
    }

    //Get Group details from remote data source
    override fun getGroupDetails(
        hashMap: HashMap<String, Any>,
        callback: GroupDataSource.OnGroupCallback
    ) {
        remoteDataSource.getGroupDetails(hashMap, callback)
    }

    //Get report languages from remote data source
    override fun getReportLanguages(callback: GroupDataSource.OnGroupCallback) {
        remoteDataSource.getReportLanguages(callback)
    }

    //edit group name from remote data source
    override fun editGroupName(hashMap: HashMap<String, Any>,
                               callback: GroupDataSource.OnGroupCallback
    ) {
        remoteDataSource.editGroupName(hashMap, callback)
    }

    //delete style from remote data source
    override fun deleteStyle(hashMap: HashMap<String, String>,
                               callback: GroupDataSource.OnGroupCallback
    ) {
        remoteDataSource.deleteStyle(hashMap, callback)
    }

    //delete group from remote data source
    override fun deleteGroup(hashMap: HashMap<String, Any>,
                             callback: GroupDataSource.OnGroupCallback
    ) {
        remoteDataSource.deleteGroup(hashMap, callback)
    }

    //add group from remote data source
    override fun addGroup(hashMap: HashMap<String, Any>,
                          callback: GroupDataSource.OnGroupCallback
    ) {
        remoteDataSource.addGroup(hashMap, callback)
    }

    //edit group from remote data source
    override fun editGroup(hashMap: HashMap<String, Any>,
                           callback: GroupDataSource.OnGroupCallback
    ) {
        remoteDataSource.editGroup(hashMap, callback)
    }

    //quit group from remote data source
    override fun quitGroup(hashMap: HashMap<String, Any>,
                           callback: GroupDataSource.OnGroupCallback
    ) {
        remoteDataSource.quitGroup(hashMap, callback)
    }

}
