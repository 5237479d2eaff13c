/*
 * Holds one member's id, names, email, groups text and role, and passes it across Android Parcels.
 * writeToParcel writes the five strings and then the role, and CREATOR reads them back in that
 * same order. Two members are equal when their ids match, whatever their other fields hold.
 */
package co.jp.quarorix.idas.model.response

import android.os.Parcel
import android.os.Parcelable
import co.jp.quarorix.idas.model.internal.RoleModel

data class MemberModel(
    var id: String,
    var name: String,
    var username: String,
    var email: String,
    var groupsIn: String,
    var role: RoleModel
): Parcelable {
    override fun equals(other: Any?): Boolean {
        // Anything that is not a MemberModel falls through to Any's identity check, which cannot
        // be true here.
        return if(other !is MemberModel) super.equals(other) else other.id == id
    }

    override fun hashCode(): Int {
        // Hashes id alone so it agrees with equals. Because id is a var, changing it while the
        // member is held in a hash set or map key makes it unfindable.
        return id.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(username)
        parcel.writeString(email)
        parcel.writeString(groupsIn)
        role.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<MemberModel> {
        override fun createFromParcel(parcel: Parcel): MemberModel {
            // Arguments are read in write order. A null string makes !! throw, and the role then
            // reads the bytes that follow.
            return MemberModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                RoleModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MemberModel?> {
            return arrayOfNulls(size)
        }
    }

}
