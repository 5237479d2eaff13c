/*
 * Wraps a FavouriteListData result so it can be passed through Android Parcels. Writing and
 * reading hand off wholly to FavouriteListData, so the parcel holds only that object's layout.
 */
package co.jp.quarorix.idas.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * This class is model class/POJO for the response of Favourite List.
 */

data class FavouriteListResponse(
        val result: FavouriteListData
): Parcelable{
    constructor(parcel: Parcel) : this(
            FavouriteListData.CREATOR.createFromParcel(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The incoming flags are dropped, and the nested data is always written with 0.
        result.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FavouriteListResponse> {
        override fun createFromParcel(parcel: Parcel): FavouriteListResponse {
            return FavouriteListResponse(parcel)
        }

        override fun newArray(size: Int): Array<FavouriteListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
