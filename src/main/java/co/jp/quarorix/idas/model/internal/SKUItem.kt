/*
 * Models a style's SKU entry that Gson maps by its SerializedName keys and that can travel through
 * a Parcel. writeToParcel and the nested Creator must keep the same field order, and the companion
 * exposes that Creator as the static CREATOR. createFromParseObject builds an item from a
 * StyleSkuPO and returns a placeholder instead of throwing.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

import co.jp.quarorix.idas.utility.Utility

import com.google.gson.annotations.SerializedName
import com.hypertrack.hyperlog.HyperLog

data class SKUItem(
        @SerializedName("id") val id: String,
        @SerializedName("color") val color: String,
        @SerializedName("status") var status: Boolean,
        @SerializedName("size") val size: String,
        @SerializedName("sortOrder") val sortOrder: Int,
        @SerializedName("access") val access: String? = "r",
        @SerializedName("isDeleted") val isDeleted: Boolean? = false,
        @SerializedName("styleId") var styleId: String? = null,

        ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(color)
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeString(size)
        parcel.writeInt(sortOrder)
        parcel.writeString(access)
        // The nullable isDeleted is written as a presence flag, then its value only when present,
        // so null survives the round trip: null writes 0, while true writes 1 then 1.
        parcel.writeInt(if (isDeleted != null) 1 else 0)
        if (isDeleted != null) parcel.writeInt(if (isDeleted) 1 else 0)
        parcel.writeString(styleId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SKUItem> {
        override fun createFromParcel(parcel: Parcel): SKUItem {
            // Reads in write order. The isDeleted flag decides whether a second int is read;
            // access and styleId stay nullable.
            return SKUItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SKUItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field on SKUItem, which is where Android's Parcelable
         * lookup expects it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SKUItem> = Creator()

        fun createFromParseObject(skuPO: StyleSkuPO,
                                  access: String? = null): SKUItem {
            // A missing status fails its non-null Boolean cast. That failure is
            // logged and swallowed rather than thrown.
            try {
                // An explicit access argument overrides the object's own access, which falls back
                // to r when unset. A missing isDeleted becomes false, and a missing style gives a
                // null styleId.
                return SKUItem(
                        id = skuPO.objectId,
                        color = skuPO.color,
                        status = skuPO.get("status") as Boolean,
                        isDeleted = (skuPO.get("isDeleted") as Boolean?) ?: false,
                        size = skuPO.size,
                        sortOrder = ((skuPO.get("sortOrder") as Int?)
                                ?: 0), //Needs a default value when missing
                        access = access ?: (skuPO.getString("access") ?: "r"),
                        styleId = (skuPO.get("style") as InspectionStylePO?)?.objectId
                )
            } catch (e: Exception) {
                Utility.logError(e)
                HyperLog.v("Sku Crash", "Sku item crashed, id - ${skuPO.objectId}, data - $skuPO")
                e.printStackTrace()
            }
            // Returned only after a caught failure. It is recognizable by the id NULL, and takes
            // access r and isDeleted false from the constructor defaults.
            return SKUItem("NULL", "NULL", false, "NULL", 0)
        }
    }
}
