/*
 * Holds one group's details and turns them into a GroupsDataTable row for local storage, stamped
 * with a sync flag and the current Parse user's id. It also implements Parcelable. writeToParcel
 * and CREATOR.createFromParcel must handle the fields in exactly the same order, because the
 * parcel carries values only, not field names.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

import co.jp.quarorix.idas.datatables.GroupsDataTable

import com.parse.ParseUser

import java.io.Serializable

data class Group(var id: String = "",
                 var name: String = "",
                 var role: String = "",
                 var usersCount: Int = 0,
                 var styles: Int = 0,
                 var defectFormats: Int = 0,
                 var addedDate: String = "",
                 var access: String? = null,
                 var isSelected: Boolean? = false,
                 var superUsersCount: Int? = 0,
                 var inspectionLevel: String?,
                 var conversionValue: Number?,
                 var syncedAt: String? = null) : Parcelable {

    /**
     * Copies each field across one by one. conversionValue is turned into a Double, and a null
     * value stays null.
     */
    fun toDataTable(isSynced: Boolean): GroupsDataTable {
        val dataTable = GroupsDataTable()
        dataTable.id = id
        dataTable.name = name
        dataTable.addedDate = addedDate
        dataTable.defectFormats = defectFormats
        dataTable.role = role
        dataTable.styles = styles
        dataTable.usersCount = usersCount
        dataTable.inspectionLevel = inspectionLevel
        dataTable.conversionValue = conversionValue?.toDouble()
        dataTable.access=access
        dataTable.syncedAt=syncedAt
        dataTable.isSynced = isSynced
        // userId is set only when a Parse user is logged in. Otherwise the table's own default is
        // kept.
        val user = ParseUser.getCurrentUser()
        if (user != null)
            dataTable.userId = user.objectId
        return dataTable
    }

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(role)
        dest.writeInt(usersCount)
        dest.writeInt(styles)
        dest.writeInt(defectFormats)
        dest.writeString(addedDate)
        dest.writeString(access)
        // Nullable values are written as a presence flag followed by the value
        if (isSelected != null) {
            dest.writeInt(1)
            // For example, isSelected = true writes 1 then 1, while null writes a single 0, so the
            // reader must check the flag before reading a value.
            dest.writeInt(if (isSelected!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        if (superUsersCount != null) {
            dest.writeInt(1)
            dest.writeInt(superUsersCount!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(inspectionLevel)
        // The Number is written as a Serializable, so its concrete type comes back after reading:
        // an Int stays an Int.
        dest.writeSerializable(conversionValue as Serializable?)
        dest.writeString(syncedAt)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Group> = object : Parcelable.Creator<Group> {
            override fun createFromParcel(source: Parcel): Group {
                // The constructor arguments are positional reads in write order. Adding, removing
                // or reordering a field on either side shifts every read after it.
                return Group(source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readInt(),
                        source.readInt(), source.readInt(), source.readString(),
                        source.readString(),
                        if (source.readInt() != 0) source.readInt() != 0 else null,
                        if (source.readInt() != 0) source.readInt() else null,
                        source.readString(),
                        source.readSerializable() as Number?,source.readString())
            }

            // The array is filled with nulls, which is why its element type is nullable.
            override fun newArray(size: Int): Array<Group?> {
                return arrayOfNulls(size)
            }
        }
    }
}
