/*
 * Describes loading defect categories and items, A-grade and production quantities and templates.
 * It also covers saving inspection counts and adding, listing and deleting inspection report
 * histories. Every request answers through OnPercentDefectCallback, and the report history calls
 * take a nullable callback plus an isOnline flag. HistorySave is a separate single-method listener
 * that no method here accepts.
 */
package co.jp.quarorix.idas.data.source

import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.network.ApiCallback

import com.parse.ParseObject

interface PercentageDefectDataSource {
    fun getDefectCategory(
        params: HashMap<String, String>,
        callback: OnPercentDefectCallback,
        isOnline: Boolean
    )

    fun getDefectItem(
        params: HashMap<String, String>,
        callback: OnPercentDefectCallback,
        isOnline: Boolean
    )

    /**
     * The quantity lookups accept maps with nullable values. Their results come back as Strings
     * through onAGradeQuantity and onProductionQuantity.
     */
    fun getAGradeQuantity(params: HashMap<String, Any?>, callback: OnPercentDefectCallback)
    fun getProductionQuantity(params: HashMap<String, Any?>, callback: OnPercentDefectCallback)
    fun getTemplateById(params: HashMap<String, Any>, callback: OnPercentDefectCallback)
    fun addInspectionSave(params: HashMap<String, Any?>, callback: OnPercentDefectCallback)
    fun addInspectionReport(
        inspectionHistory: InspectionHistory,
        callback: OnPercentDefectCallback?,
        isOnline: Boolean
    )

    fun getInspectionReportHistory(
        params: HashMap<String, Any?>,
        callback: OnPercentDefectCallback?,
        isOnline: Boolean
    )

    fun deleteInspectionHistoryReport(
        item: InspectionHistory,
        callback: OnPercentDefectCallback?,
        isOnline: Boolean
    )

    // Callback for percentage defect-related operations

    interface OnPercentDefectCallback : ApiCallback {
        fun onInspectionHistorySuccess(histories: List<InspectionHistory>)

        // The category and item success methods take a String map of the same type as the request
        // parameters. This lets an implementation return the query alongside its result.
        fun onGetDefectCategorySuccess(
            result: ArrayList<DefectCategory>,
            params: HashMap<String, String>
        )

        fun onGetDefectItemSuccess(
            result: ArrayList<DefectItemModel>,
            params: HashMap<String, String>
        )

        fun onAGradeQuantity(quantity: String)
        fun onProductionQuantity(quantity: String)
        fun onTemplateById(template: ParseObject?)
        fun onAddInspectionSave(inspectionCount: Int)
        // Success for adding and deleting a report carries its message as an Int, while a
        // rejection carries a nullable String.
        fun onAddInspectionReportSuccess(
            message: Int,
            inspectionSave: InspectionHistory
        )

        fun onInspectionHistoryRejected(message: String?, inspectionHistory: InspectionHistory)

        fun onDeleteInspectionHistorySuccess(
            message: Int,
            inspectionHistory: InspectionHistory
        )
    }


    // Callback for when saving an inspection history completes
    interface HistorySave : ApiCallback {
        fun onHistorySaveComplete()
    }
}
