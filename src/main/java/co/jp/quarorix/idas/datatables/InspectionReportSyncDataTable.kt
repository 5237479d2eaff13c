/*
 * Stores the last data sync time for each report, keyed by a uid that callers assign. Parceling
 * carries only a marker int, so the receiving side rebuilds a default instance.
 */
package co.jp.quarorix.idas.datatables

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "inspection_report_sync_table")
class InspectionReportSyncDataTable : Parcelable {

    @PrimaryKey
    var uid: Int = 0

    @ColumnInfo(name = "temp_id")
    var tempId: String = ""

    /**
     * Stays 0L until a sync time is written.
     */
    @ColumnInfo(name = "data_last_sync_time")
    var dataLastSyncTime: Long = 0L

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InspectionReportSyncDataTable> = object : Parcelable.Creator<InspectionReportSyncDataTable> {
            override fun createFromParcel(`in`: Parcel): InspectionReportSyncDataTable? {
                return if (`in`.readInt() != 0) InspectionReportSyncDataTable() else null
            }

            override fun newArray(size: Int): Array<InspectionReportSyncDataTable?> {
                return arrayOfNulls(size)
            }
        }
    }

}
