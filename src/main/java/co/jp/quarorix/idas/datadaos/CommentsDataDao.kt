/*
 * Stores inspection comments in Room and reads or removes them by the history they belong to,
 * keyed either by history_id or by history_temp_id. Unsynced rows (is_synced = 0) can be pulled as
 * a batch, and each delete returns how many rows it removed.
 */
package co.jp.quarorix.idas.datadaos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.jp.quarorix.idas.datatables.CommentsDataTable

@Dao
interface CommentsDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertComment(commentsDataTable: CommentsDataTable): Long

    /**
     * Not suspend, so it blocks the calling thread until the list is read.
     */
    @Query("SELECT * FROM comments_table WHERE is_synced = 0")
    fun getUnSyncedComments(): List<CommentsDataTable>

    @Query("DELETE FROM comments_table WHERE history_id = :historyId")
    suspend fun deleteCommentsByHistoryId(historyId: String): Int

    @Query("DELETE FROM comments_table where history_temp_id = :historyTempId")
    suspend fun deleteCommentsByHistoryTempId(historyTempId: String): Int

    @Query("SELECT * FROM comments_table WHERE history_id = :historyId")
    suspend fun getCommentsByHistoryId(historyId: String): List<CommentsDataTable>

    @Query("SELECT * FROM comments_table WHERE history_temp_id = :historyTempId")
    suspend fun getCommentsByHistoryTempId(historyTempId: String): List<CommentsDataTable>
}
