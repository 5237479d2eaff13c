/*
 * Pairs an image url with a title and makes the pair Parcelable, with the companion object itself
 * serving as the CREATOR that Android looks up.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

data class ImageSlider(
    var url: String,
    var title: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ImageSlider> {
        /**
         * Reads url, then title, matching the write order; both must be non-null.
         */
        override fun createFromParcel(parcel: Parcel): ImageSlider {
            return ImageSlider(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ImageSlider?> {
            return arrayOfNulls(size)
        }
    }
}
