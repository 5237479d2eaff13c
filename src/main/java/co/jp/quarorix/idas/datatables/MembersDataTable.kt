package co.jp.quarorix.idas.datatables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import co.jp.quarorix.idas.model.response.MemberModel

/**
 * The member list of a group with its counts, as stored in the groupmembers table.
 */
@Entity(tableName = "groupmembers")
class MembersDataTable {
    @PrimaryKey(autoGenerate = true)
    var uid = 0

    var id: String? = null

    var userId: String? = null

    var name: String? = null

    var userName: String? = null

    var email: String? = null

    var role: String? = null

    var total: Int = 0

    var superUsersCount: Int = 0

    var generalUsersCount: Int = 0

    /**
     * Stored as one JSON text column through DataTypeConverter.
     */
    @ColumnInfo(name = "memberData")
    var mList: List<MemberModel>? = null

    var groupId: String? = null

    @ColumnInfo(name = "is_synced")
    var isSynced: Boolean = false
}
