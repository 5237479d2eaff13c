/*
 * Holds one defect category row as mutable, Room-annotated fields and implements Parcelable so it
 * can be put in a Parcel. writeToParcel and Creator agree on one leading int: a written 1 is read
 * back as a fresh instance with default values, so none of the field values survive the trip.
 */
package co.jp.quarorix.idas.datatables

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import co.jp.quarorix.idas.model.internal.Translation
import java.util.HashMap

class DefectCategoryDataTable : Parcelable {
    @PrimaryKey(autoGenerate = true)
    var uid = 0

    @ColumnInfo(name = "id")
    var id: String? = null

    @ColumnInfo(name = "name")
    var name: String? = null

    /**
     * The column is named defectFormatId while the property is formatId, so SQL must use the
     * column name.
     */
    @ColumnInfo(name = "defectFormatId")
    var formatId: String? = null

    @ColumnInfo(name = "translations")
    var translations: HashMap<String,Translation>?= null

    class Creator : Parcelable.Creator<DefectCategoryDataTable?> {
        override fun createFromParcel(parcel: Parcel): DefectCategoryDataTable? {
            return if (parcel.readInt() != 0) DefectCategoryDataTable() else null
        }

        override fun newArray(size: Int): Array<DefectCategoryDataTable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefectCategoryDataTable?> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence marker is written; field values are not parcelled
        parcel.writeInt(1)
    }
}
