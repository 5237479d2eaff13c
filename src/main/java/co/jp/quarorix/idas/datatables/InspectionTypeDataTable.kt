/*
 * Caches inspection type entries in inspection_type_table, each with a name, icon references, a
 * status flag, a sort position and a map of translations. Parceling writes only a marker int, so
 * the receiving side gets an instance with default values.
 */
package co.jp.quarorix.idas.datatables

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import co.jp.quarorix.idas.model.internal.Translation

import java.util.HashMap

@Entity(tableName = "inspection_type_table")
class InspectionTypeDataTable: Parcelable {
    @PrimaryKey
    var uid: Int = 0

    @ColumnInfo(name = "object_id")
    var objectId: String? = null

    @ColumnInfo(name = "name")
    var name: String? = null

    @ColumnInfo(name = "icon_name")
    var iconName: String? = null

    @ColumnInfo(name = "icon_url")
    var iconUrl: String? = null

    @ColumnInfo(name = "status")
    var status: Boolean = false

    @ColumnInfo(name = "sort_order")
    var sortOrder: Int = 0

    /**
     * Keyed by a string. Room can persist this map only through a TypeConverter, and the field is
     * null rather than empty until set.
     */
    @ColumnInfo(name = "translations")
    var translations: HashMap<String, Translation>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InspectionTypeDataTable> = object : Parcelable.Creator<InspectionTypeDataTable> {
            override fun createFromParcel(`in`: Parcel): InspectionTypeDataTable? {
                return if (`in`.readInt() != 0) InspectionTypeDataTable() else null
            }

            override fun newArray(size: Int): Array<InspectionTypeDataTable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
