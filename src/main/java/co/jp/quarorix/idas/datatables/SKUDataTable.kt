package co.jp.quarorix.idas.datatables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One SKU (colour and size) of a style, as stored in the skuData table.
 */
@Entity(tableName = "skuData")
class SKUDataTable {
    @PrimaryKey(autoGenerate = true)
    var uid = 0

    var id: String? = null

    var color: String? = null

    var status: Boolean = false

    var size: String? = null

    @ColumnInfo(name = "group_style")
    var groupStyle: String? = null

    @ColumnInfo(name = "sort_order")
    var sortOrder: Int? = null

    var access: String? = null
}
