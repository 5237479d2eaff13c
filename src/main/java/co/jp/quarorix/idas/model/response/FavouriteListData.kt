package co.jp.quarorix.idas.model.response

import android.os.Parcel
import android.os.Parcelable
import co.jp.quarorix.idas.model.internal.FavouriteUser

/**
 * This class is model class/POJO for the response of Favourite List.
 */

data class FavouriteListData(
        val total: Int,
        val favouriteUsers: List<FavouriteUser>
): Parcelable{
    // Users are read back as a count followed by each user's own parcel data
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            List(parcel.readInt()) { FavouriteUser.CREATOR.createFromParcel(parcel) as FavouriteUser })

    /**
     * Writes total, then the user count, then each user's own data. The Parcel constructor reads
     * in exactly this order, so a change on one side needs the same change on the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        // total is written separately and is not derived from the list size.
        parcel.writeInt(favouriteUsers.size)
        for (user in favouriteUsers) {
            user.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FavouriteListData> {
        override fun createFromParcel(parcel: Parcel): FavouriteListData {
            return FavouriteListData(parcel)
        }

        override fun newArray(size: Int): Array<FavouriteListData?> {
            return arrayOfNulls(size)
        }
    }

}
