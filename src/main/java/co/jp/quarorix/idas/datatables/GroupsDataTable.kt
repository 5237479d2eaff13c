/*
 * Holds one group row with its counts, access and sync state as mutable fields mapped to named
 * columns, with uid as the key Room generates on insert. The Parcelable side writes and reads only
 * a marker int, so every field comes back at its default after unparcelling.
 */
package co.jp.quarorix.idas.datatables

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

class GroupsDataTable : Parcelable {
    @PrimaryKey(autoGenerate = true)
    var uid = 0

    @ColumnInfo(name = "id")
    var id: String? = null

    @ColumnInfo(name = "userId")
    var userId: String? = null

    @ColumnInfo(name = "role")
    var role: String? = null

    @ColumnInfo(name = "addedDate")
    var addedDate: String? = null

    @ColumnInfo(name = "name")
    var name: String? = null

    /**
     * Column users holds a count under usersCount; the three count fields default to 0 rather than
     * null.
     */
    @ColumnInfo(name = "users")
    var usersCount: Int = 0

    @ColumnInfo(name = "styles")
    var styles: Int = 0

    /**
     * Property defectFormats reads column defectFormatsCount, so SQL must use defectFormatsCount.
     */
    @ColumnInfo(name = "defectFormatsCount")
    var defectFormats: Int = 0

    /**
     * Column synced backs isSynced; syncedAt is a separate nullable string.
     */
    @ColumnInfo(name = "synced")
    var isSynced = false

    @ColumnInfo(name = "access")
    var access: String? = null

    @ColumnInfo(name = "inspectionLevel")
    var inspectionLevel: String? = null

    @ColumnInfo(name = "conversionValue")
    var conversionValue: Double? = null

    @ColumnInfo(name = "syncedAt")
    var syncedAt: String? = null

    class Creator : Parcelable.Creator<GroupsDataTable?> {
        override fun createFromParcel(parcel: Parcel): GroupsDataTable? {
            return if (parcel.readInt() != 0) GroupsDataTable() else null
        }

        override fun newArray(size: Int): Array<GroupsDataTable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupsDataTable?> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence marker is written; field values are not parcelled
        parcel.writeInt(1)
    }
}
