/*
 * Reads and writes inspection records, one at a time by id, temp_id or a four-field key, or in
 * lists bounded by created_at, some joined with their history through InspectionAndHistoryList.
 * LiveData variants re-emit on table changes; plain returns run on the calling thread.
 */
package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import co.jp.quarorix.idas.datatables.InspectionDataTable
import co.jp.quarorix.idas.model.relationdata.InspectionAndHistoryList

@Dao
interface InspectionDataDao {

    /**
     * created_at must equal timestamp exactly; with LIMIT 1 the first match is returned, or null
     * when none.
     */
    @Query("SELECT * FROM inspection_table WHERE report_type = :reportTag AND created_at = :timestamp AND inspection_types_id = :inspectionTypeId AND group_styles_id = :styleId limit 1")
    fun getInspectionDataByParams(
        reportTag: Int,
        timestamp: Long,
        inspectionTypeId: String,
        styleId: String,
    ): InspectionDataTable?

    @Query("SELECT * FROM inspection_table WHERE report_type = :reportTag AND created_at = :timestamp AND inspection_types_id = :inspectionTypeId AND group_styles_id = :styleId limit 1")
    fun getLiveInspectionData(
        reportTag: Int,
        timestamp: Long,
        inspectionTypeId: String,
        styleId: String,
    ): LiveData<InspectionDataTable>

    @Query("SELECT * FROM inspection_table WHERE id = :id LIMIT 1")
    fun getLiveInspectionData(id: String): LiveData<InspectionDataTable>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInspectionData(inspectionDataTable: InspectionDataTable?): Long

    /**
     * When several rows share a temp_id, the one with the highest id wins.
     */
    @Query("SELECT * FROM inspection_table WHERE temp_id = :tempId ORDER BY inspection_table.id DESC LIMIT 1")
    fun getInspectionDataTempId(tempId: String): LiveData<InspectionDataTable>


    /**
     * Finds the row by primary key and returns the number updated, 0 when it is absent.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateInspectionData(inspectionDataTable: InspectionDataTable): Int

    @Transaction
    @Query("SELECT * FROM inspection_table")
    fun getInspectionWithHistoryData(): List<InspectionAndHistoryList>

    @Transaction
    @Query("SELECT * FROM inspection_table WHERE created_at BETWEEN :startTime AND :endTime")
    fun getInspectionWithHistoryData(startTime: Long, endTime: Long): LiveData<List<InspectionAndHistoryList>>

    @Query("SELECT COUNT(id) FROM inspection_table")
    fun getNumberOfRows(): LiveData<Int>

    @Query("SELECT * FROM inspection_table WHERE created_at BETWEEN :startdaytime AND :enddaytime")
    fun getInspectionTableData(startdaytime: Long,enddaytime: Long): LiveData<List<InspectionDataTable>>

    @Transaction
    @Query("SELECT * FROM inspection_table WHERE id = :id LIMIT 1")
    suspend fun getInspectionSetting(id: String): InspectionDataTable?

}
