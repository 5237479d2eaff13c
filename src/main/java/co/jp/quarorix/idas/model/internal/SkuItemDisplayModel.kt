/*
 * A color row holding its SizeModel entries, parcelled together with its nested sizes and copyable
 * with clone. Equality mirrors SizeModel: the colors must match and neither side may be "delete".
 * hashCode uses the color alone.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

class SkuItemDisplayModel(var color: String, var sizes: ArrayList<SizeModel>, var cudStatus: String = "create", var access: String = "--") : Parcelable, Cloneable {

    override fun equals(other: Any?): Boolean {
        return other is SkuItemDisplayModel && other.color == this.color && this.cudStatus != "delete" && other.cudStatus != "delete"
    }
    override fun hashCode(): Int {
        return color.hashCode()
    }
    /**
     * Object.clone is shallow, so the copy shares the same sizes ArrayList. Adding or removing a
     * size through one shows up in the other.
     */
    public override fun clone(): SkuItemDisplayModel  = super.clone() as SkuItemDisplayModel
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.color)
        // The count goes first so the reader knows how many size records follow. With two sizes,
        // the layout is color, 2, two SizeModel records, cudStatus, access.
        parcel.writeInt(sizes.size)
        sizes.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(this.cudStatus)
        parcel.writeString(this.access)
    }
    companion object CREATOR : Parcelable.Creator<SkuItemDisplayModel> {
        override fun createFromParcel(parcel: Parcel): SkuItemDisplayModel {
            // Kotlin evaluates arguments left to right. That matches the write order: color, then
            // the count and sizes, then cudStatus and access.
            return SkuItemDisplayModel(parcel.readString(), parcel.let { input ->
                return@let (0 until input.readInt()).map { SizeModel.CREATOR.createFromParcel(parcel) }.toCollection(ArrayList())
            }, parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<SkuItemDisplayModel?> {
            return arrayOfNulls(size)
        }
    }
}
