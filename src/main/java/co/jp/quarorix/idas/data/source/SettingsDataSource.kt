/*
 * Declares settings requests for server time, inspection types, user roles, static pages, contract
 * info and default plan activation. All of them report through OnSettingsCallback.
 */
package co.jp.quarorix.idas.data.source

import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.network.ApiCallback

import com.parse.ParseObject

interface SettingsDataSource {
    fun getCurrentServerTime(callback: OnSettingsCallback)
    fun getInspectionTypes(callback: OnSettingsCallback)
    fun getUserRole(callback: OnSettingsCallback)
    fun requestStaticPageQuery(callback: OnSettingsCallback)
    fun contractInfoRequestCloud(params: HashMap<String, Any?>, callback: OnSettingsCallback)
    fun activateDefaultPlan(callback: OnSettingsCallback)

    // Callback for settings-related operations
    interface OnSettingsCallback : ApiCallback {
        fun onUserRoleSuccess(result: List<ParseObject>?)
        fun onInspectionTypesFetchSuccess(result: ArrayList<InspectionType>?)
        fun serverCurrentTime(time: String)
        fun contractInfoSuccess(result: HashMap<String, Any>?)
        fun staticPageSuccess(result: List<ParseObject>)
    }
}
