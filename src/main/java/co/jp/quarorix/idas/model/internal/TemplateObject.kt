/*
 * Wraps an object's metadata strings plus an IconModel so they can pass through a Parcel.
 * writeToParcel writes five strings and then hands the parcel to the icon's own writer. CREATOR
 * reads the five strings in that order and then rebuilds the icon with IconModel.CREATOR. Any
 * change to either class's field order must therefore be mirrored on both sides.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

data class TemplateObject(
    val createdAt: String,
    val updatedAt: String,
    val objectId: String,
    val __type: String,
    val className: String,
    val file: IconModel
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(objectId)
        parcel.writeString(__type)
        parcel.writeString(className)
        file.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<TemplateObject> {
            override fun createFromParcel(source: Parcel) = TemplateObject(
                createdAt = source.readString()!!,
                updatedAt = source.readString()!!,
                objectId = source.readString()!!,
                __type = source.readString()!!,
                className = source.readString()!!,
                file = IconModel.CREATOR.createFromParcel(source)
            )
            override fun newArray(size: Int) = arrayOfNulls<TemplateObject>(size)
        }
    }
}
