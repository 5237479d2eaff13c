/*
 * Describes a defect category that can be passed between Android components in a Parcel and turned
 * into a DefectCategoryDataTable row. writeToParcel and the Parcel constructor must agree field
 * for field: id, name, a flag and count for the optional translations map, then defectFormatId.
 * toTableData takes the format id either from the caller or from defectFormatId.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

import co.jp.quarorix.idas.datatables.DefectCategoryDataTable

import java.util.HashMap

data class DefectCategory(
        val id: String,

        val name: String,

        var translations: HashMap<String, Translation>? = null,

        var defectFormatId: String? = null

) : Parcelable {

    /**
     * Reads fields in the exact order writeToParcel writes them, so a change to one must be
     * mirrored in the other.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            kotlin.run {
                // presence flag, then entry count
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val hashMap = HashMap<String, Translation>(size)
                    repeat(size) {
                        // Each entry is a key string followed by the Translation's own parcel
                        // data, so Translation's reader must consume exactly what its
                        // writeToParcel wrote.
                        hashMap[parcel.readString()] = Translation.CREATOR.createFromParcel(parcel)
                    }
                    hashMap
                } else {
                    null
                }
            },
            parcel.readString()
    )

    fun toTableData(formatId: String): DefectCategoryDataTable {
        val project = DefectCategoryDataTable()
        project.formatId = formatId
        project.id = id
        project.name = name
        project.translations = translations
        return project
    }

    /**
     * Uses defectFormatId, so the row's formatId is null when the category was built without one.
     */
    fun toTableData(): DefectCategoryDataTable {
        val project = DefectCategoryDataTable()
        project.formatId = defectFormatId
        project.id = id
        project.name = name
        project.translations = translations
        return project
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeString(id)
            it.writeString(name)
            // A flag of 1 and the size come before the entries; a null map writes a single 0,
            // which the reader turns back into null rather than an empty map.
            translations?.let { translations ->
                it.writeInt(1)
                it.writeInt(translations.size)
                for ((key, value) in translations) {
                    it.writeString(key)
                    value.writeToParcel(it, 0)
                }
            } ?: it.writeInt(0)
            it.writeString(defectFormatId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DefectCategory> {
        override fun createFromParcel(parcel: Parcel): DefectCategory {
            return DefectCategory(parcel)
        }

        override fun newArray(size: Int): Array<DefectCategory?> {
            return arrayOfNulls(size)
        }
    }
}
