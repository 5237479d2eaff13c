/*
 * Holds one inspection's settings and converts them between four forms. createFromParseObject
 * builds an instance from an InspectionSettingPO, including its nested style, defect format and
 * type models. toHashMap flattens the settings into a key/value map, and toDataTable copies them
 * into an InspectionDataTable row. writeToParcel and CREATOR.createFromParcel carry an instance
 * through an Android Parcel, so the two must read and write the same fields in the same order.
 * Nothing is shared between instances; every conversion reads only the current property values.
 */
package co.jp.quarorix.idas.model.internal

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import co.jp.quarorix.idas.datatables.InspectionDataTable
import co.jp.quarorix.idas.utility.Utility

import java.util.Date
import java.util.HashMap
import java.util.UUID

/**
 * Several facts are kept twice: style is the style's name and styleId its object id, and
 * inspectionType is the type's name while inspectionTypeObj holds the whole type. lastUpdate only
 * travels through the parcel. toHashMap and toDataTable ignore it, and createFromParseObject
 * leaves it at 0.
 */
class InspectionSetting(
        var checkType: String,
        var reportTag: Int,
        var numOfInspector: Int,
        var inspectionDate: Long,
        var acceptableLevel: Double? = 0.0,
        var extractionRate: Double? = 0.0,
        var startTime: String,
        var endTime: String,
        var style: String?=null,
        var styleId: String?,
        var inspectionType: String,
        var id: String?,
        var tempId: String?,
        var isSynced: Boolean,
        var inspectionStyle:InspectionStyleModel?=null,
        var inspectionTypeObj:InspectionType?=null,
        var isPublished:Boolean=false,
        var isLocked:Boolean=false,
        var lastUpdate: Long?=0,
        var aqlType: String = "",
        var  inspectionLevel: String = "",
        var  shipmentQty: Int = 0,
        var acceptanceLevel: String = "",
        var aqlRate: Double = 0.0,
        var conversionValue: Double = 0.0,
        var sampleSize: Int = 0,
        var aqlRe: Int = 0,
        var aqlAc: Int = 0

)   : Parcelable {

    /**
     * styleId, tempId and inspectionTypeObj with its objectId must all be non-null, or the !!
     * calls throw NullPointerException. Some keys differ from the property names: numOfInspector
     * goes under "numberOfInspector", "style" holds styleId rather than the name, and
     * "inspectionType" holds the type's objectId.
     */
    fun toHashMap(): HashMap<String, Any> {
        val result = HashMap<String, Any>()
        result["checkType"] = this.checkType
        result["reportTag"] = this.reportTag
        result["numberOfInspector"] = this.numOfInspector
        // The stored epoch milliseconds become a day-only string, so the time of day is dropped;
        // the time zone used is whatever Utility.formatDate applies.
        result["inspectionDate"] = Utility.formatDate(Date(this.inspectionDate), "yyyy-MM-dd")
        result["startTime"] = this.startTime
        // The map's value type is Any, not Any?, so a null rate is sent as 0.0 instead of being
        // left out.
        result["extractionRate"] = this.extractionRate?:0.0
        result["acceptableLevel"] = this.acceptableLevel?:0.0
        result["endTime"] = this.endTime
        result["style"] = this.styleId!!
        result["tempId"] = this.tempId!!
        result["inspectionType"] = this.inspectionTypeObj?.objectId!!

        result["aqlType"] = aqlType
        result["inspectionLevel"] = inspectionLevel
        result["shipmentQty"] = shipmentQty
        result["acceptanceLevel"] = acceptanceLevel
        result["aqlRate"] = aqlRate
        result["conversionValue"] = conversionValue
        result["sampleSize"] = sampleSize
        result["aqlAc"] = aqlAc
        result["aqlRe"] = aqlRe

        // The "id" key is present only once the setting has an object id. tempId is always sent,
        // so a setting without an id can still be matched by tempId.
        if(this.id!=null)
            result["id"]=this.id!!
        return result
    }

    /**
     * The synced flag comes from the argument, not from this.isSynced. A null styleId is stored as
     * "", and inspectionTypeId is taken from inspectionTypeObj, so it is null when that object is
     * null. style and lastUpdate are not copied.
     */
    fun toDataTable(isSynced:Boolean): InspectionDataTable {
        val inspectionDataTable = InspectionDataTable()
        inspectionDataTable.checkType = this.checkType
        inspectionDataTable.reportTag = this.reportTag
        inspectionDataTable.numOfInspector = this.numOfInspector
        inspectionDataTable.inspectionDate = this.inspectionDate
        inspectionDataTable.extractionRate = this.extractionRate
        inspectionDataTable.acceptableLevel = this.acceptableLevel
        inspectionDataTable.startTime = this.startTime
        inspectionDataTable.endTime = this.endTime
        inspectionDataTable.inspectionType = this.inspectionType
        inspectionDataTable.id = this.id
        inspectionDataTable.tempId = this.tempId
        inspectionDataTable.inspectionStyle = this.inspectionStyle
        inspectionDataTable.inspectionTypeId = this.inspectionTypeObj?.objectId
        inspectionDataTable.inspectionTypeObj = this.inspectionTypeObj
        inspectionDataTable.styleId = this.styleId?:""
        inspectionDataTable.isLocked = this.isLocked
        inspectionDataTable.isPublished = this.isPublished
        inspectionDataTable.isSynced = isSynced
        inspectionDataTable.aqlType = aqlType
        inspectionDataTable.inspectionLevel = inspectionLevel
        inspectionDataTable.shipmentQty = shipmentQty
        inspectionDataTable.acceptanceLevel = acceptanceLevel
        inspectionDataTable.aqlRate = aqlRate
        inspectionDataTable.conversionValue = conversionValue
        inspectionDataTable.sampleSize = sampleSize
        inspectionDataTable.aqlAc = aqlAc
        inspectionDataTable.aqlRe = aqlRe

        return inspectionDataTable
    }
    companion object  {
        /**
         * Builds the nested models first, then reads the scalar fields. Passing tempId keeps an
         * existing local key; without it, each call makes a new random UUID, so two calls on the
         * same object yield different tempIds.
         */
        fun createFromParseObject(settingsPO: InspectionSettingPO,synced:Boolean,tempId:String?=null): InspectionSetting {
            var inspectionStyle: InspectionStyleModel?=null
            var inspectionType:InspectionType?=null
            if(settingsPO.inspectionStyle!=null){
                var defectFormat: DefectFormatModel?=null
                // The defect format is built only when the pointer exists and its data has been
                // fetched. Otherwise it stays null and the style model is still built without it.
                if(settingsPO.inspectionStyle!!.defectFormat!=null){
                    if(settingsPO.inspectionStyle!!.defectFormat!!.isDataAvailable){
                        val defectFormatPO=settingsPO.inspectionStyle!!.defectFormat
                        val id= defectFormatPO!!.objectId
                        val name=defectFormatPO.getName()
                        val createdAt=defectFormatPO.createdAt.time
                        val updatedAt=defectFormatPO.updatedAt.time
                        defectFormat = DefectFormatModel(id, name, createdAt, updatedAt)}
                    else
                        System.out.println("Data for defect format is not available")
                }
                val id = settingsPO.inspectionStyle!!.objectId
                val name = settingsPO.inspectionStyle!!.name
                val styleNo = settingsPO.inspectionStyle!!.styleNo
                val status = settingsPO.inspectionStyle!!.status
                val createdAt = settingsPO.inspectionStyle!!.createdAt.time
                val updatedAt = settingsPO.inspectionStyle!!.updatedAt.time
                // The six empty strings fill InspectionStyleModel constructor slots that this
                // conversion leaves blank.
                inspectionStyle = InspectionStyleModel(
                        id,name,styleNo,defectFormat,status,"","",
                        "","","","",createdAt,updatedAt
                )
            }

            if(settingsPO.inspectionType!=null){
                val id=settingsPO.inspectionType!!.objectId
                val name=settingsPO.inspectionType!!.name
                // status is asserted non-null and throws if the type has none, while sortOrder is
                // passed through as it is.
                val status=settingsPO.inspectionType!!.status!!
                val sortOrder=settingsPO.inspectionType!!.sortOrder
                // The argument order is name, null, status, sortOrder, id; the object id goes last
                // here, unlike in the style model.
                inspectionType=InspectionType(
                        name,null,status,sortOrder,id)
            }
            val id=settingsPO.objectId
            val checkType = settingsPO.checkType
            val reportTag = settingsPO.reportTag
            val numOfInspector = settingsPO.numberOfInspector
            // The parse object's date goes through Utility.getUtcDate before being stored as epoch
            // milliseconds.
            val inspectionDate = Utility.getUtcDate(settingsPO.inspectionDate).time
            val extractionRate = settingsPO.extractionRate
            val acceptableLevel = settingsPO.acceptableLevel
            val startTime = settingsPO.startTime
            val endTime = settingsPO.endTime
            // With no style, the name becomes "" but styleId stays null. That null later makes
            // toHashMap throw and makes toDataTable store "".
            val style = settingsPO.inspectionStyle?.name ?: ""
            val styleId = settingsPO.inspectionStyle?.objectId
            val inspectionType1 = settingsPO.inspectionType?.name ?: ""
            val settingTempId = tempId ?: UUID.randomUUID().toString()

            // Optional keys are read with safe casts, so a missing key or a value of another type
            // falls back to the default rather than throwing.
            val isPublished=settingsPO["publish"] as? Boolean ?: false
            val isLocked=settingsPO["locked"] as? Boolean ?: false

            val aqlType = settingsPO["aqlType"] as? String ?: ""
            val inspectionLevel = settingsPO["inspectionLevel"] as? String ?: ""
            // `as? Int` matches only a boxed Integer; a Long or Double under this key gives 0.
            val shipmentQty = settingsPO["shipmentQty"] as? Int ?: 0
            val acceptanceLevel = settingsPO["acceptanceLevel"] as? String ?: ""
            val aqlRate = settingsPO["aqlRate"] as? Double ?: 0.0
            // Any Number is accepted here, so a stored 2 (Integer) becomes 2.0. aqlRate above
            // needs a real Double, so a stored 1 there gives 0.0.
            val conversionValue = (settingsPO["conversionValue"] as? Number)?.toDouble() ?: 0.0
            val sampleSize = settingsPO["sampleSize"] as? Int ?: 0
            val aqlAc = settingsPO["aqlAc"] as? Int ?: 0
            val aqlRe = settingsPO["aqlRe"] as? Int ?: 0

            return InspectionSetting(
                    checkType = checkType,
                    reportTag = reportTag,
                    numOfInspector = numOfInspector,
                    inspectionDate = inspectionDate,
                    acceptableLevel = acceptableLevel,
                    extractionRate = extractionRate,
                    startTime = startTime,
                    endTime = endTime,
                    style = style,
                    styleId = styleId,
                    inspectionType = inspectionType1,
                    id = id,
                    tempId = settingTempId,
                    isSynced = synced,
                    inspectionStyle = inspectionStyle,
                    inspectionTypeObj = inspectionType,
                    isPublished=isPublished,
                    isLocked=isLocked,
                    aqlType = aqlType,
                    inspectionLevel = inspectionLevel,
                    shipmentQty = shipmentQty,
                    acceptanceLevel = acceptanceLevel,
                    aqlRate = aqlRate,
                    conversionValue = conversionValue,
                    sampleSize = sampleSize,
                    aqlAc = aqlAc,
                    aqlRe = aqlRe

            )
        }


        @JvmField
        val CREATOR: Creator<InspectionSetting> = object : Creator<InspectionSetting> {
            // Reads must follow writeToParcel field by field; moving or dropping one read misreads
            // every field after it.
            override fun createFromParcel(parcel: Parcel): InspectionSetting {
                return InspectionSetting(
                        checkType = parcel.readString(),
                        reportTag = parcel.readInt(),
                        numOfInspector = parcel.readInt(),
                        inspectionDate = parcel.readLong(),
                        acceptableLevel = if (parcel.readInt() != 0) parcel.readDouble() else null,
                        extractionRate = if (parcel.readInt() != 0) parcel.readDouble() else null,
                        startTime = parcel.readString(),
                        endTime = parcel.readString(),
                        style = parcel.readString(),
                        styleId = parcel.readString(),
                        inspectionType = parcel.readString(),
                        id = parcel.readString(),
                        tempId = parcel.readString(),
                        isSynced = parcel.readInt() != 0,
                        inspectionStyle = if (parcel.readInt() != 0) InspectionStyleModel.CREATOR.createFromParcel(parcel) else null,
                        inspectionTypeObj = if (parcel.readInt() != 0) InspectionType.CREATOR.createFromParcel(parcel) else null,
                        isPublished = parcel.readInt() != 0,
                        isLocked = parcel.readInt() != 0,
                        lastUpdate = if (parcel.readInt() != 0) parcel.readLong() else null,
                        aqlType = parcel.readString(),
                        inspectionLevel = parcel.readString(),
                        shipmentQty = parcel.readInt(),
                        acceptanceLevel = parcel.readString(),
                        aqlRate = parcel.readDouble(),
                        conversionValue = parcel.readDouble(),
                        sampleSize = parcel.readInt(),
                        aqlRe = parcel.readInt(),
                        aqlAc = parcel.readInt()

                )
            }

            // Used by the Parcelable machinery to allocate arrays; the slots start as null.
            override fun newArray(size: Int): Array<InspectionSetting?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a 1/0 flag telling whether the value follows.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order of writes from here down is the format that CREATOR.createFromParcel reads
        // back.
        parcel.writeString(this.checkType)
        parcel.writeInt(this.reportTag)
        parcel.writeInt(this.numOfInspector)
        parcel.writeLong(this.inspectionDate)
        if (this.acceptableLevel != null) {
            parcel.writeInt(1)
            parcel.writeDouble(this.acceptableLevel!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.extractionRate != null) {
            parcel.writeInt(1)
            parcel.writeDouble(this.extractionRate!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.startTime)
        parcel.writeString(this.endTime)
        parcel.writeString(this.style)
        parcel.writeString(this.styleId)
        parcel.writeString(this.inspectionType)
        parcel.writeString(this.id)
        parcel.writeString(this.tempId)
        parcel.writeInt(if (isSynced) 1 else 0)
        if (this.inspectionStyle != null) {
            parcel.writeInt(1)
            // The nested model writes its own fields into this parcel, right after the 1 flag,
            // using flags 0.
            this.inspectionStyle!!.writeToParcel(parcel, 0)
        } else
            parcel.writeInt(0)
        if (this.inspectionTypeObj != null) {
            parcel.writeInt(1)
            this.inspectionTypeObj!!.writeToParcel(parcel, 0)
        } else
            parcel.writeInt(0)
        parcel.writeInt(if (this.isPublished) 1 else 0)
        parcel.writeInt(if (this.isLocked) 1 else 0)
        // lastUpdate is kept only across the parcel; the other conversions in this class drop it.
        if (this.lastUpdate != null) {
            parcel.writeInt(1)
            parcel.writeLong(this.lastUpdate!!)
        } else
            parcel.writeInt(0)

        // The AQL fields are non-null, so they are written without presence flags.
        parcel.writeString(aqlType)
        parcel.writeString(inspectionLevel)
        parcel.writeInt(shipmentQty)
        parcel.writeString(acceptanceLevel)
        parcel.writeDouble(aqlRate)
        parcel.writeDouble(conversionValue)
        parcel.writeInt(sampleSize)
        // aqlRe goes before aqlAc; createFromParcel reads them in this same order.
        parcel.writeInt(aqlRe)
        parcel.writeInt(aqlAc)
    }
}
