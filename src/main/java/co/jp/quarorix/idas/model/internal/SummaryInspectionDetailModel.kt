/*
 * Holds one SKU's inspection totals and carries them between Android components as a Parcelable.
 * The SKUItem is written inline through its own writeToParcel, followed by five numbers.
 * createFromParcel must therefore read it first with SKUItem.CREATOR, then the numbers in the same
 * order.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

class SummaryInspectionDetailModel(var sku: SKUItem,
                                   var passQuantity: Int,
                                   var defectPointQuantity: Int,
                                   var loadingQty: Int,
                                   var defectQuantityRate: Double,
                                   var defectQuantity: Int)
    : Parcelable {
    //==============================================================
    // Parcelable
    //==============================================================
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // SKUItem's write and read must use exactly the same fields. Otherwise every number after
        // it is read from the wrong place.
        sku.writeToParcel(parcel, 0)
        parcel.writeInt(passQuantity)
        parcel.writeInt(defectPointQuantity)
        parcel.writeInt(loadingQty)
        // defectQuantityRate is stored as given; nothing here derives it from the counts.
        parcel.writeDouble(defectQuantityRate)
        parcel.writeInt(defectQuantity)
    }

    companion object CREATOR : Parcelable.Creator<SummaryInspectionDetailModel> {
        override fun createFromParcel(parcel: Parcel): SummaryInspectionDetailModel {
            // Arguments are evaluated left to right, matching writeToParcel: the SKU, then
            // passQuantity, defectPointQuantity, loadingQty, defectQuantityRate and
            // defectQuantity.
            return SummaryInspectionDetailModel(SKUItem.CREATOR.createFromParcel(parcel), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readDouble(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<SummaryInspectionDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
