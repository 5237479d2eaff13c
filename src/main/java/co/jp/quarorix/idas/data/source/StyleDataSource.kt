/*
 * Declares style operations: reading, adding and editing a style, and loading SKUs, inspection
 * types, groups and defect formats. All of these answer through OnStyleCallback except getSkus.
 */
package co.jp.quarorix.idas.data.source

import co.jp.quarorix.idas.model.internal.DefectFormat
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.network.ApiCallback

interface StyleDataSource {
    fun getStyle(params: HashMap<String, Any?>, callback: OnStyleCallback)
    fun addStyle(params: HashMap<String, Any?>, callback: OnStyleCallback)
    /**
     * getSkus reports through SKUDataSource.SKUCallback, so its results reach onSKUListSuccess
     * rather than this interface's listener.
     */
    fun getSkus(styleId: String, callback: SKUDataSource.SKUCallback)
    fun getInspectionTypes(callback: OnStyleCallback)
    fun getGroups(params: HashMap<String, Any?>, callback: OnStyleCallback)
    fun getDefectFormats(params: HashMap<String, Any?>, callback: OnStyleCallback)
    fun editStyle(params: HashMap<String, Any>, callback: OnStyleCallback)

    // Callback for styles
    interface OnStyleCallback : ApiCallback {
        // Adding a style has its own failure method carrying only a message, next to this success
        // method, which also carries a styleId.
        fun onAddStyleSuccess(message: String, styleId: String)
        fun onAddStyleFail(message: String)
        fun onInspectionTypesFetchSuccess(inspectionTypes: ArrayList<InspectionType>)
        fun onDefectFormatsSuccess(result: ArrayList<DefectFormat>)
        fun onGroupListSuccess(groupList: ArrayList<Group>)
        fun onStyleSyncSuccess(params: HashMap<String, Any>)
        fun onEditStyleSuccess(message: String)
    }


}
