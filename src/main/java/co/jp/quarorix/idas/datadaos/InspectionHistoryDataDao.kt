/*
 * Manages inspection history rows: inserts alone, in bulk or with a save-count record in one
 * transaction, and reads them by setting temp_id narrowed by report type, SKU, factory line and
 * check type, once or as LiveData. Updates rewrite the embedded setting, the setting link, the id
 * and comments with the sync flag; deletes work by id or temp_id, one of them only on synced rows.
 * Several calls come in suspend and blocking pairs over the same SQL.
 */
package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import co.jp.quarorix.idas.datatables.InlineInspectionSaveCountDataTable
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.model.internal.InspectionComment
import co.jp.quarorix.idas.model.internal.InspectionSetting

@Dao
interface InspectionHistoryDataDao {

    /**
     * Replace-on-conflict returns the new row id even when an older row with the same key was
     * removed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInspectionHistory(inspectionHistory: InspectionHistoryDataTable?): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHistories(inspectionHistories: List<InspectionHistoryDataTable?>?)

    /**
     * Runs both inserts in one transaction, so the histories and the save-count record are
     * committed together or, if either fails, not at all.
     */
    @Transaction
    suspend fun insertInlineHistories(
        inspectionHistories: List<InspectionHistoryDataTable>, saveCountDataTable: InlineInspectionSaveCountDataTable
    ) {
        insertHistories(inspectionHistories)
        // Uses this DAO's own insert into the save-count table, which replaces a record with the
        // same key instead of incrementing it.
        insertSaveCountRecord(saveCountDataTable)
    }

    @Query("SELECT * FROM inspection_history_table ORDER BY inspection_history_table.id DESC")
    fun getLiveHistory(): LiveData<List<InspectionHistoryDataTable>>

    /**
     * page is zero-based: page 2 with pageSize 20 skips 40 rows and returns rows 41 to 60, newest
     * created_at first.
     */
    @Query(value = "SELECT * FROM inspection_history_table ORDER BY created_at DESC LIMIT :pageSize OFFSET :page * :pageSize")
    suspend fun getHistoryPagedList(
        page: Int,
        pageSize: Int
    ): List<InspectionHistoryDataTable>

    /**
     * Matches on settings_temp_id, the link to the owning setting, not on the history's own
     * temp_id.
     */
    @Query("SELECT * FROM inspection_history_table WHERE settings_temp_id = :tempId AND report_type = :reportType order by created_at desc")
    suspend fun getInspectionHistoryByInspectionTempid(
        tempId: String,
        reportType: String,
    ): List<InspectionHistoryDataTable>?

    @Query("SELECT * FROM inspection_history_table WHERE settings_temp_id = :tempId AND report_type = :reportType AND sku_code = :skuId ORDER BY created_at DESC")
    suspend fun getHistoryByInspectionTempidAndSkuId(
        tempId: String,
        reportType: String,
        skuId: String
    ): List<InspectionHistoryDataTable>?

	@Query("SELECT * FROM inspection_history_table WHERE settings_temp_id = :tempId AND report_type = :reportType AND factory_lines_id = :factoryLinesId AND sku_code = :skuId")
	fun getLiveHistoryByInspectionTempIdAndSkuIdAndFactoryLinesId(
		tempId: String,
		reportType: String,
		skuId: String,
		factoryLinesId: String
	): LiveData<List<InspectionHistoryDataTable>>

    /**
     * Same filter as getInspectionHistoryByInspectionTempid but observed, re-emitting whenever the
     * history table changes.
     */
    @Query("SELECT * FROM inspection_history_table WHERE settings_temp_id = :tempId AND report_type = :reportType ORDER BY created_at DESC")
    fun getLiveHistoryByInspectionTempId(
        tempId: String, reportType: String
    ): LiveData<List<InspectionHistoryDataTable>>


    /**
     * Ignores report_type and blocks the calling thread.
     */
    @Query("SELECT * FROM inspection_history_table WHERE settings_temp_id = :tempId ORDER BY created_at DESC")
    fun getInspectionHistoryBySettingTempId(
        tempId: String,
    ): List<InspectionHistoryDataTable>?

    @Query("SELECT * FROM inspection_history_table WHERE settings_temp_id = :tempId AND report_type = :reportType AND check_type = :checkType ORDER BY created_at DESC")
    fun getLiveHistoryByInspectionTempIdCheckType(
        tempId: String,
        reportType: String,
        checkType: String
    ): LiveData<List<InspectionHistoryDataTable>>

    @Query("SELECT * FROM inspection_history_table WHERE settings_temp_id = :tempId AND report_type = :reportType AND sku_code = :skuId AND check_type = :checkType ORDER BY created_at DESC")
    fun getLiveHistoryByInspectionTempIdSkuIdAndCheckType(
        tempId: String,
        reportType: String,
        skuId: String,
        checkType: String
    ): LiveData<List<InspectionHistoryDataTable>>

