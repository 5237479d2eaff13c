/*
 * Connects inspection comment and report actions to both a remote comments client and the local
 * inspection-history store. Adding or editing a comment calls the server only when online and the
 * comment has a parentReportId; otherwise the client just gets a localized message. In both cases
 * the comment is written to local history. The client's LiveData holders are exposed as read-only
 * views, and registerObserver writes each non-null comment the client emits into history marked as
 * synced.
 */
package co.jp.quarorix.idas.data.repository

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.data.remote.CommentsApiClient
import co.jp.quarorix.idas.model.internal.InspectionComment
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.repositories.InspectionHistoryLocalDataSource

class CommentsRepository {
    private var mCommentsApiClient: CommentsApiClient = CommentsApiClient()

    private var mInspectionHistoryDataSource: InspectionHistoryLocalDataSource

    fun registerObserver(owner: LifecycleOwner, historyTempId: String) {
        // The observer lives only as long as owner's lifecycle; if the client's live comment is
        // null, nothing is attached.
        mCommentsApiClient.getLiveComment()?.observe(owner, Observer {
            if (it != null) {
                mInspectionHistoryDataSource.updateCommentInHistory(it, historyTempId, true)
            }
        })
    }

    fun addComment(comment: InspectionComment, historyTempId: String, isOnline: Boolean, isSynced: Boolean) {
        // Both conditions must hold for a network call; offline or with a null parentReportId,
        // only the "added in db" message is posted.
        if (isOnline && comment.parentReportId != null) {
            mCommentsApiClient.addComments(comment)
        } else {
            mCommentsApiClient.updateMsg(App.context.getString(R.string.added_in_db))
        }
        // This runs in both branches, so local history is updated even after a server call, with
        // isSynced passed as given.
        mInspectionHistoryDataSource.updateCommentInHistory(comment, historyTempId, isSynced)
    }

    fun editComment(comment: InspectionComment, historyTempId: String, isOnline: Boolean, isSynced: Boolean) {
        if (isOnline && comment.parentReportId != null) {
            mCommentsApiClient.editComments(comment)
        } else {
            mCommentsApiClient.updateMsg(App.context.getString(R.string.updated_in_db))
        }
        mInspectionHistoryDataSource.updateCommentInHistory(comment, historyTempId, isSynced)
    }

    fun addInspectionReport(history: InspectionHistory, imageId: String, inspectionSettingId: String?, isOnline: Boolean) {
        // Save the report to the local Inspection History database.
        mInspectionHistoryDataSource.addInspectionHistory(history, null, false)

        // After the local save, observers of reportId receive the text "NULL"; nothing is posted
        // when the client's reportId is null.
        mCommentsApiClient.reportId?.postValue("NULL")
    }

    /**
     * The casts give callers read-only LiveData, so they can observe but not post.
     */
    val message: LiveData<String>
        get() = mCommentsApiClient.getData() as LiveData<String>
    val reportId: LiveData<String>
        get() = mCommentsApiClient.reportId as LiveData<String>

    fun clearData(msg: String?) {
        mCommentsApiClient.clearData(msg)
    }

    val liveComment: LiveData<InspectionComment>?
        get() = mCommentsApiClient.getLiveComment() as LiveData<InspectionComment>?


    fun updateReport(inspectionHistoryTempId: String, reportId: String) {
        mInspectionHistoryDataSource.updateHistoryWithServerData(inspectionHistoryTempId, reportId)
    }

    fun updateReport(inspectionHistory: InspectionHistory) {
        // Sends a list only containing an inspectionHistory object for updating the local database
        mInspectionHistoryDataSource.updateHistoryWithServerData(arrayListOf(inspectionHistory), null, false)
    }

    val liveError: LiveData<Pair<String, InspectionHistory>>?
        get() = mCommentsApiClient.getLiveError()

    companion object {
        private var instance: CommentsRepository? = null
        // The instance is created lazily on the first call and reused afterwards.
        fun getInstance(): CommentsRepository {
            if (instance == null) {
                instance = CommentsRepository()
            }
            return instance ?: throw NullPointerException()
        }
    }

    /**
     * Runs after the field initializer, so the client actually used is
     * CommentsApiClient.getInstance(); the history store field needs no initializer because it is
     * assigned here.
     */
    init {
        mCommentsApiClient = CommentsApiClient.getInstance()
        mInspectionHistoryDataSource = InspectionHistoryLocalDataSource(App.appContext)
    }
}
