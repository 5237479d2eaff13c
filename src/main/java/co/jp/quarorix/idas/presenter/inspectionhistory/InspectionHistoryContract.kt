/*
 * Contract for the inspection history screen. The presenter loads history, deletes entries online
 * or offline and exposes stored history as LiveData. The view receives list, next-page, rejection
 * and delete results.
 */
package co.jp.quarorix.idas.presenter.inspectionhistory

import androidx.lifecycle.LiveData

import co.jp.quarorix.idas.base.presenter.BasePresenter
import co.jp.quarorix.idas.base.presenter.StateView
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.model.internal.InspectionHistory

object InspectionHistoryContract {

    interface MVPView : StateView<Presenter> {

        fun onHistoryListSuccess(historyList: List<InspectionHistory>)

        fun onLoadMoreSuccess(historyList: List<InspectionHistory>)

        /**
         * The rejected entry is passed along with the message, so the view can tell which item the
         * rejection concerns.
         */
        fun onInspectionHistoryRejected(message: String, inspectionHistory: InspectionHistory)

        fun onDeleteSuccess(message: String)

    }

    interface Presenter : BasePresenter {

        /**
         * The hashMap carries request parameters. The loadOnScroll and isOnline flags are separate
         * arguments that the caller decides.
         */
        fun getInspectionHistory(hashMap: HashMap<String, Any>, loadOnScroll: Boolean, isOnline: Boolean)

        fun deleteInspectionHistory(inspectionHistory: InspectionHistory, isOnline: Boolean)

        fun getLiveHistory(): LiveData<List<InspectionHistoryDataTable>>

        /**
         * Unsynced entries are identified only by their temporary id, and this method has no view
         * callback.
         */
        fun deleteUnsyncedHistory(historyTempId: String)


    }
}
