/*
 * Holds four inspection counts and moves them through a Parcel as four ints. writeToParcel and
 * createFromParcel must use the same order.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

class ReportCountDataModel(
    var P100InspectionCount: Int,
    var RandomInspectionCount: Int,
    var AQLInspectionCount: Int,
    var InlineInspectionCount: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(P100InspectionCount)
        parcel.writeInt(RandomInspectionCount)
        parcel.writeInt(AQLInspectionCount)
        parcel.writeInt(InlineInspectionCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportCountDataModel> {
        /**
         * Reads the ints back in the order they were written: P100, random, AQL, then inline.
         * Swapping any two reads would silently swap those counts.
         */
        override fun createFromParcel(parcel: Parcel): ReportCountDataModel {
            return ReportCountDataModel(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ReportCountDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
