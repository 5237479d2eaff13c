/*
 * Holds one inspection report history record and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the ten fields in declaration order. The Parcel constructor,
 * reached through CREATOR.createFromParcel, reads them back in that same order, so the two
 * sequences must change together.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

import co.jp.quarorix.idas.utility.InspectionCommentPO

import java.util.Date

data class InspectionReportHistory(
                                   val id:String?,
                                   val createdAt: Date?,
                                   val defectSide :String?,
                                   val quantity :String?,
                                   val reportType:String?,
                                   val user:String?,
                                   val defectItem:DefectItemPO?,
                                   val inspectionSetting:InspectionSettingPO,
                                   var inspectionComment: InspectionCommentPO?,
                                   val defectType:String?) : Parcelable {
    /**
     * Each read must match the type and position of the corresponding write in writeToParcel; the
     * !! on inspectionSetting throws a NullPointerException if the parcel yields null at that
     * position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(InspectionReportHistory::class.java.classLoader),
        parcel.readParcelable(InspectionReportHistory::class.java.classLoader)!!,
        parcel.readParcelable(InspectionReportHistory::class.java.classLoader),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Date is not Parcelable, so it goes through Java serialization, and a null createdAt
        // round-trips as null.
        parcel.writeSerializable(createdAt)
        parcel.writeString(defectSide)
        parcel.writeString(quantity)
        parcel.writeString(reportType)
        parcel.writeString(user)
        parcel.writeParcelable(defectItem, flags)
        parcel.writeParcelable(inspectionSetting, flags)
        parcel.writeParcelable(inspectionComment, flags)
        parcel.writeString(defectType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InspectionReportHistory> {
        override fun createFromParcel(parcel: Parcel): InspectionReportHistory {
            return InspectionReportHistory(parcel)
        }

        /**
         * Parcelable.Creator requires this method; it returns a null-filled array of the requested
         * size.
         */
        override fun newArray(size: Int): Array<InspectionReportHistory?> {
            return arrayOfNulls(size)
        }
    }


}
