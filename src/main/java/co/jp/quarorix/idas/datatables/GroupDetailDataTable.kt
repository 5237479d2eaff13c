/*
 * Holds group detail values as mutable fields and implements Parcelable with a single marker int,
 * so an unparcelled copy carries only defaults. Only three fields carry column names, and no field
 * is marked as the primary key.
 */
package co.jp.quarorix.idas.datatables

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo

class GroupDetailDataTable : Parcelable {

    var uid = 0

    var id: String? = null

    var userId: String? = null

    @ColumnInfo(name = "inspectionLevel")
    var inspectionLevel: String? = null

    @ColumnInfo(name = "access")
    var access: String? = null

    var groupId: String? = null

    @ColumnInfo(name = "conversionValue")
    var conversionValue: Double? = null

    /**
     * Nullable but initialised to 0, so a fresh instance reports 0 here while the other nullable
     * fields report null.
     */
    var defectFormats: Int? = 0

    var workTimeFrom: String? = null

    var workTimeTo: String? = null

    var isSynced: Boolean = false

    class Creator : Parcelable.Creator<GroupDetailDataTable?> {
        override fun createFromParcel(parcel: Parcel): GroupDetailDataTable? {
            return if (parcel.readInt() != 0) GroupDetailDataTable() else null
        }

        override fun newArray(size: Int): Array<GroupDetailDataTable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupDetailDataTable?> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence marker is written; field values are not parcelled
        parcel.writeInt(1)
    }
}
