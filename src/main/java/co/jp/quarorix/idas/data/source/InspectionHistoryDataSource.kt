/*
 * Specifies listing, adding, updating and deleting inspection history records. Each takes an
 * isOnline flag and a nullable OnHistoryApiCallback, which implementations must allow to be null.
 */
package co.jp.quarorix.idas.data.source

import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.network.ApiCallback

interface InspectionHistoryDataSource {
    /**
     * The callback keeps separate onHistoryListSuccess and onLoadMoreSuccess methods, and
     * loadOnScroll lets the implementation choose between them.
     */
    fun getInspectionHistory(
        params: HashMap<String, Any>,
        callback: OnHistoryApiCallback?,
        loadOnScroll: Boolean,
        isOnline: Boolean
    )

    fun addInspectionHistory(
        inspectionHistory: InspectionHistory,
        callback: OnHistoryApiCallback?,
        isOnline: Boolean
    )

    fun updateInspectionHistory(
        inspectionHistory: InspectionHistory,
        callback: OnHistoryApiCallback?,
        isOnline: Boolean
    )

    fun deleteInspectionHistory(
        inspectionHistory: InspectionHistory,
        callback: OnHistoryApiCallback?,
        isOnline: Boolean
    )

    /**
     * This call takes only a temporary id and no callback, so its caller receives no report of the
     * outcome.
     */
    fun deleteUnsyncedHistory(tempId: String)

    // Define the callback interface for history API responses
    interface OnHistoryApiCallback : ApiCallback {
        fun onHistoryListSuccess(history: List<InspectionHistory>)
        fun onLoadMoreSuccess(history: List<InspectionHistory>)
        fun onDeleteSuccess(message: String, inspectionHistory: InspectionHistory)
        fun onInspectionHistoryRejected(message: String, inspectionHistory: InspectionHistory)
    }

}
