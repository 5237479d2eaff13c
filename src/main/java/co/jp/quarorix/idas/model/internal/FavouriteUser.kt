/*
 * Carries a favourite user between Android components as a Parcelable. writeToParcel and
 * createFromParcel must keep the same field order, with id first and then the five optional
 * strings, or the values end up in the wrong properties.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

/**
 * A favourite user as getFavouriteUsers returns it. displayName is the nickname the signed-in
 * user gave, userDisplayName the user's own display name.
 */
data class FavouriteUser(
    var id: String,
    var name: String?,
    var email: String?,
    var addedDate: String?,
    var displayName: String?,
    var userDisplayName: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(addedDate)
        parcel.writeString(displayName)
        parcel.writeString(userDisplayName)
    }

    companion object CREATOR : Parcelable.Creator<FavouriteUser> {
        override fun createFromParcel(parcel: Parcel): FavouriteUser {
            // id can be asserted non-null because writeToParcel always writes the non-null id
            // first; the other five strings may come back null.
            return FavouriteUser(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FavouriteUser?> {
            return arrayOfNulls(size)
        }
    }
}
