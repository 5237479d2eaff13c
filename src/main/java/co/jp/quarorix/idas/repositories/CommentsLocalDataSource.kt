/*
 * Writes and deletes inspection comments in the local database without making callers wait. Each
 * method launches a coroutine in this object's scope, which joins its own job with the main
 * dispatcher, and then returns at once. No method reports when the DAO call finishes or whether it
 * failed.
 */
package co.jp.quarorix.idas.repositories

import android.content.Context

import co.jp.quarorix.idas.datadaos.CommentsDataDao
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.model.internal.InspectionComment

import java.util.UUID

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CommentsLocalDataSource(context: Context) : CoroutineScope {
    var appDataBase: AppDatabase = AppDatabase.getAppDataBase(context)
    val dao: CommentsDataDao = appDataBase.commentsDataDao()
    /**
     * Parent of every coroutine launched here; cancelling it cancels any write that has not
     * finished.
     */
    val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    fun insertComment(comment: InspectionComment) {
        launch {
            // Each call generates a new random id, so inserting the same comment twice gives two
            // different ids.
            val commentId = UUID.randomUUID().toString()
            dao.insertComment(comment.toTableData(commentId))
        }
    }

    fun deleteCommentsByHistoryId(id: String) {
        launch {
            dao.deleteCommentsByHistoryId(id)
        }
    }

    fun deleteCommentsByHistoryTempId(tempId: String) {
        launch {
            dao.deleteCommentsByHistoryTempId(tempId)
        }
    }
}
