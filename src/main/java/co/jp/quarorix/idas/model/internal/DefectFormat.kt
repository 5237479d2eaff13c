/*
 * Pairs a value with a display label and makes the pair Parcelable, writing value then label; the
 * Parcel constructor reads them back in that same order.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

data class DefectFormat(
        var value: String,

        var label: String
) : Parcelable {

    /**
     * The order must match writeToParcel, because swapping the reads would silently exchange value
     * and label.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeString(value)
            it.writeString(label)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DefectFormat> {
        override fun createFromParcel(parcel: Parcel): DefectFormat {
            return DefectFormat(parcel)
        }

        override fun newArray(size: Int): Array<DefectFormat?> {
            return arrayOfNulls(size)
        }
    }
}
