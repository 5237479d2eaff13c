/*
 * Wraps a single username as a Parcelable, written and read back as one string, with value
 * equality from the data class.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

data class NoForceLogin (
        var username: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(username)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoForceLogin> = object : Parcelable.Creator<NoForceLogin> {
            override fun createFromParcel(parcel: Parcel) = NoForceLogin(parcel.readString())

            override fun newArray(size: Int): Array<NoForceLogin?> = arrayOfNulls(size)
        }
    }
}
