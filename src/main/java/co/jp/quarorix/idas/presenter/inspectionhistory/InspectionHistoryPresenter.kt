/*
 * Connects the history view to InspectionHistoryRepository. Deletes go to the repository with a
 * shared callback, and that callback ends the loading state and relays list, page, delete and
 * rejection results to the view. Live history and unsynced deletes go straight to the repository
 * with no view callback.
 */
package co.jp.quarorix.idas.presenter.inspectionhistory

import androidx.lifecycle.LiveData

import co.jp.quarorix.idas.data.repository.InspectionHistoryRepository
import co.jp.quarorix.idas.data.source.InspectionHistoryDataSource
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.model.internal.InspectionHistory

/**
 * Both properties are mutable. The callback reads view when each result arrives, so reassigning
 * view sends later results to the new view.
 */
class InspectionHistoryPresenter(
    var view: InspectionHistoryContract.MVPView,
    var repository: InspectionHistoryRepository
) : InspectionHistoryContract.Presenter {

    init {
        view.setPresenter(this)
    }

    override fun start() {

    }

    val callback = object : InspectionHistoryDataSource.OnHistoryApiCallback {
        override fun onLoadMoreSuccess(historyList: List<InspectionHistory>) {
            view.loading(false)
            view.onLoadMoreSuccess(historyList)
        }

        override fun onHistoryListSuccess(historyList: List<InspectionHistory>) {
            view.loading(false)
            view.onHistoryListSuccess(historyList)
        }

        override fun onDeleteSuccess(message: String, historyItem: InspectionHistory) {
            view.loading(false)
            // The deleted item from the repository is dropped here, and the view receives only the
            // message.
            view.onDeleteSuccess(message)
        }

        override fun onInspectionHistoryRejected(
            message: String,
            inspectionHistory: InspectionHistory
        ) {
            view.loading(false)
            view.onInspectionHistoryRejected(message, inspectionHistory)
        }

        override fun onDataNotAvailable() {
            // No-data and error-code results only clear loading and show the view no message.
            view.loading(false)
        }

        override fun onErrorCode(code: Int) {
            view.loading(false)
        }

        override fun onApiError(message: String) {
            view.loading(false)
            view.error(message)
        }

        override fun onApiError(stringRes: Int) {
            view.loading(false)
            view.error(stringRes)
        }

    }

    override fun getInspectionHistory(hashMap: HashMap<String, Any>, loadOnScroll: Boolean, isOnline: Boolean) {
    }

    override fun deleteInspectionHistory(inspectionHistory: InspectionHistory, isOnline: Boolean) {

        // Offline deletes show no progress. Every callback branch still calls loading(false), so
        // the view can get a hide without a matching show.
        if (isOnline) {
            //show progress bar
            view.loading(true)
        }

        repository.deleteInspectionHistory(inspectionHistory, callback, isOnline)

    }

    override fun deleteUnsyncedHistory(historyTempId: String) {
        // The result of this delete is not reported to the view.
        repository.deleteUnsyncedHistory(historyTempId)
    }

    override fun getLiveHistory(): LiveData<List<InspectionHistoryDataTable>> {
        // The repository's liveHistory property is read on each call, and observers get whatever
        // LiveData it holds at that moment.
        return repository.liveHistory
    }
}