	/**
	 * Strictest filter: all five columns must match.
	 */
	@Query("SELECT * FROM inspection_history_table WHERE settings_temp_id = :tempId AND report_type = :reportType AND factory_lines_id = :factoryLinesId AND sku_code = :skuId AND check_type = :checkType ORDER BY created_at DESC")
	fun getLiveHistoryByInspectionTempIdSkuIdFactoryLinesIdCheckType(
		tempId: String,
		reportType: String,
		skuId: String,
		factoryLinesId: String,
		checkType: String
	): LiveData<List<InspectionHistoryDataTable>>

    /**
     * Writes the same table as InlineInspectionSaveCountDataDao.insertSaveCountRecord.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSaveCountRecord(inspectionSaveCountDataTable: InlineInspectionSaveCountDataTable?): Long


    /**
     * Matches the history's own temp_id, not settings_temp_id, and stores the InspectionSetting
     * through the database's type converter; returns rows changed.
     */
    @Query("UPDATE inspection_history_table SET setting = :inspectionSetting WHERE temp_id = :settingTempId")
    fun updateSettingInHistoryWithoutSuspend(inspectionSetting: InspectionSetting?, settingTempId: String?): Int

    @Query("UPDATE inspection_history_table SET setting = :inspectionSetting WHERE temp_id = :settingTempId")
    suspend fun updateSettingInHistory(inspectionSetting: InspectionSetting?, settingTempId: String?): Int

    /**
     * Re-points every history linked to tempId onto id and returns how many moved; three histories
     * with settings_temp_id equal to tempId all get id.
     */
    @Query("UPDATE inspection_history_table SET settings_temp_id = :id WHERE settings_temp_id = :tempId")
    suspend fun updateSettingIdInHistory(tempId: String, id: String): Int

    /**
     * Writes id into the row whose temp_id matches; 0 means no such row.
     */
    @Query("UPDATE inspection_history_table SET id = :id WHERE temp_id = :tempId")
    suspend fun updateInspectionHistory(tempId: String, id: String): Int

    /**
     * Sets the comment and the sync flag in one statement, so they change together.
     */
    @Query("UPDATE inspection_history_table SET comments = :inspectionComment, is_sync = :synced where temp_id = :tempId")
    suspend fun updateCommentInHistoryWithTempId(
        inspectionComment: InspectionComment?, tempId: String, synced: Boolean
    ): Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateHistoryWithoutSuspend(inspectionHistoryDataTable: InspectionHistoryDataTable?): Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateHistory(inspectionHistoryDataTable: InspectionHistoryDataTable?): Int

    @Query("DELETE FROM inspection_history_table WHERE id = :id ")
    suspend fun deleteInspectionHistoryWithId(id: String)

    @Query("DELETE FROM inspection_history_table WHERE temp_id = :tempId ")
    suspend fun deleteInspectionHistoryWithTempId(tempId: String)

    /**
     * Leaves the row in place while is_sync is 0, so an unsynced history survives this call.
     */
    @Query("DELETE FROM inspection_history_table WHERE temp_id = :tempId AND is_sync = 1 ")
    suspend fun deleteHistorySyncedWithTempId(tempId: String)

    /**
     * Unlike deleteHistorySyncedWithTempId, removes the row whatever its sync state.
     */
    @Query("DELETE FROM inspection_history_table WHERE temp_id = :tempId")
    suspend fun deleteHistoryForeverWithTempId(tempId: String)

    /**
     * Clears the whole table on the calling thread.
     */
    @Query("DELETE FROM inspection_history_table")
    fun deleteAllInspectionHistory()

    @Query("SELECT * FROM inspection_history_table WHERE id = :id")
    suspend fun getInspectionHistoryById(id: String): InspectionHistoryDataTable?

    @Query("SELECT * FROM inspection_history_table WHERE id = :id")
    fun getInspectionHistoryRecordById(id: String): InspectionHistoryDataTable?

    @Query("SELECT * FROM inspection_history_table WHERE temp_id = :tempId")
    suspend fun getInspectionHistoryByTempId(tempId: String): InspectionHistoryDataTable?

    @Query("SELECT * FROM inspection_history_table WHERE temp_id = :tempId")
    suspend fun getInspectionHistoryRecordByTempId(tempId: String?): InspectionHistoryDataTable?

    @Query("SELECT * FROM inspection_history_table WHERE id IN (:ids)")
    suspend fun getInspectionHistoryByIds(ids: List<String?>?): List<InspectionHistoryDataTable>?

    @Query("SELECT COUNT(id) FROM inspection_history_table WHERE is_sync = 0")
    suspend fun getInspectionNotSyncedHistory(): Int?

}
