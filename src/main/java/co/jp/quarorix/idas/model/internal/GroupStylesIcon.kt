/*
 * Wraps a GroupIconState so it can pass through a Parcel. The state is written as a nested
 * Parcelable and read back with this class's class loader, and a null read makes the !! throw.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

class GroupStylesIcon(var state: GroupIconState) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeParcelable(state, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<GroupStylesIcon> {
        override fun createFromParcel(parcel: Parcel): GroupStylesIcon {
            return GroupStylesIcon(parcel.readParcelable(GroupStylesIcon::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<GroupStylesIcon?> {
            return arrayOfNulls(size)
        }
    }
}
