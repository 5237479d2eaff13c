package co.jp.quarorix.idas.datatables

import android.os.Parcel
import android.os.Parcelable

/**
 * Class: [UserRoleDataTable] is a Data Table class
 */
class UserRoleDataTable: Parcelable {

    /*Variables*/
    var uid = 0
    var id: String? = null
    var userId: String? = null
    var name: String? = null
    /**
     * Nullable but starts at 0, so it is null only if null is assigned.
     */
    var sortOrder: Int? = 0
    var isSynced: Boolean = false
    var updatedGroup: Boolean = false
    var availableInui: Boolean = false
    var addUser: Boolean = false
    var iconName: String? = null
    var iconUrl: String? = null
    var iconServerUrl: String? = null

    /*Function to allow class object to be implemented with parcelable*/
    override fun describeContents(): Int {
        return 0
    }

    /*Function to allow class object to be implemented with parcelable*/
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Must match createFromParcel, which reads exactly this one int.
        dest.writeInt(1)
    }

    companion object {

        /*Creator*/
        @JvmField
        val CREATOR: Parcelable.Creator<UserRoleDataTable?> = object : Parcelable.Creator<UserRoleDataTable?> {

            override fun createFromParcel(input: Parcel): UserRoleDataTable? {
                // A non-zero marker yields a fresh instance with default fields; a zero marker
                // yields null.
                return if (input.readInt() != 0) UserRoleDataTable() else null
            }

            override fun newArray(size: Int): Array<UserRoleDataTable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
