/*
 * Describes a defect item that belongs to a category; it is Parcelable and can be turned into a
 * DefectItemDataTable row. The Parcel layout is id, name, defectItemNumber, defectCategoryId,
 * status as 1 or 0, then a presence flag, a count and the entries for the optional translations
 * map. writeToParcel and the Parcel constructor must keep that order in step.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

import co.jp.quarorix.idas.datatables.DefectItemDataTable

import java.util.HashMap

data class DefectItemModel(
        val id: String,

        val name: String,

        val defectItemNumber: Int,

        val defectCategoryId: String,

        var status: Boolean = true,

        var translations: HashMap<String, Translation>? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt() != 0,
            kotlin.run {
                // presence flag, then entry count
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val hashMap = HashMap<String, Translation>(size)
                    repeat(size) {
                        // Each key string is followed directly by that Translation's parcel data,
                        // in the order the map was iterated when written.
                        hashMap[parcel.readString()] = Translation.CREATOR.createFromParcel(parcel)
                    }
                    hashMap
                } else {
                    null
                }
            }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeString(id)
            it.writeString(name)
            it.writeInt(defectItemNumber)
            it.writeString(defectCategoryId)
            it.writeInt(if(status) 1 else 0)
            translations?.let { translations ->
                it.writeInt(1)
                it.writeInt(translations.size)
                for ((key, value) in translations) {
                    it.writeString(key)
                    value.writeToParcel(it, 0)
                }
            } ?: it.writeInt(0)
        }
    }

    /**
     * formatId is supplied by the caller because the model carries no format id of its own; the
     * other fields are copied as they are.
     */
    fun toDataTable(formatId: String): DefectItemDataTable {
        val project = DefectItemDataTable()
        project.defectItemNumber = defectItemNumber
        project.id = id
        project.name = name
        project.defectFormatId = formatId
        project.defectCategoryId = defectCategoryId
        project.translations = translations
        return project
    }

    companion object CREATOR : Parcelable.Creator<DefectItemModel> {
        override fun createFromParcel(parcel: Parcel): DefectItemModel {
            return DefectItemModel(parcel)
        }

        override fun newArray(size: Int): Array<DefectItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
