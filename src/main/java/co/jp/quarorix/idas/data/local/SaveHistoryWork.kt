/*
 * Saves a batch of inspection histories in one DAO call together with a save-count record listing
 * the batch's temp IDs, then updates access records for the first history's SKU, style and group.
 * Database work runs on Dispatchers.IO, and the optional callback fires afterwards in the caller's
 * context.
 */
package co.jp.quarorix.idas.data.local

import co.jp.quarorix.idas.data.source.PercentageDefectDataSource
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.model.internal.InlineInspectionSaveCount
import co.jp.quarorix.idas.model.internal.InspectionHistory
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 履歴保存処理をバックグラウンドで実行するワーカー
 */
internal class SaveHistoryWork(
    private val source: PercentageLocalDataSource,
    private val historyList: ArrayList<InspectionHistory>,
    private val callback: PercentageDefectDataSource.HistorySave?
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            // The list must not be empty, or this throws. SKU, line, check type and setting for
            // the save count come from the first item only.
            val firstHistoryItem = historyList[0]
            val historyDataTableList = arrayListOf<InspectionHistoryDataTable>()
            val historyTempIdList = arrayListOf<String>()

            historyList.forEach { item ->
                historyDataTableList.add(item.toDataTable(false, false))
                // Every item needs a tempId; a null throws before anything is written.
                historyTempIdList.add(item.tempId!!)
            }

            // Three histories give saveCount 3 and three reportIds, and the record gets a fresh
            // random tempId.
            val saveCount = InlineInspectionSaveCount(
                saveCount = historyTempIdList.size,
                skuId = firstHistoryItem.skuItem?.id!!,
                factoryLinesId = firstHistoryItem.factoryLinesId!!,
                checkType = firstHistoryItem.checkType!!,
                settingTempId = firstHistoryItem.inspectionSettingTempId!!,
                tempId = UUID.randomUUID().toString(),
                reportIds = historyTempIdList
            )
            //履歴の保存
            source.historyDao.insertInlineHistories(
                inspectionHistories = historyDataTableList,
                saveCountDataTable = saveCount.toDataTable()
            )

            //SKU/様式/様式群のアクセスを更新
            firstHistoryItem.skuItem?.id?.let { source.updateSkuAccess(skuID = it) }
            firstHistoryItem.inspectionSetting?.styleId?.let { source.updateStyleAccess(styleID = it) }
            firstHistoryItem.inspectionSetting?.inspectionStyle?.groupId?.let {
                source.updateGroupAccess(groupID = it)
            }
        }
        // Reached only if the save above threw no exception.
        callback?.onHistorySaveComplete()
    }
}
