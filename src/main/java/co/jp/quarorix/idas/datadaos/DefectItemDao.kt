/*
 * Caches defect items, each tied to a category and a report format, and reads them either once
 * through suspend calls or as LiveData that Room re-queries whenever defect_item_table changes.
 */
package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.jp.quarorix.idas.datatables.DefectItemDataTable

@Dao
interface DefectItemDao {
	/**
	 * Returns the row id; a row whose key already exists is replaced.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun insertDefectItem(defectItemDataTable: DefectItemDataTable): Long

	@Query("SELECT * FROM defect_item_table WHERE defect_category_id = :categoryId")
	suspend fun getDefectItemsInCategory(categoryId: String): List<DefectItemDataTable>

	@Query("SELECT * FROM defect_item_table WHERE defect_category_id =:categoryID")
	fun getLiveDefectItemsInCategory(categoryID: String): LiveData<List<DefectItemDataTable>>

	@Query("SELECT * FROM defect_item_table WHERE inspection_report_types_id =:formatId")
	suspend fun getAllDefectItems(formatId: String): List<DefectItemDataTable>

	/**
	 * Clears every item of the format regardless of category.
	 */
	@Query("DELETE FROM defect_item_table WHERE inspection_report_types_id =:formatId")
	suspend fun deleteDefectByFormatId(formatId: String)
}
