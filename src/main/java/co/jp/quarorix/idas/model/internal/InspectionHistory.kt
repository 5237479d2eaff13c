/*
 * InspectionHistory holds one inspection record and converts it between several forms:
 * string-keyed maps built by toHashMap, toPassedInspectionMap and toIdMap, a local
 * InspectionHistoryDataTable row, an Android Parcel, and a map of parse objects read by
 * createFromHashMap. Nested models such as DefectItemModel, InspectionSetting and SKUItem are
 * carried as whole objects, and the conversions pull ids out of them where needed. The parcel path
 * works only while writeToParcel writes values in exactly the order in which Creator passes them
 * to the constructor.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable

import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.utility.InspectionCommentPO
import co.jp.quarorix.idas.utility.Utility

import java.util.Date

/**
 * reportType is the only parameter without a default, so every caller must supply it. createdAt
 * defaults to the construction time in epoch milliseconds, and markerX and markerY start at 0.0
 * rather than null.
 */
class InspectionHistory(
    var id: String? = null,
    var quantity: String? = null,
    var reportType: String?,
    var user: String? = null,
    var defectItem: DefectItemModel? = null,
    var inspectionSetting: InspectionSetting? = null,
    var inspectionComment: InspectionComment? = null,
    var defectType: String? = null,
    var tempId: String? = null,
    var defectSide: String? = null,
    var skuItem: SKUItem? = null,
    var createdAt: Long = Date().time,
    var inspectionSettingTempId: String? = null,
    var mediaInspection: String? = null,
    var factoryLines: FactoryLinesModel? = null,
    var factoryLinesId: String? = null,
    var defectImageLocalUrl: String? = null,
    var defectImageRemoteUrl: String? = null,
    var checkType: String? = null,
    var isSynced: Boolean = false,
    var markerX: Double? = 0.0,
    var markerY: Double? = 0.0,
    var deleted: Boolean = false,
    var aqlTypeRejection: Boolean = false,
    var defectFormatStatus: Boolean = true
) : Parcelable {

    /**
     * A non-null reportType argument overrides the stored one, and the call throws if both are
     * null; tempId must also be set. The first five keys are written for every type, and the when
     * then adds keys for known report types only, so an unrecognised type yields just those five.
     * For example, "CAMERA" with imageId "a1" stores mediaInspection "a1" and replaces
     * inspectionReportSetting with inspectionSettingId.
     */
    fun toHashMap(reportType: String? = null, imageId: String? = null, inspectionSettingId : String? = null): HashMap<String,Any> {
        val rReportType = reportType ?: this.reportType!!
        val historyHashMap = HashMap<String, Any>()
        historyHashMap["reportType"] = rReportType
        historyHashMap["tempId"] = tempId!!
        // The id and checkType both come from the nested setting, with an empty string when there
        // is no setting.
        historyHashMap["inspectionReportSetting"] = inspectionSetting?.id ?: ""
        historyHashMap["checkType"] = inspectionSetting?.checkType ?: ""
        historyHashMap["inspectionDate"] = Utility.formatDate(Date(createdAt), "yyyy-MM-dd")
        when (rReportType) {
            "LOADING-QUANTITY" -> {
                // String.toInt throws NumberFormatException on non-numeric text, while a null
                // quantity becomes 0.
                historyHashMap["quantity"] = quantity?.toInt() ?: 0
                // The factoryLine key is present only when a line id is set, so readers of the map
                // must handle its absence.
                factoryLinesId?.let { historyHashMap["factoryLine"] = it }
                historyHashMap["sku"] = skuItem?.id ?: ""
            }
            "PRODUCTION" ->
            {
                historyHashMap["quantity"] = quantity?.toInt() ?: 0
                factoryLinesId?.let { historyHashMap["factoryLine"] = it }
                historyHashMap["sku"] = skuItem?.id ?: ""
            }
            "B-GRADE" ->           {
                // B-GRADE is stricter than the other types: quantity, the setting's tempId and the
                // SKU id must all be non-null, or the !! operators throw.
                historyHashMap["quantity"] = quantity!!.toInt()
                factoryLinesId?.let { historyHashMap["factoryLine"] = it }
                historyHashMap["inspectionReportSettingTempId"] = inspectionSetting?.tempId!!
                historyHashMap["defectItem"] = defectItem?.id.toString()
                historyHashMap["mediaInspection"] = mediaInspection ?: ""
                historyHashMap["sku"] = skuItem?.id!!
                historyHashMap["defectSide"] = defectSide ?: ""
                historyHashMap["defectType"] = defectType ?: ""
            }
            "A-GRADE" -> {
                historyHashMap["quantity"] = quantity?.toInt() ?: 0
                factoryLinesId?.let { historyHashMap["factoryLine"] = it }
                historyHashMap["sku"] = skuItem?.id ?: ""
            }
            "CAMERA" -> {
                // The image id passed in wins over the stored mediaInspection, which in turn wins
                // over an empty string.
                historyHashMap["mediaInspection"] = imageId ?: mediaInspection ?: ""
                // This overwrites the setting id written above, and it throws when no
                // inspectionSettingId is passed.
                historyHashMap["inspectionReportSetting"] = inspectionSettingId!!
            }
        }
        return historyHashMap
    }

    /**
     * quantity is stored as the given text without parsing, the record's own id fills
     * inspectionReportSetting, and the setting's styleId fills sku, with empty strings when either
     * is missing.
     */
    fun toPassedInspectionMap(reportType: String, quantity: String): HashMap<String,Any> {
        val historyHashMap = HashMap<String, Any>()
        historyHashMap["reportType"] = reportType
        historyHashMap["quantity"] = quantity
        historyHashMap["inspectionReportSetting"] = this.id ?: ""
        historyHashMap["sku"] = this.inspectionSetting?.styleId ?: ""
        return historyHashMap
    }

    /**
     * Throws when id is null, so it suits only records that already carry an id.
     */
    fun toIdMap() : HashMap<String, Any> {
        val idMap = HashMap<String, Any>()
        idMap["id"] = this.id!!
        return idMap
    }

    /**
     * Copies the fields one by one, deriving inspectionSettingId and skuItemId from the nested
     * objects. deleted and aqlTypeRejection are not copied to the row, and inspectionSettingTempId
     * must be non-null.
     */
    fun toDataTable(isSynced : Boolean? = null, isDraft : Boolean = false): InspectionHistoryDataTable {
        val inspectionHistoryDataTable = InspectionHistoryDataTable()
        inspectionHistoryDataTable.id = id
        inspectionHistoryDataTable.tempId = tempId
        inspectionHistoryDataTable.quantity = quantity
        inspectionHistoryDataTable.reportType = reportType
        inspectionHistoryDataTable.user = user
        inspectionHistoryDataTable.defectItem = defectItem
        inspectionHistoryDataTable.inspectionSetting = inspectionSetting
        inspectionHistoryDataTable.inspectionComment = inspectionComment
        inspectionHistoryDataTable.defectType = defectType
        inspectionHistoryDataTable.defectSide = defectSide
        inspectionHistoryDataTable.skuItem = skuItem
        inspectionHistoryDataTable.inspectionSettingId = inspectionSetting?.id
        inspectionHistoryDataTable.inspectionSettingTempId = inspectionSettingTempId!!
        inspectionHistoryDataTable.skuItemId = skuItem?.id
        inspectionHistoryDataTable.defectImageLocalUrl = defectImageLocalUrl
        inspectionHistoryDataTable.defectImageRemoteUrl = defectImageRemoteUrl
        inspectionHistoryDataTable.createdAt = createdAt
        inspectionHistoryDataTable.factoryLines = factoryLines
        inspectionHistoryDataTable.factoryLinesId = factoryLinesId
        inspectionHistoryDataTable.checkType = checkType
        inspectionHistoryDataTable.mediaInspection = mediaInspection
        // A null argument keeps the stored flag. For example, stored true with argument null gives
        // true, and stored true with argument false gives false.
        inspectionHistoryDataTable.isSynced = isSynced ?: this.isSynced
        inspectionHistoryDataTable.markerX = markerX
        inspectionHistoryDataTable.markerY = markerY
        inspectionHistoryDataTable.draft = isDraft
        inspectionHistoryDataTable.defectFormatStatus = defectFormatStatus

        return inspectionHistoryDataTable
    }


    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings go in directly, since writeString accepts null. Each nullable nested object or
     * Double is preceded by an int flag of 1 or 0, and booleans are written as ints. Any change
     * here must be mirrored in Creator.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(quantity)
        out.writeString(reportType)
        out.writeString(user)
        if (defectItem != null) {
            out.writeInt(1)
            defectItem!!.writeToParcel(out, 0)
        } else {
            out.writeInt(0)
        }
        if (inspectionSetting != null) {
            out.writeInt(1)
            inspectionSetting!!.writeToParcel(out, 0)
        } else {
            out.writeInt(0)
        }
        if (inspectionComment != null) {
            out.writeInt(1)
            inspectionComment!!.writeToParcel(out, 0)
        } else {
            out.writeInt(0)
        }
        out.writeString(defectType)
        out.writeString(tempId)
        out.writeString(defectSide)
        if (skuItem != null) {
            out.writeInt(1)
            skuItem!!.writeToParcel(out, 0)
        } else {
            out.writeInt(0)
        }
        out.writeLong(createdAt)
        out.writeString(inspectionSettingTempId)
        out.writeString(mediaInspection)
        if (factoryLines != null) {
            out.writeInt(1)
            factoryLines!!.writeToParcel(out, 0)
        } else {
            out.writeInt(0)
        }
        out.writeString(factoryLinesId)
        out.writeString(defectImageLocalUrl)
        out.writeString(defectImageRemoteUrl)
        out.writeString(checkType)
        out.writeInt(if (isSynced) 1 else 0)
        // The marker values are nullable Doubles, which writeDouble cannot take, so the flag marks
        // whether a value follows.
        if (markerX != null) {
            out.writeInt(1)
            out.writeDouble(markerX!!)
        } else {
            out.writeInt(0)
        }
        if (markerY != null) {
            out.writeInt(1)
            out.writeDouble(markerY!!)
        } else {
            out.writeInt(0)
        }
        // These three flags come last, and Creator reads them as the final three constructor
        // arguments in this order.
        out.writeInt(if (deleted) 1 else 0)
        out.writeInt(if (aqlTypeRejection) 1 else 0)
        out.writeInt(if (defectFormatStatus) 1 else 0)

    }

    class Creator : Parcelable.Creator<InspectionHistory> {
        /**
         * Arguments are positional, so each read must line up with the constructor parameter of
         * the same position. A flag of 0 skips the nested creator; for example, a null defectItem
         * writes 0, reads back as null, and the next int read is the inspectionSetting flag.
         */
        override fun createFromParcel(`in`: Parcel): InspectionHistory {
            return InspectionHistory(`in`.readString(), `in`.readString(),
                    `in`.readString(), `in`.readString(),
                    if (`in`.readInt() != 0) DefectItemModel.CREATOR.createFromParcel(`in`) else null,
                    if (`in`.readInt() != 0) InspectionSetting.CREATOR.createFromParcel(`in`) else null,
                    if (`in`.readInt() != 0) InspectionComment.CREATOR.createFromParcel(`in`) else null,
                    `in`.readString(), `in`.readString(),
                    `in`.readString(),
                    if (`in`.readInt() != 0) SKUItem.CREATOR.createFromParcel(`in`) else null,
                    `in`.readLong(),
                    `in`.readString(), `in`.readString(),
                    if (`in`.readInt() != 0) FactoryLinesModel.CREATOR.createFromParcel(`in`) else null,
                    `in`.readString(), `in`.readString(), `in`.readString(),
                    `in`.readString(),
                    `in`.readInt() != 0,
                    if (`in`.readInt() != 0) `in`.readDouble() else null,
                    if (`in`.readInt() != 0) `in`.readDouble() else null,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<InspectionHistory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InspectionHistory> = InspectionHistory.Creator()

        /**
         * Rebuilds a record from a row for the fields the two share; the row's
         * inspectionSettingId, skuItemId and draft are not read, because the setting and SKU come
         * back as whole objects.
         */
        fun createFromTableData(history: InspectionHistoryDataTable): InspectionHistory {
            // The first 22 constructor arguments are passed here, plus defectFormatStatus by name.
            // deleted and aqlTypeRejection therefore take their defaults of false and false. This
            // throws if the row has no inspectionSetting.
            return InspectionHistory(
                    history.id,
                    history.quantity,
                    history.reportType,
                    history.user,
                    history.defectItem,
                    history.inspectionSetting!!,
                    history.inspectionComment,
                    history.defectType,
                    history.tempId,
                    history.defectSide,
                    history.skuItem,
                    history.createdAt,
                    history.inspectionSettingTempId,
                    history.mediaInspection,
                    history.factoryLines,
                    history.factoryLinesId,
                    history.defectImageLocalUrl,
                    history.defectImageRemoteUrl,
                    history.checkType,
                    history.isSynced,
                    history.markerX,
                    history.markerY,
                    defectFormatStatus = history.defectFormatStatus
            )
        }

        /**
         * The inspectionSetting entry must be an InspectionSettingPO, and the hard cast throws
         * when it is missing or of another type. The comment uses a safe cast, so a wrong type
         * there simply yields no comment. The defectItem and sku casts accept null but throw on a
         * wrong type.
         */
        fun createFromHashMap(historyMap: HashMap<String, Any>, isSynced: Boolean): InspectionHistory {
            val inspectionSettingPO: InspectionSettingPO = historyMap["inspectionSetting"] as InspectionSettingPO
            val inspectionCommentPO: InspectionCommentPO? = historyMap["inspectionComment"] as? InspectionCommentPO
            val defectItemPO: DefectItemPO? = historyMap["defectItem"] as DefectItemPO?
            val styleSkuPO: StyleSkuPO? = historyMap["sku"] as StyleSkuPO?
            val inspectionSetting = InspectionSetting.createFromParseObject(inspectionSettingPO, true)
            var inspectionComment: InspectionComment? = null
            // toString on a missing key gives the text "null" rather than a null value, and the
            // same holds for quantity, reportType, user and defectType.
            val id = historyMap["id"].toString()
            val quantity = historyMap["quantity"].toString()
            val reportType = historyMap["reportType"].toString()
            var skuItem: SKUItem? = null
            var defectItem: DefectItemModel? = null
            if (inspectionCommentPO != null) {
                // The media URL is filled only when the comment's media file is present, and
                // updatedAt becomes epoch milliseconds.
                inspectionComment =
                    InspectionComment(
                        inspectionCommentPO.comment,
                        if (inspectionCommentPO.mediaFile?.mediaFile == null) null else inspectionCommentPO.mediaFile.mediaFile?.url,
                        null,
                        inspectionCommentPO.updatedAt.time,
                        inspectionCommentPO.objectId
                    )
            }
            if (defectItemPO != null) {
                // The defect's category is stored only by its objectId.
                defectItem =
                    DefectItemModel(
                        defectItemPO.objectId,
                        defectItemPO.getName(),
                        0,
                        defectItemPO.getDefectCategory().objectId
                    )
            }
            val user = historyMap["user"].toString()
            val defectType = historyMap["defectType"].toString()
            if (styleSkuPO != null) {
                skuItem = SKUItem.createFromParseObject(styleSkuPO)
            }
            // checkType is taken from the rebuilt setting, not from the map.
            val checkType = inspectionSetting.checkType

            // inspectionDate is used only when it is a Date; any other value or a missing key
            // falls back to the current time.
            val createdAt = historyMap["inspectionDate"] as? Date ?: Date()

            // tempId, inspectionSettingTempId, factoryLines and the image URLs are left at their
            // null defaults. A record built here therefore throws in toHashMap, because tempId is
            // null, and in toDataTable, because inspectionSettingTempId is null, until those
            // fields are set.
            return InspectionHistory(
                id = id,
                quantity = quantity,
                reportType = reportType,
                user = user,
                defectItem = defectItem,
                inspectionSetting = inspectionSetting,
                inspectionComment = inspectionComment,
                defectType = defectType,
                skuItem = skuItem,
                createdAt = createdAt.time,
                checkType = checkType,
                isSynced = isSynced
            )
        }
    }
}
