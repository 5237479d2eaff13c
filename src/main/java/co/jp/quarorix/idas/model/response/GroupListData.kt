package co.jp.quarorix.idas.model.response

import android.os.Parcel
import android.os.Parcelable
import co.jp.quarorix.idas.model.internal.Group

/**
 * This class is POJO class of Group List response.
 */
data class GroupListData(
        var groups: List<Group>,
        var total: Int
): Parcelable
{
    // Groups are read back as a count followed by each group's own parcel data
    constructor(parcel: Parcel) : this(
            List(parcel.readInt()) { Group.CREATOR.createFromParcel(parcel) as Group },
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the group count, each group, then total. Here total comes last, unlike
        // FavouriteListData, and the Parcel constructor also reads it last.
        parcel.writeInt(groups.size)
        for (group in groups) {
            group.writeToParcel(parcel, 0)
        }
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupListData> {
        override fun createFromParcel(parcel: Parcel): GroupListData {
            return GroupListData(parcel)
        }

        override fun newArray(size: Int): Array<GroupListData?> {
            return arrayOfNulls(size)
        }
    }

}
