/*
 * Carries a save count for an SKU, factory line, check type and settings template, plus report
 * ids, and turns it into an InlineInspectionSaveCountDataTable row.
 */
package co.jp.quarorix.idas.model.internal

import co.jp.quarorix.idas.datatables.InlineInspectionSaveCountDataTable
import java.util.UUID

class InlineInspectionSaveCount
constructor(
    var saveCount: Int = 0,
    var skuId: String = "",
    var factoryLinesId: String = "",
    var checkType: String = "",
    var settingTempId: String = "",
    var tempId: String = "",
    var id: String = "",
    var reportIds: List<String>? = null
) {
    // The incoming tempId and id are not copied. Each call creates a fresh random UUID as tempId,
    // so converting the same object twice gives rows with different tempIds.
    fun toDataTable() = InlineInspectionSaveCountDataTable().apply {
        skuId = this@InlineInspectionSaveCount.skuId
        factoryLinesId = this@InlineInspectionSaveCount.factoryLinesId
        checkType = this@InlineInspectionSaveCount.checkType
        settingTempId = this@InlineInspectionSaveCount.settingTempId
        saveCount = this@InlineInspectionSaveCount.saveCount
        tempId = UUID.randomUUID().toString()
        reportIds = this@InlineInspectionSaveCount.reportIds
    }
}
