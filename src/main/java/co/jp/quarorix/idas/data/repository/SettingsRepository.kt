/*
 * Settings requests are delegated to SettingRemoteDataSource, with every result delivered through
 * the caller's OnSettingsCallback. User roles and inspection types are handled differently: the
 * local AppDatabase is read first on the IO dispatcher. The remote call is made only when that
 * read returns null or an empty list. Otherwise success is reported at once, without contacting
 * the server.
 */
package co.jp.quarorix.idas.data.repository

import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.data.remote.SettingRemoteDataSource
import co.jp.quarorix.idas.data.source.SettingsDataSource
import co.jp.quarorix.idas.dbhelper.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsRepository(
        var remoteDataSource: SettingRemoteDataSource) : SettingsDataSource {

    override fun activateDefaultPlan(callback: SettingsDataSource.OnSettingsCallback) {
        remoteDataSource.activateDefaultPlan(callback)
    }

    override fun getCurrentServerTime(callback: SettingsDataSource.OnSettingsCallback) {
        remoteDataSource.getCurrentServerTime(callback)
    }

    override fun contractInfoRequestCloud(hashMap: HashMap<String, Any?>, callback: SettingsDataSource.OnSettingsCallback) {
        remoteDataSource.contractInfoRequestCloud(hashMap, callback)
    }

    override fun requestStaticPageQuery(callback: SettingsDataSource.OnSettingsCallback) {
        remoteDataSource.requestStaticPageQuery(callback)
    }

    override fun getUserRole(callback: SettingsDataSource.OnSettingsCallback) {
        // The coroutine is launched on GlobalScope, so it is not cancelled with any screen. The
        // database read switches to IO, then control returns to Main for the branch and the
        // callback.
        GlobalScope.launch(Dispatchers.Main) {
            var userRoles: List<*>? = null
            withContext(Dispatchers.IO) {
                userRoles = AppDatabase.getAppDataBase(App.context).userRolesDataDao().getAllUserRoles()
            }
            // Only fetch from the server when nothing is stored locally
            if (userRoles.isNullOrEmpty()){
                remoteDataSource.getUserRole(callback)
            }else{
                // When roles are already stored, onUserRoleSuccess receives null rather than the
                // stored list.
                callback.onUserRoleSuccess(null)
            }
        }
    }

    override fun getInspectionTypes(callback: SettingsDataSource.OnSettingsCallback) {
        GlobalScope.launch(Dispatchers.Main) {
            var inspectionTypes: List<*>? = null
            withContext(Dispatchers.IO) {
                inspectionTypes = AppDatabase.getAppDataBase(App.context).inspectionTypeDataDao().getAllInspectionTypes()
            }
            // Only fetch from the server when nothing is stored locally
            if (inspectionTypes.isNullOrEmpty()){
                remoteDataSource.getInspectionTypes(callback)
            }else{
                // The same rule as getUserRole applies: with stored types present, the callback
                // gets null.
                callback.onInspectionTypesFetchSuccess(null)
            }
        }

    }
}
