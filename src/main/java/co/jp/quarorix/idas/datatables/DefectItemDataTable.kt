/*
 * Holds one defect item row as mutable fields mapped to named columns and implements Parcelable
 * with a single marker int. writeToParcel emits 1, and createFromParcel turns any nonzero int into
 * a new instance with default values and turns 0 into null.
 */
package co.jp.quarorix.idas.datatables

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.PrimaryKey
import co.jp.quarorix.idas.model.internal.Translation
import java.util.HashMap

class DefectItemDataTable :Parcelable {
    @PrimaryKey(autoGenerate = true)
    var uid = 0

    /**
     * Stored under the column autoGenerateId, although it is a plain Int defaulting to 0; only uid
     * carries the auto-generate flag.
     */
    @ColumnInfo(name = "autoGenerateId")
    var defectItemNumber = 0

    /**
     * Room leaves this field out of the table, so a row loaded from the database has tempId null.
     */
    @Ignore
    var tempId: String? = null

    @ColumnInfo(name = "translations")
    var translations: HashMap<String,Translation>?= null

    @ColumnInfo(name = "id")
    var id: String = ""

    @ColumnInfo(name = "name")
    var name: String = ""

    @ColumnInfo(name = "defectFormatId")
    var defectFormatId: String = ""

    @ColumnInfo(name = "defectCategoryId")
    var defectCategoryId: String = ""

    @ColumnInfo(name = "status")
    var status: Boolean = true

    class Creator : Parcelable.Creator<DefectItemDataTable?> {
        override fun createFromParcel(parcel: Parcel): DefectItemDataTable? {
            return if (parcel.readInt() != 0) DefectItemDataTable() else null
        }

        override fun newArray(size: Int): Array<DefectItemDataTable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefectItemDataTable?> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence marker is written; field values are not parcelled
        parcel.writeInt(1)
    }

}
