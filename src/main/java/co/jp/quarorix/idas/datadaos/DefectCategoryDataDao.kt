/*
 * Caches defect categories per report format: rows are written with replace-on-conflict and read
 * or wiped as a set through inspection_report_types_id.
 */
package co.jp.quarorix.idas.datadaos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.jp.quarorix.idas.datatables.DefectCategoryDataTable

@Dao
interface DefectCategoryDataDao {

   @Insert(onConflict = OnConflictStrategy.REPLACE)
   suspend fun insertDefectCategory(defectCategoryDataTable: DefectCategoryDataTable): Long

   @Query("SELECT * FROM defect_category_table WHERE inspection_report_types_id = :formatId")
   suspend fun getDefectCategories(formatId: String): List<DefectCategoryDataTable>

   /**
    * Returns nothing, so the number of removed rows is not reported.
    */
   @Query("DELETE FROM defect_category_table WHERE inspection_report_types_id = :formatId")
   suspend fun deleteDefectCategories(formatId: String)
}
