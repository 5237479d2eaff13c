/*
 * Holds a class name and object id pair as a Parcelable. The companion object named CREATOR serves
 * as the creator Android looks up.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

class PointerModel(
    var className: String?,
    var objectId: String?
): Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    /**
     * When dest is null the safe calls skip both writes, so nothing is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(className)
        dest?.writeString(objectId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PointerModel> {
        override fun createFromParcel(parcel: Parcel): PointerModel {
            return PointerModel(parcel)
        }

        override fun newArray(size: Int): Array<PointerModel?> {
            return arrayOfNulls(size)
        }
    }
}
