/*
 * Holds one inspection type, its icon, selection state and translations keyed by string, as a
 * Parcelable. Writing and reading follow the same positional order, using int flags for nullable
 * parts.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

import java.util.HashMap

class InspectionType(
    var name: String?,
    var icon: GroupStylesIcon?,
    var status: Boolean,
    var sortOrder: Int,
    var objectId: String?,
    var isSelected: Boolean? = false,
    var translations: HashMap<String, Translation>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        with(parcel) {
            writeString(name)
            // A 1 flag is followed by the icon's own parcel data, which GroupStylesIcon.CREATOR
            // reads back.
            if (icon != null) {
                writeInt(1)
                icon!!.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
            writeInt(if (status) 1 else 0)
            writeInt(sortOrder)
            writeString(objectId)
            // The nullable Boolean takes two ints: a presence flag, then 1 or 0 for the value, so
            // null, false and true all survive the round trip.
            if (isSelected != null) {
                writeInt(1)
                writeInt(if (isSelected!!) 1 else 0)
            } else {
                writeInt(0)
            }
            // The map is written as a presence flag, its entry count, then key and Translation
            // pairs; an empty map writes a count of 0 and no entries.
            if (translations != null) {
                writeInt(1)
                val map = translations!!
                writeInt(map.size)
                map.forEach { entry ->
                    writeString(entry.key)
                    entry.value.writeToParcel(parcel, 0)
                }
            } else {
                writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InspectionType> = object : Parcelable.Creator<InspectionType> {
            // The order of reads must match writeToParcel exactly, since each readInt consumes the
            // next flag or value.
            override fun createFromParcel(parcel: Parcel): InspectionType = with(parcel) {
                InspectionType(
                    readString(),
                    if (readInt() != 0) GroupStylesIcon.CREATOR.createFromParcel(parcel) else null,
                    readInt() != 0,
                    readInt(),
                    readString(),
                    if (readInt() != 0) readInt() != 0 else null,
                    if (readInt() != 0) {
                        // The count comes first so the loop knows how many key and Translation
                        // pairs to consume; with size 0 an empty map is returned.
                        val size = readInt()
                        val map = HashMap<String, Translation>(size)
                        (0 until size).forEach { _ ->
                            map[readString()] = Translation.CREATOR.createFromParcel(parcel)
                        }
                        map
                    } else null
                )
            }

            override fun newArray(size: Int): Array<InspectionType?> = arrayOfNulls(size)
        }
    }
}
