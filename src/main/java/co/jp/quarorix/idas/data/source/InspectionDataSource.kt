/*
 * Declares how inspection settings are added, read, updated and combined with their history, and
 * how loading and production quantities are fetched. All of these report through
 * OnInspectionCallback. Add and update take a nullable callback together with an isOnline flag, so
 * an implementation must accept calls that have no listener.
 */
package co.jp.quarorix.idas.data.source

import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.relationdata.InspectionAndHistoryList
import co.jp.quarorix.idas.network.ApiCallback

interface InspectionDataSource {
    fun addInspectionSettings(inspectionSetting: InspectionSetting, callback: OnInspectionCallback?, isOnline: Boolean)
    fun getInspectionSetting(params: HashMap<String, Any>, callback: OnInspectionCallback, fetchFromServer: Boolean)
    fun updateInspectionSettings(inspectionSetting: InspectionSetting, callback: OnInspectionCallback?, isOnline: Boolean)
    fun getInspectionSettingWithHistory(params: HashMap<String, Any>, callback: OnInspectionCallback)
    fun getLoadingQuantity(params: HashMap<String, Any>, callback: OnInspectionCallback)
    fun getProductionQuantity(params: HashMap<String, Any>, callback: OnInspectionCallback)

    interface OnInspectionCallback : ApiCallback {
        fun onAddInspectionSuccess(message: String, inspectionSetting: InspectionSetting)

        fun onUpdateInspectionSuccess(message: String, inspectionSetting: InspectionSetting)

        // The setting is nullable, so receivers must accept a null result.
        fun onInspectionSettingReceived(setting: InspectionSetting?)
        // A rejection delivers a String-to-Boolean map together with the refused setting, rather
        // than a message string.
        fun onInspectionSettingRejected(inspectionSetting: InspectionSetting, reasonRejected: HashMap<String, Boolean>)
        fun onInspectionSettingWithHistorySuccess(result: InspectionAndHistoryList)

        fun onLoadingQuantity(value: String, inspectionSave: String)
        fun onProductionQuantity(value: String)
    }
}
