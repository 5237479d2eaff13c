/*
 * Describes a role with two permission flags and an icon, and writes it to a Parcel field by
 * field. Booleans become the ints 1 or 0, and the icon is written last through its own
 * writeToParcel. createFromParcel reads the same sequence, so the two methods must change
 * together.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

data class RoleModel(
        var name: String,
        val createdAt: String,
        val updatedAt: String,
        val addUser: Boolean,
        val updateGroup: Boolean,
        var objectId: String,
        val __type: String,
        val className: String,
        val icon: IconModel
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeInt(if (addUser) 1 else 0)
        parcel.writeInt(if (updateGroup) 1 else 0)
        parcel.writeString(objectId)
        parcel.writeString(__type)
        parcel.writeString(className)
        // The icon is written inline after className, so createFromParcel must read it with
        // IconModel.CREATOR at this same position.
        icon.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoleModel> {
        override fun createFromParcel(parcel: Parcel): RoleModel {
            // Each !! holds for Parcels produced by writeToParcel, because every string field here
            // is non-nullable.
            return RoleModel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    IconModel.CREATOR.createFromParcel(parcel) as IconModel)
        }

        override fun newArray(size: Int): Array<RoleModel?> {
            return arrayOfNulls(size)
        }
    }
}
