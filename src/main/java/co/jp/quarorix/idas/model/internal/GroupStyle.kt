/*
 * Carries one style's inspection settings and moves them between Android components as a
 * Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in exactly the
 * same order, because a Parcel has no field names. Nullable objects and Ints get a 0/1 presence
 * flag before their data, and the SKU list also gets its size. createFromInspectionStyleModel
 * builds a partly filled instance from an InspectionStyleModel and leaves the other fields null.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

data class GroupStyle(
    var id: String,
    var name: String,
    var styleNo: String,
    var group: String,
    var inspectFrom: String,
    var inspectTo: String,
    var template: String?,
    var inspectionTypes: List<String>?,
    var extractionRate: String?,
    var acceptableLevel: String?,
    var defectFormat: DefectFormatModel? = null,
    var skus: java.util.ArrayList<SkuItemDisplayModel>? = null,
    var quantityPerPerson: Int? = null,
    var quantity: Int? = null,
    var responsibleUser: String? = null,
    var material: String? = null,
    var access: String? = null,
    var reportCountDataModel: ReportCountDataModel? = null,
    var groupId: String? = null,
    var refImage: String? = null
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order is the wire format. Adding, removing or reordering a field here without
        // the same change in createFromParcel shifts every later read.
        with(parcel) {
            writeString(id)
            writeString(name)
            writeString(styleNo)
            writeString(group)
            writeString(inspectFrom)
            writeString(inspectTo)
            writeString(template)
            writeStringList(inspectionTypes)
            writeString(extractionRate)
            writeString(acceptableLevel)
            // The flag lets the reader know whether nested data follows. For example, a null
            // defectFormat writes only 0, and the reader then passes null without reading any
            // DefectFormatModel fields.
            if (defectFormat == null) {
                writeInt(0)
            } else {
                writeInt(1)
                defectFormat!!.writeToParcel(this, 0)
            }
            if (skus == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The count goes before the items so the reader can size the list and read exactly
                // that many. A null list writes just flag 0, and an empty list writes 1 then 0.
                writeInt(skus!!.size)
                skus!!.forEach {
                    it.writeToParcel(this, 0)
                }
            }
            if (quantityPerPerson == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(quantityPerPerson!!)
            }

            if (quantity == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(quantity!!)
            }
            writeString(responsibleUser)
            writeString(material)
            writeString(access)
            if (reportCountDataModel == null) {
                writeInt(0)
            } else {
                writeInt(1)
                reportCountDataModel!!.writeToParcel(this, 0)
            }
            writeString(groupId)
            writeString(refImage)

        }
    }

    class Creator : Parcelable.Creator<GroupStyle> {
        override fun createFromParcel(parcel: Parcel): GroupStyle {
            return GroupStyle(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0)
                    DefectFormatModel.createFromParcel(parcel)
                else null,
                if (parcel.readInt() != 0) {
                    // Reads the count written after the flag, then reads that many SKU items in
                    // order.
                    val sz = parcel.readInt()
                    val skus = java.util.ArrayList<SkuItemDisplayModel>(sz)
                    repeat(sz) {
                        skus.add(SkuItemDisplayModel.createFromParcel(parcel))
                    }
                    skus
                } else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) ReportCountDataModel.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GroupStyle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()

        fun createFromInspectionStyleModel(inspectionStyle: InspectionStyleModel?): GroupStyle? {
            // apply's lambda is inline, so this return exits createFromInspectionStyleModel
            // itself. name, styleNumber and groupName must be non-null, or the !! throws
            // NullPointerException; inspectTo is set to an empty string and refImage takes its
            // default of null.
            inspectionStyle?.apply {
                return GroupStyle(
                    id,
                    name!!,
                    styleNumber!!,
                    groupName!!,
                    inspectFrom,
                    "",
                    template,
                    null,
                    extractionRate,
                    acceptableLevel,
                    defectFormat,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    groupId
                )
            }
            // This is reached only when inspectionStyle is null.
            return null
        }
    }
}
