package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import co.jp.quarorix.idas.datatables.SummaryListItemDataTable

@Dao
interface SummaryListDao {

    /**
     * summary_date is compared for exact text equality.
     */
    @Query("SELECT * FROM summary_list_table WHERE summary_date = :date")
    fun getSummaryList(date: String): LiveData<List<SummaryListItemDataTable>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSummaryList(summaryList: List<SummaryListItemDataTable>)

    /**
     * Clears every date, not only one.
     */
    @Query("DELETE FROM summary_list_table")
    fun clearSummaryListTable()

    /**
     * Clear and insert commit together. Observers never see the empty table in between, and a
     * failed insert keeps the old rows.
     */
    @Transaction
    fun insertNewData(
        summaryList: List<SummaryListItemDataTable>
    ) {
        // The clear runs first, so rows in the new list never clash with old ones.
        clearSummaryListTable()

        insertSummaryList(summaryList)
    }

    /**
     * Of the matching rows, returns the one with the highest temp_inspection_id.
     */
    @Query("SELECT * FROM summary_list_table WHERE summary_date = :date AND style_number = :styleNo AND inspection_type_name  = :inspectionType ORDER BY temp_inspection_id DESC LIMIT 1")
    fun getSelectedSummaryListItem(
        date: String,
        inspectionType: String,
        styleNo: String
    ): SummaryListItemDataTable
}
