/*
 * Writes an inspection setting with the given sync flag on Dispatchers.IO, then updates the
 * histories that use its tempId.
 */
package co.jp.quarorix.idas.data.local

import co.jp.quarorix.idas.model.internal.InspectionSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 検査設定更新処理をバックグラウンドで実行するワーカー
 */
internal class UpdateInspectionSettingWork(
    private val source: PercentageLocalDataSource,
    private val inspectionSetting: InspectionSetting,
    private val isSynced: Boolean
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            source.settingsDao.updateInspectionData(
                inspectionDataTable = inspectionSetting.toDataTable(isSynced)
            )
        }
        // Runs after withContext, so not on Dispatchers.IO; a null tempId skips it.
        inspectionSetting.tempId?.let { settingTempId ->
            source.historyDao.updateSettingInHistory(inspectionSetting, settingTempId)
        }
    }
}
