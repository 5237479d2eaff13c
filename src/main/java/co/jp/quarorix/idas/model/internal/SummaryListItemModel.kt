/*
 * Holds one inspection summary row and converts it to and from two other forms: the local data
 * table record, through toDataTable and createFromDataTable, and an Android Parcel, through
 * writeToParcel and CREATOR. Writing and reading the Parcel follow one fixed field order. The
 * nested detail list is written by each detail's own writeToParcel and read back through its
 * CREATOR, so both sides must change together.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable
import co.jp.quarorix.idas.datatables.SummaryListItemDataTable
import co.jp.quarorix.idas.utility.Utility
import com.hypertrack.hyperlog.HyperLog

/**
 * toDataTable parses inspectionDate as yyyy-MM-dd'T'HH:mm:ss. inspectionDetails may be null, and
 * the parcel code keeps null apart from an empty list.
 */
class SummaryListItemModel(
    var inspectionType: String,
    var inspectionTypeId: String,
    var inspectionCount: Int,
    var reportTagCount: Int,
    var minReportTag: Int,
    var maxReportTag: Int,
    var styleNo: String,
    var styleId: String,
    var inspectionDate: String,
    var inspectionDetails: ArrayList<SummaryInspectionDetailModel>? = null
): Parcelable{

    /**
     * Builds a data table record field by field. Only the date is transformed, and the detail list
     * reference is handed over as it is.
     */
    fun toDataTable() : SummaryListItemDataTable{

        var inspectionDateString : String
        // A date that fails to convert does not stop the conversion. The error is logged three
        // ways and an empty date is stored instead.
        try {
            inspectionDateString = Utility.getFormattedDateString(inspectionDate, "yyyy-MM-dd'T'HH:mm:ss" , "yyyy-MM-dd")
        } catch (e: Exception) {
            Utility.logError(e)
            e.printStackTrace()
            HyperLog.d("SummaryListItemConversion", "Date format issue: " + inspectionDate)
            inspectionDateString = ""
        }
        val dataTable = SummaryListItemDataTable()

        dataTable.inspectionType = this.inspectionType
        dataTable.inspectionTypeId = this.inspectionTypeId
        dataTable.inspectionCount = this.inspectionCount
        dataTable.reportTagCount = this.reportTagCount
        dataTable.minReportTag = this.minReportTag
        dataTable.maxReportTag = this.maxReportTag
        dataTable.styleNo = this.styleNo
        dataTable.styleId = this.styleId
        dataTable.inspectionDate = inspectionDateString
        dataTable.inspectionDetails = this.inspectionDetails

        return dataTable
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inspectionType)
        parcel.writeString(inspectionTypeId)
        parcel.writeInt(inspectionCount)
        parcel.writeInt(reportTagCount)
        parcel.writeInt(minReportTag)
        parcel.writeInt(maxReportTag)
        parcel.writeString(styleNo)
        parcel.writeString(styleId)
        parcel.writeString(inspectionDate)
        // A leading 1 or 0 marks whether a list follows, so null and empty come back apart. Null
        // writes 0, an empty list writes 1 then 0, and two items write 1, 2 and then both detail
        // records.
        if (inspectionDetails != null) {
            parcel.writeInt(1)
            parcel.writeInt(inspectionDetails!!.size)
            inspectionDetails!!.forEach { details -> details.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<SummaryListItemModel> {
            // Reads in exactly the order writeToParcel writes. The !! reads throw if a null string
            // was written, which the non-null String fields should rule out.
            override fun createFromParcel(source: Parcel) = SummaryListItemModel(
                inspectionType = source.readString()!!,
                inspectionTypeId = source.readString()!!,
                inspectionCount = source.readInt(),
                reportTagCount = source.readInt(),
                minReportTag = source.readInt(),
                maxReportTag = source.readInt(),
                styleNo = source.readString()!!,
                styleId = source.readString()!!,
                inspectionDate = source.readString()!!,
                inspectionDetails = if (source.readInt() != 0) source.readInt().let { count ->
                    ArrayList<SummaryInspectionDetailModel>(count).apply {
                        repeat(count) { add(SummaryInspectionDetailModel.CREATOR.createFromParcel(source)) }
                    }
                } else null
            )
            override fun newArray(size: Int) = arrayOfNulls<SummaryListItemModel>(size)
        }

        /**
         * Passes every column to the constructor by position, so the argument order must match the
         * constructor's. The date is taken as stored, without being parsed back to the longer
         * pattern.
         */
        fun createFromDataTable(summaryListItemDataTable: SummaryListItemDataTable) : SummaryListItemModel {
            return SummaryListItemModel(
                summaryListItemDataTable.inspectionType,
                summaryListItemDataTable.inspectionTypeId,
                summaryListItemDataTable.inspectionCount,
                summaryListItemDataTable.reportTagCount,
                summaryListItemDataTable.minReportTag,
                summaryListItemDataTable.maxReportTag,
                summaryListItemDataTable.styleNo,
                summaryListItemDataTable.styleId,
                summaryListItemDataTable.inspectionDate,
                summaryListItemDataTable.inspectionDetails)
        }
    }
}
