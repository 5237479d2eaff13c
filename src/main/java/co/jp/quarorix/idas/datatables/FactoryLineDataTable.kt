package co.jp.quarorix.idas.datatables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One factory line of a group, as stored in the factorylines table.
 */
@Entity(tableName = "factorylines")
class FactoryLineDataTable {
    @PrimaryKey(autoGenerate = true)
    var uid = 0

    var id: String? = null

    var userId: String? = null

    var name: String? = null

    var groupId: String? = null

    @ColumnInfo(name = "is_synced")
    var synced: Boolean = false
}
