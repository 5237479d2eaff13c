/*
 * Records per setting_id the last sync time as a Long, inserting or replacing a row and reading
 * all rows back.
 */
package co.jp.quarorix.idas.datadaos

import androidx.room.Dao
import androidx.room.Query
import co.jp.quarorix.idas.datatables.InspectionReportSyncDataTable

@Dao
interface InspectionReportSyncDao {

    @Query("INSERT OR REPLACE INTO inspection_report_sync_table (last_sync_at, setting_id) VALUES (:value, :tempId)")
    fun insertData(value: Long,tempId : String)

    @Query("SELECT * FROM inspection_report_sync_table")
    fun getData(): List<InspectionReportSyncDataTable>

    /**
     * Changes only an existing row; with no row for tempId nothing is written.
     */
    @Query("UPDATE inspection_report_sync_table set last_sync_at = :value WHERE setting_id = :tempId")
    fun updateData(value: Long, tempId: String)
}
