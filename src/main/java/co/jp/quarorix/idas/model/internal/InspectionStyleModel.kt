/*
 * Holds an inspection style as a Parcelable so it can travel between Android components, and
 * builds one from a GroupStyle. writeToParcel and CREATOR.createFromParcel must stay in the same
 * field order, because the parcel carries values only by position. Nullable nested and Long fields
 * are written with a leading int flag (1 present, 0 absent) so the reader knows whether a value
 * follows.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

class InspectionStyleModel (
        var id: String,
        var name: String?,
        var styleNumber: String?,
        var defectFormat: DefectFormatModel?,
        var status: String = "active",
        var template: String?,
        var groupName: String?,
        var inspectFrom: String,
        var extractionRate: String?,
        var acceptableLevel: String?,
        var groupId: String?,
        var createdAt: Long? = Date().time,
        var updatedAt: Long? = Date().time,
        var refImage: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Field order here is the wire format; adding, removing or reordering a write needs the
     * matching change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        with(parcel) {
            writeString(id)
            writeString(name)
            writeString(styleNumber)
            // The flag lets the reader skip DefectFormatModel.CREATOR when the format is null;
            // without it the reader would misread the following strings.
            if (defectFormat != null) {
                writeInt(1)
                defectFormat!!.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
            writeString(status)
            writeString(template)
            writeString(groupName)
            writeString(inspectFrom)
            writeString(extractionRate)
            writeString(acceptableLevel)
            writeString(groupId)
            // writeLong cannot encode null, so a 0 flag alone marks a missing timestamp and no
            // long is written after it.
            if (createdAt != null) {
                writeInt(1)
                writeLong(createdAt!!)
            } else {
                writeInt(0)
            }
            if (updatedAt != null) {
                writeInt(1)
                writeLong(updatedAt!!)
            } else {
                writeInt(0)
            }
            writeString(refImage)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InspectionStyleModel> = object : Parcelable.Creator<InspectionStyleModel> {
            // Arguments are evaluated left to right, so each read lines up with the write at the
            // same position in writeToParcel.
            override fun createFromParcel(source: Parcel): InspectionStyleModel = InspectionStyleModel(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) DefectFormatModel.CREATOR.createFromParcel(source) else null,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) source.readLong() else null,
                    if (source.readInt() != 0) source.readLong() else null,
                    source.readString()
            )

            override fun newArray(size: Int): Array<InspectionStyleModel?> = arrayOfNulls(size)
        }

        /**
         * A null style returns null; otherwise the GroupStyle's fields are mapped across, while
         * status becomes "active", createdAt and updatedAt the current time, and refImage null
         * through the constructor defaults.
         */
        fun createFromGroupStyle(style: GroupStyle?, groupId: String?): InspectionStyleModel?
                = style?.run {
            InspectionStyleModel(
                    id,
                    name,
                    styleNo,
                    defectFormat,
                    template = template,
                    groupName = group,
                    inspectFrom = inspectFrom,
                    extractionRate = extractionRate,
                    acceptableLevel = acceptableLevel,
                    groupId = groupId
            )
        }
    }
}
