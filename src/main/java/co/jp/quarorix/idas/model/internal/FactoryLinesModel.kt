package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable
import co.jp.quarorix.idas.datatables.FactoryLineDataTable
import com.parse.ParseObject

/**
 * A factory line of a group. status false marks a line that was switched off. The Parcelable code
 * is written out (not @Parcelize) because callers read it through CREATOR.createFromParcel.
 */
data class FactoryLinesModel(
    val id: String,
    val name: String,
    var status: Boolean,
    val access: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeString(access)
    }

    companion object CREATOR : Parcelable.Creator<FactoryLinesModel> {
        override fun createFromParcel(parcel: Parcel): FactoryLinesModel {
            return FactoryLinesModel(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0, parcel.readString())
        }

        override fun newArray(size: Int): Array<FactoryLinesModel?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null when the line has no name.
         */
        fun createFromParseObject(obj: ParseObject, access: String?): FactoryLinesModel? {
            val name = obj.getString("name") ?: return null
            return FactoryLinesModel(obj.objectId, name, obj.getBoolean("status"), access)
        }

        /**
         * Stored lines are the active ones: inactive lines are deleted on sync.
         */
        fun createFromTableData(table: FactoryLineDataTable) =
            FactoryLinesModel(table.id ?: "", table.name ?: "", true)
    }
}
