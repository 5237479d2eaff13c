package co.jp.quarorix.idas.model.response

import android.os.Parcel
import android.os.Parcelable
import co.jp.quarorix.idas.model.internal.Group

/**
 * This class is POJO class of Group List response.
 */
data class GroupListResponse(
        var groups: List<Group>,
        var total: Int
): Parcelable
{
    // Groups are read back as a count followed by each group's own parcel data
    constructor(parcel: Parcel) : this(
            List(parcel.readInt()) { Group.CREATOR.createFromParcel(parcel) as Group },
            parcel.readInt()) {
    }

    // Same layout as GroupListData: the group count, each group, then total. The Parcel
    // constructor follows this order, so changing one side alone misreads every field after it.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(groups.size)
        for (group in groups) {
            group.writeToParcel(parcel, 0)
        }
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupListResponse> {
        override fun createFromParcel(parcel: Parcel): GroupListResponse {
            return GroupListResponse(parcel)
        }

        override fun newArray(size: Int): Array<GroupListResponse?> {
            return arrayOfNulls(size)
        }
    }

}
