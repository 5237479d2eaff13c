/*
 * Holds an icon's type, name, remote url and optional local url, and makes it Parcelable so
 * Android can pass it between components. writeToParcel and CREATOR must keep the same field
 * order.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

data class IconModel(
        val __type: String,
        val name: String,
        val url: String,
        val local_url: String? = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(__type)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(local_url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IconModel> = object : Parcelable.Creator<IconModel> {
            // Reads fields back in write order. The first three are asserted non-null, but
            // local_url may come back null even though its default is an empty string.
            override fun createFromParcel(source: Parcel): IconModel = IconModel(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()
            )
            override fun newArray(size: Int): Array<IconModel?> = arrayOfNulls(size)
        }
    }
}
