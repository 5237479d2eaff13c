/*
 * Holds one translation entry with an id, name, language and code, and parcels it as four strings.
 * CREATOR reads them back in the order writeToParcel writes them. Each read uses !!, so the
 * constructor never receives a null.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

data class Translation(
    var id: String,
    var name: String,
    var language: String,
    var code: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(language)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Translation> {
            override fun createFromParcel(source: Parcel) = Translation(
                id = source.readString()!!,
                name = source.readString()!!,
                language = source.readString()!!,
                code = source.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Translation>(size)
        }
    }
}
