/*
 * Carries a template's id and optional name across a Parcel, writing and reading the two strings
 * in the same order. The companion object itself is the CREATOR. The id is read with !!, while a
 * null name comes back as null.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

data class TemplateItemModel(
    val id: String,
    var name: String?
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TemplateItemModel> {
        override fun createFromParcel(parcel: Parcel): TemplateItemModel {
            return TemplateItemModel(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<TemplateItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
