/*
 * Parcelable record of a defect format's id, name, optional timestamps and optional status. Each
 * nullable field is written as a 1 or 0 presence flag, followed by its value only when present,
 * and the Parcel constructor reads flags and values in the same order.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

class DefectFormatModel(
        var id: String,

        var name: String,

        var createdAt: Long?,

        var updatedAt: Long?,

        var status: Boolean? = true
) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeString(id)
            it.writeString(name)
            createdAt?.let { value ->
                it.writeInt(1)
                it.writeLong(value)
            } ?: it.writeInt(0)
            updatedAt?.let { value ->
                it.writeInt(1)
                it.writeLong(value)
            } ?: it.writeInt(0)
            status?.let { value ->
                it.writeInt(1)
                // status goes in as an int 1 or 0 after its presence flag, so true, false and null
                // all survive the round trip.
                it.writeInt(if(value) 1 else 0)
            } ?: it.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DefectFormatModel> {
        override fun createFromParcel(parcel: Parcel): DefectFormatModel {
            return DefectFormatModel(parcel)
        }

        override fun newArray(size: Int): Array<DefectFormatModel?> {
            return arrayOfNulls(size)
        }
    }
}
