package co.jp.quarorix.idas.datatables

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

class CommentsDataTable {
    /**
     * Room assigns the key on insert while uid is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    var uid = 0

    @ColumnInfo(name = "id")
    var id: String? = null

    @ColumnInfo(name = "tempId")
    var tempId: String? = null

    @ColumnInfo(name = "parentHistoryId")
    var parentHistoryId: String? = null

    @ColumnInfo(name = "parentHistoryTempId")
    var parentHistoryTempId: String? = null

    @ColumnInfo(name = "commentText")
    var commentText: String? = null

    @ColumnInfo(name = "mediaUrlLocal")
    var mediaUrlLocal: String? = null

    @ColumnInfo(name = "mediaUrlRemote")
    var mediaUrlRemote: String? = null

    @ColumnInfo(name = "synced")
    var synced = false

    @ColumnInfo(name = "deleted")
    var deleted = false
}
