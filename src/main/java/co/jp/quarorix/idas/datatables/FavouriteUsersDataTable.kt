package co.jp.quarorix.idas.datatables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A favourite user of the signed-in user, as stored in the favouriteUsers table.
 */
@Entity(tableName = "favouriteUsers")
class FavouriteUsersDataTable {
    @PrimaryKey(autoGenerate = true)
    var uid = 0

    @ColumnInfo(name = "_id")
    var id: String? = null

    var name: String? = null

    var email: String? = null

    var addedDate: String? = null

    var displayName: String? = null

    var userDisplayName: String? = null
}
