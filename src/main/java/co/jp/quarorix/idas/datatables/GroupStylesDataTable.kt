/*
 * Holds one style entry of a group as mutable fields, each mapped to a named column, with uid as
 * the key Room generates on insert. Two columns hold model objects, and several property names
 * differ from their column names, so queries must follow the annotation strings. Parcelable is
 * implemented with only a marker int, so a parcelled instance comes back with default values,
 * including status "active".
 */
package co.jp.quarorix.idas.datatables

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import co.jp.quarorix.idas.model.internal.DefectFormatModel
import co.jp.quarorix.idas.model.internal.ReportCountDataModel

class GroupStylesDataTable : Parcelable {

    @PrimaryKey(autoGenerate = true)
    var uid = 0

    @ColumnInfo(name = "id")
    var id: String? = null

    @ColumnInfo(name = "userId")
    var userId: String? = null

    @ColumnInfo(name = "name")
    var name: String? = null

    @ColumnInfo(name = "group")
    var group: String? = null

    @ColumnInfo(name = "inspectionType")
    var inspectionType: String? = null

    @ColumnInfo(name = "styleNo")
    var styleNo: String? = null

    @ColumnInfo(name = "template")
    var template: String? = null

    @ColumnInfo(name = "inspectFrom")
    var inspectFrom: String? = null

    @ColumnInfo(name = "inspectTo")
    var inspectTo: String? = null

    @ColumnInfo(name = "groupId")
    var groupId: String? = null

    @ColumnInfo(name = "isSynced")
    var isSynced = false

    @ColumnInfo(name = "extractionRate")
    var extractionRate: String? = null

    @ColumnInfo(name = "acceptableLevel")
    var acceptableLevel: String? = null

    /**
     * Column defectFormats holds a single DefectFormatModel under the singular property
     * defectFormat; Room needs a type converter to store an object column.
     */
    @ColumnInfo(name = "defectFormats")
    var defectFormat: DefectFormatModel? = null

    /**
     * Non-null and defaulting to "active", so a new row gets that status unless it is set.
     */
    @ColumnInfo(name = "status")
    var status: String = "active"

    @ColumnInfo(name = "quantityPerPerson")
    var quantityPerPerson: Int? = null

    /**
     * The property quantity is stored in the column named quality; changing the annotation string
     * moves the value to a different column.
     */
    @ColumnInfo(name = "quality")
    var quantity: Int? = null

    @ColumnInfo(name = "responsibleUser")
    var responsibleUser: String? = null

    @ColumnInfo(name = "material")
    var material: String? = null

    @ColumnInfo(name = "access")
    var access: String? = null

    @ColumnInfo(name = "reportCountData")
    var reportCountData: ReportCountDataModel? = null

    @ColumnInfo(name = "refImage")
    var refImage: String? = null

    class Creator : Parcelable.Creator<GroupStylesDataTable?> {
        override fun createFromParcel(parcel: Parcel): GroupStylesDataTable? {
            return if (parcel.readInt() != 0) GroupStylesDataTable() else null
        }

        override fun newArray(size: Int): Array<GroupStylesDataTable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupStylesDataTable?> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence marker is written; field values are not parcelled
        parcel.writeInt(1)
    }
}
