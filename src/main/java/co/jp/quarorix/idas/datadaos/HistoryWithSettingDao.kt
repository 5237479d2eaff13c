/*
 * Loads one inspection history together with its related setting as a HistoryWithSetting, found by
 * the history's temp_id.
 */
package co.jp.quarorix.idas.datadaos

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import co.jp.quarorix.idas.model.internal.HistoryWithSetting

@Dao
interface HistoryWithSettingDao {

	@Transaction
	@Query("SELECT * FROM inspection_history_table WHERE temp_id = :historyTempId")
	suspend fun getHistoryWithSetting(historyTempId: String): HistoryWithSetting

}
