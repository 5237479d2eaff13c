/*
 * Keeps a summary list that is replaced wholesale: insertNewData clears the table and inserts the
 * new rows in one transaction, and screens observe one date's rows through LiveData.
 */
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
     * inspection_date is compared for exact text equality.
     */
    @Query("SELECT * FROM SummaryListTable WHERE inspection_date = :date ORDER BY style_no ASC")
    fun getSummaryList(date: String): LiveData<List<SummaryListItemDataTable>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSummaryList(summaryList: List<SummaryListItemDataTable>)

    @Query("DELETE FROM SummaryListTable")
    fun clearSummaryListTable()

    /**
     * Because both steps share a transaction, a failed insert rolls back the clear, and LiveData
     * observers are notified after commit, so they never see the table empty between the two
     * steps.
     */
    @Transaction
    fun insertNewData(
        summaryList: List<SummaryListItemDataTable>
    ) {
        clearSummaryListTable()

        insertSummaryList(summaryList)
    }

    /**
     * Returns the first matching row, or null when none matches.
     */
    @Query("SELECT * FROM SummaryListTable WHERE inspection_date = :date AND inspection_type = :inspectionType AND style_no = :styleNo")
    fun getSelectedSummaryListItem(
        date: String,
        inspectionType: String,
        styleNo: String
    ): SummaryListItemDataTable?
}
