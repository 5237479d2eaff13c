/*
 * Maps inspection settings columns onto a Kotlin object and converts them to the InspectionSetting
 * model. The class is open and has no @Entity annotation, so it declares no table itself; its
 * annotated fields describe columns for whatever entity builds on it. toSettingModel is the only
 * logic: it reads the fields as they stand at call time and copies them by position into a new
 * InspectionSetting. Parceling sends only a marker int, so a parceled instance arrives with
 * default field values rather than the sender's.
 */
package co.jp.quarorix.idas.datatables

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo

import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.InspectionStyleModel
import co.jp.quarorix.idas.model.internal.InspectionType

import java.util.Date

open class InspectionDataTable : Parcelable {

    @ColumnInfo(name = "id")
    var id: String? = null

    @ColumnInfo(name = "temp_id")
    var tempId: String? = null

    @ColumnInfo(name = "check_type")
    var checkType: String? = null

    /**
     * Defaults to 1, as does numOfInspector, while the other numeric columns start at 0.
     */
    @ColumnInfo(name = "report_tag")
    var reportTag: Int = 1

    @ColumnInfo(name = "num_of_inspector")
    var numOfInspector: Int = 1

    @ColumnInfo(name = "start_time")
    var startTime: String? = null

    @ColumnInfo(name = "end_time")
    var endTime: String? = null

    @ColumnInfo(name = "inspection_date")
    var inspectionDate: Long = 0

    /**
     * Object-typed columns such as this one and inspectionTypeObj can be stored by Room only
     * through a registered TypeConverter.
     */
    @ColumnInfo(name = "inspection_style_obj")
    var inspectionStyle: InspectionStyleModel? = null

    @ColumnInfo(name = "inspection_type_obj")
    var inspectionTypeObj: InspectionType? = null

    @ColumnInfo(name = "style_id")
    var styleId: String = ""

    @ColumnInfo(name = "inspection_type")
    var inspectionType: String = ""

    @ColumnInfo(name = "inspection_type_id")
    var inspectionTypeId: String? = ""

    @ColumnInfo(name = "aql_rate")
    var aqlRate: Double = 0.0

    @ColumnInfo(name = "conversion_value")
    var conversionValue: Double = 0.0

    @ColumnInfo(name = "extraction_rate")
    var extractionRate: Double? = 0.0

    @ColumnInfo(name = "sample_size")
    var sampleSize: Int = 0

    @ColumnInfo(name = "aql_re")
    var aqlRe: Int = 0

    @ColumnInfo(name = "aql_ac")
    var aqlAc: Int = 0

    @ColumnInfo(name = "acceptable_level")
    var acceptableLevel: Double? = 0.0

    @ColumnInfo(name = "isSynced")
    var isSynced: Boolean = false

    @ColumnInfo(name = "isPublished")
    var isPublished: Boolean = false

    @ColumnInfo(name = "isLocked")
    var isLocked: Boolean = false
    @ColumnInfo(name = "status")
    var lastUpdate: Long = Date().getTime()

    @ColumnInfo(name = "aql_type")
    var aqlType: String = ""

    @ColumnInfo(name = "inspection_level")
    var inspectionLevel: String = ""

    @ColumnInfo(name = "shipment_quantity")
    var shipmentQty: Int = 0

    @ColumnInfo(name = "acceptance_level")
    var acceptanceLevel: String = ""

    @ColumnInfo(name = "sku")
    var sku: String? = null

    /**
     * Arguments are matched by position, so reordering InspectionSetting's constructor would
     * silently swap same-typed values such as reportTag and numOfInspector or the Double rates. A
     * null checkType, startTime or endTime becomes an empty string; for example, a null checkType
     * yields "". The style id comes from the nested inspectionStyle object, not from styleId, so
     * it is null whenever inspectionStyle is null.
     */
    fun toSettingModel(): InspectionSetting {
        return InspectionSetting(
            this.checkType ?: "",
            this.reportTag,
            this.numOfInspector,
            this.inspectionDate,
            this.acceptableLevel,
            this.extractionRate,
            this.startTime  ?: "",
            this.endTime  ?: "",
            null,
            this.inspectionStyle?.id,
            this.inspectionType,
            this.id,
            this.tempId,
            this.isSynced,
            this.inspectionStyle,
            this.inspectionTypeObj,
            this.isPublished,
            this.isLocked,
            this.lastUpdate,
            this.aqlType,
            this.inspectionLevel,
            this.shipmentQty,
            this.acceptanceLevel,
            this.aqlRate,
            this.conversionValue,
            this.sampleSize,
            this.aqlRe,
            this.aqlAc,
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes only the marker 1 and no fields, which matches createFromParcel reading just one
        // int.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InspectionDataTable> = object : Parcelable.Creator<InspectionDataTable> {
            override fun createFromParcel(`in`: Parcel): InspectionDataTable? {
                return if (`in`.readInt() != 0) InspectionDataTable() else null
            }

            override fun newArray(size: Int): Array<InspectionDataTable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
