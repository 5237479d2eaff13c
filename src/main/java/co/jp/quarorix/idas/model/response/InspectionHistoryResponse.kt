/*
 * Carries a history count and a list of history entries, each a map with string keys, through
 * Android Parcels. The total is written first and the list second, and the parcel constructor must
 * read them in that same order.
 */
package co.jp.quarorix.idas.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * This class is POJO class for response of history of a inspection.
 */

class InspectionHistoryResponse(var total: Int,
                                var inspectionReportHistory: ArrayList<HashMap<String, Any>>): Parcelable
{
    // Only the ArrayList type is checked at runtime, because the map element type is erased.
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readArrayList(ClassLoader.getSystemClassLoader()) as ArrayList<HashMap<String, Any>>) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeList(inspectionReportHistory)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InspectionHistoryResponse> {
        override fun createFromParcel(parcel: Parcel): InspectionHistoryResponse {
            return InspectionHistoryResponse(parcel)
        }

        override fun newArray(size: Int): Array<InspectionHistoryResponse?> {
            return arrayOfNulls(size)
        }
    }

}
