/*
 * Tracks how many inline inspections were saved per setting, check type, SKU and factory line: a
 * record is inserted, then bumped in place, and the total is observed as LiveData.
 */
package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.jp.quarorix.idas.datatables.InlineInspectionSaveCountDataTable

@Dao
interface InlineInspectionSaveCountDataDao {
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertSaveCountRecord(inspectionSaveCountDataTable: InlineInspectionSaveCountDataTable): Long

	/**
	 * Only raises existing rows and returns how many changed, so it yields 0 until
	 * insertSaveCountRecord has written a matching record. Parameters bind by name, so their order
	 * may differ from the SQL.
	 */
	@Query("UPDATE inline_inspection_save_count_table SET save_count = save_count+1 WHERE temp_setting_id = :settingTempId AND sku_code = :skuId AND check_type = :checkType AND factory_lines_id = :factoryLinesId")
	fun incrementSaveCount(
		settingTempId: String,
		checkType: String,
		skuId: String,
		factoryLinesId: String,
	): Int

	/**
	 * SUM adds every matching record; with no match SQL returns NULL rather than 0.
	 */
	@Query("SELECT SUM(save_count) FROM inline_inspection_save_count_table WHERE temp_setting_id = :tempId AND check_type = :checkType AND sku_code = :skuId AND factory_lines_id = :factoryLineId")
	fun getLiveInlineInspectionSaveCount(tempId: String, checkType: String, skuId: String, factoryLineId: String): LiveData<Int>

	@Query("SELECT * FROM inline_inspection_save_count_table WHERE temp_setting_id = :tempId AND check_type = :checkType AND sku_code = :skuId AND factory_lines_id = :factoryLineId")
	fun getLiveInlineInspectionSaveCountRecords(tempId: String, checkType: String, skuId: String, factoryLineId: String): LiveData<List<InlineInspectionSaveCountDataTable>>

	@Query("SELECT * FROM inline_inspection_save_count_table WHERE temp_setting_id = :tempId AND check_type = :checkType")
	fun getInlineInspectionSaveCount(tempId: String, checkType: String): List<InlineInspectionSaveCountDataTable>
}
