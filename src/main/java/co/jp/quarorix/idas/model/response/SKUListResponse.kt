/*
 * Wraps the SKU list that Gson fills from the "skus" JSON key, and parcels it as a count followed
 * by each item in order.
 */
package co.jp.quarorix.idas.model.response

import android.os.Parcel
import android.os.Parcelable
import co.jp.quarorix.idas.model.internal.SKUItem
import com.google.gson.annotations.SerializedName

data class SKUListResponse(
    @SerializedName("skus")
    val skuList: List<SKUItem>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many items to read, because each item
        // is written inline with no type tag.
        parcel.writeInt(skuList.size)
        skuList.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object CREATOR : Parcelable.Creator<SKUListResponse> {
        override fun createFromParcel(parcel: Parcel): SKUListResponse {
            // A count of zero gives an empty list.
            val size = parcel.readInt()
            val result = ArrayList<SKUItem>(size)
            for(i in 0 until size)
                result.add(SKUItem.CREATOR.createFromParcel(parcel))
            return SKUListResponse(result)
        }

        override fun newArray(size: Int): Array<SKUListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
