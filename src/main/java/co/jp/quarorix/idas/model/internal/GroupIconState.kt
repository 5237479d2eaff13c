/*
 * Pairs a group icon's name with its URL and parcels them as two strings. The parcel constructor
 * reads them back in the order writeToParcel writes them.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

class GroupIconState(var name: String, var url: String) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Android the static creator field it looks up.
     */
    companion object CREATOR : Parcelable.Creator<GroupIconState> {
        override fun createFromParcel(parcel: Parcel): GroupIconState {
            return GroupIconState(parcel)
        }

        override fun newArray(size: Int): Array<GroupIconState?> {
            return arrayOfNulls(size)
        }
    }
}
