/*
 * Represents an inspection comment with optional media and converts it three ways: into a
 * CommentsDataTable row, into a HashMap keyed by request field names, and into a Parcel. Each
 * conversion uses a different subset of the fields.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable
import co.jp.quarorix.idas.datatables.CommentsDataTable

class InspectionComment constructor(
    var commentTxt: String?,
    var mediaUrlLocal: String? = null,
    var mediaUrlRemote: String? = null,
    var updatedAt: Long,
    var id: String? = null,
    var imageId: String? = null,
    var parentReportId: String? = null
) :
    Parcelable {

    /**
     * The caller supplies tempId. updatedAt, imageId and parentReportId are not copied into the
     * row.
     */
    fun toTableData(tempId: String): CommentsDataTable {
        val comment =  CommentsDataTable()
        comment.commentText = commentTxt
        comment.mediaUrlRemote = mediaUrlRemote
        comment.mediaUrlLocal = mediaUrlLocal
        comment.tempId = tempId
        comment.id = id
        return  comment
    }

    /**
     * A null imageId or commentTxt becomes an empty string, and "id" is added only when id is set.
     */
    fun toHashMap(): HashMap<String, Any> {

        val jsonItem = HashMap<String, Any>()
        jsonItem["mediaInspection"] = imageId ?: ""
        jsonItem["comment"] = commentTxt ?: ""
        // parentReportId must be set before calling; if it is null, this line throws
        // NullPointerException.
        jsonItem["inspectionReport"] = parentReportId!!
        id?.let { jsonItem["id"] = it }
        return jsonItem
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commentTxt)
        parcel.writeString(mediaUrlLocal)
        parcel.writeString(mediaUrlRemote)
        parcel.writeLong(updatedAt)
        parcel.writeString(id)
        parcel.writeString(imageId)
        parcel.writeString(parentReportId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InspectionComment> =
            object : Parcelable.Creator<InspectionComment> {
                // Reads in write order. updatedAt is fourth, a long between strings, so this and
                // writeToParcel must change together.
                override fun createFromParcel(source: Parcel): InspectionComment =
                    InspectionComment(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readLong(),
                        source.readString(),
                        source.readString(),
                        source.readString()
                    )

                override fun newArray(size: Int): Array<InspectionComment?> = arrayOfNulls(size)
            }
    }
}
