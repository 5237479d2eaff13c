/*
 * A ViewModel that passes every call to one CommentsRepository: registering a lifecycle observer
 * for an id, adding or editing comments, adding or updating inspection reports, and clearing data.
 * Its getters hand out the repository's LiveData for message, report id, live comment and live
 * error, so the UI sees the results of the write calls by observing these streams rather than
 * through return values.
 */
package co.jp.quarorix.idas.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.jp.quarorix.idas.data.repository.CommentsRepository
import co.jp.quarorix.idas.model.internal.InspectionComment
import co.jp.quarorix.idas.model.internal.InspectionHistory

import kotlin.Pair

class CommentsViewModel : ViewModel() {

    /**
     * Starts as a new CommentsRepository; the CommentsViewModel method below replaces it with
     * getInstance(), and every later call goes to whichever instance was assigned last.
     */
    var mCommentsRepository: CommentsRepository = CommentsRepository()

    fun CommentsViewModel() {

        mCommentsRepository = CommentsRepository.getInstance()
    }

    fun registerObserver(owner: LifecycleOwner, id: String) {
        mCommentsRepository.registerObserver(owner, id)
    }

    fun getMessage(): LiveData<String> {
        return mCommentsRepository.message
    }

    fun getReportId(): LiveData<String> {
        return mCommentsRepository.reportId
    }

    fun addComments(comment: InspectionComment, historyTempId: String, isOnline: Boolean, isSynced: Boolean) {
        mCommentsRepository.addComment(comment, historyTempId, isOnline, isSynced)
    }
    fun editComments(comment: InspectionComment, historyTempId: String, isOnline: Boolean, isSynced: Boolean) {
        mCommentsRepository.editComment(comment, historyTempId, isOnline, isSynced)
    }
    fun addInspectionReport(history: InspectionHistory, imageId: String, inspectionSettingId: String?, isOnline: Boolean) {
        mCommentsRepository.addInspectionReport(history, imageId, inspectionSettingId, isOnline)
    }

    fun clear() {
        // Passes null to clearData; the repository decides what that argument selects.
        mCommentsRepository.clearData(null)
    }

    fun getLiveComment(): LiveData<InspectionComment>? {
        return mCommentsRepository.liveComment
    }

    /**
     * Pairs a String with an InspectionHistory, and may be null as exposed by the repository.
     */
    fun getLiveError(): LiveData<Pair<String, InspectionHistory>>? {
        return mCommentsRepository.liveError
    }
    fun updateReport(inspectionHistoryTempId: String, reportId: String) {
        mCommentsRepository.updateReport(inspectionHistoryTempId, reportId)
    }
    /**
     * Overload that hands over the whole InspectionHistory instead of a temp id and report id.
     */
    fun updateReport(inspectionHistory: InspectionHistory) {
        mCommentsRepository.updateReport(inspectionHistory)
    }
}
