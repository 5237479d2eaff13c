/*
 * Describes one row of the inspection_history table, holding an inspection entry with its defect
 * details and the setting, SKU, defect item, factory line and comment objects it refers to. Each
 * related object is stored whole in its own column beside a separate id column, and nothing here
 * keeps the two in step. The class has no logic beyond property defaults. Parceling carries only a
 * marker, so the receiver gets a default instance.
 */
package co.jp.quarorix.idas.datatables

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.FactoryLinesModel
import co.jp.quarorix.idas.model.internal.InspectionComment
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.SKUItem

import java.util.Date

@Entity(tableName = "inspection_history")
class InspectionHistoryDataTable : Parcelable {

    @PrimaryKey(autoGenerate = true)
    var uid: Int = 0

    @ColumnInfo(name = "id")
    var id: String? = null

    @ColumnInfo(name = "temp_id")
    var tempId: String? = null

    @ColumnInfo(name = "talbe_inspection_setting")
    var inspectionSetting: InspectionSetting? = null

    @ColumnInfo(name = "inspection_type")
    var inspectionType: String? = ""

    @ColumnInfo(name = "inspection_setting_id")
    var inspectionSettingId: String? = null

    /**
     * Non-null with an empty default, unlike inspectionSettingId, so an unlinked row stores ""
     * here and null there.
     */
    @ColumnInfo(name = "inspection_setting_temp_id")
    var inspectionSettingTempId: String = ""

    @ColumnInfo(name = "talbe_sku")
    var skuItem: SKUItem? = null

    @ColumnInfo(name = "sku_id")
    var skuItemId: String? = null

    @ColumnInfo(name = "defect_type")
    var defectType: String? = null

    @ColumnInfo(name = "isSynced")
    var isSynced: Boolean = false

    /**
     * Held as text, so any numeric use must parse it.
     */
    @ColumnInfo(name = "quantity")
    var quantity: String? = null

    @ColumnInfo(name = "table_defect_item")
    var defectItem: DefectItemModel? = null

    @ColumnInfo(name = "table_factory_lines")
    var factoryLines: FactoryLinesModel? = null

    @ColumnInfo(name = "factory_lines_id")
    var factoryLinesId: String? = null

    @ColumnInfo(name = "check_type")
    var checkType: String? = null

    @ColumnInfo(name = "report_type")
    var reportType: String? = null

    @ColumnInfo(name = "defect_side")
    var defectSide: String? = null

    @ColumnInfo(name = "inspection_comment")
    var inspectionComment: InspectionComment? = null

    @ColumnInfo(name = "media_inspection")
    var mediaInspection: String? = null

    /**
     * Filled with the construction time in epoch milliseconds, so a row built well before
     * insertion keeps that earlier time.
     */
    @ColumnInfo(name = "created_at")
    var createdAt: Long = Date().getTime()

    @ColumnInfo(name = "deleted")
    var deleted: Boolean = false

    @ColumnInfo(name = "user")
    var user: String? = null

    @ColumnInfo(name = "draft")
    var draft: Boolean = false

    @ColumnInfo(name = "defect_image_local_url")
    var defectImageLocalUrl: String? = null

    @ColumnInfo(name = "defect_image_remote_url")
    var defectImageRemoteUrl: String? = null

    @ColumnInfo(name = "aqlTypeRejection")
    var aqlTypeRejection: Boolean = false

    @ColumnInfo(name = "marker_x")
    var markerX: Double? = 0.0

    @ColumnInfo(name = "marker_y")
    var markerY: Double? = 0.0

    /**
     * The only boolean here that defaults to true.
     */
    @ColumnInfo(name = "defect_format_status")
    var defectFormatStatus: Boolean = true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InspectionHistoryDataTable> = object : Parcelable.Creator<InspectionHistoryDataTable> {
            override fun createFromParcel(`in`: Parcel): InspectionHistoryDataTable? {
                // Ignores all fields: a non-zero marker produces a new row object with uid 0 and
                // default values, and a zero marker produces null.
                return if (`in`.readInt() != 0) InspectionHistoryDataTable() else null
            }

            override fun newArray(size: Int): Array<InspectionHistoryDataTable?> {
                return arrayOfNulls(size)
            }
        }
    }

}
