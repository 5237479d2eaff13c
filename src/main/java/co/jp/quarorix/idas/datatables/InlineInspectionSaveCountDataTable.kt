/*
 * Records a save count alongside SKU, factory line, check type and id fields. The string fields
 * default to empty and reportIds is nullable, and uid has no column or key annotation.
 */
package co.jp.quarorix.idas.datatables

import androidx.room.ColumnInfo

class InlineInspectionSaveCountDataTable {
    var uid = 0

    @ColumnInfo(name = "saveCount")
    var saveCount: Int = 0

    @ColumnInfo(name = "skuID")
    var skuId: String = ""

    @ColumnInfo(name = "factoryLineID")
    var factoryLinesId: String = ""

    @ColumnInfo(name = "checkType")
    var checkType: String = ""

    @ColumnInfo(name = "settingTempID")
    var settingTempId: String = ""

    @ColumnInfo(name = "tempID")
    var tempId: String = ""

    @ColumnInfo(name = "id")
    var id: String = ""

    @ColumnInfo(name = "reportIds")
    var reportIds: List<String>? = null
}
