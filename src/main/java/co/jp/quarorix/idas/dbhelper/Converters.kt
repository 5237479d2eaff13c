/*
 * Converts between stored column values and app model objects. Almost every converter either turns
 * a model, list or map into a JSON string with Gson, or parses such a string back. When parsing,
 * it passes a TypeToken so Gson knows the full generic target type despite erasure. A fresh Gson
 * instance is built on every call, so no state is shared between converters. Reading a column back
 * depends on a converter whose target type accepts the JSON shape that was written. Two instance
 * methods at the end map Date to and from epoch milliseconds instead of JSON.
 */
package co.jp.quarorix.idas.dbhelper

import androidx.room.TypeConverter

import co.jp.quarorix.idas.datatables.FactoryLineDataTable
import co.jp.quarorix.idas.datatables.GroupsDataTable
import co.jp.quarorix.idas.datatables.InspectionDataTable
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectFormatModel
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.DefectItemPO
import co.jp.quarorix.idas.model.internal.FactoryLinesModel
import co.jp.quarorix.idas.model.internal.FavouriteUser
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.InspectionComment
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.InspectionReportHistory
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.InspectionStyleModel
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.ReportCountDataModel
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.model.internal.SummaryInspectionDetailModel
import co.jp.quarorix.idas.model.internal.Translation

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlin.jvm.JvmStatic

class Converters {

    companion object {
        @TypeConverter
        fun fromGroupDataList(list:List<GroupsDataTable>):String{
            // Gson writes each element as a JSON object built by reflection over its fields. An
            // empty list becomes "[]".
            return Gson().toJson(list)
        }


        @TypeConverter
        fun fromFactoryLinesDataList(list: List<FactoryLineDataTable>):String{
            return Gson().toJson(list)
        }

        @TypeConverter
        @JvmStatic
        fun fromStringList(list: List<String>): String {
            return Gson().toJson(list)
        }
        @TypeConverter
        @JvmStatic
        fun fromListString(value: String): List<String> {
            // The anonymous TypeToken subclass keeps List<String> at runtime, so Gson knows the
            // element type it must build.
            val listType = object : TypeToken<List<String>>() {}.type
            return Gson().fromJson(value, listType)
        }
        @TypeConverter
        fun fromStringUser(value:String):List<Group>{
            // Reads a JSON array whose objects are mapped onto Group fields by name.
            val listType = object : TypeToken<List<Group>>() {}.type
            return Gson().fromJson(value, listType)
        }
        @TypeConverter
        fun fromInspectionSettingTable(inspectionData:InspectionDataTable):String{
            // Writes every field of the InspectionDataTable, not just setting-related ones.
            return Gson().toJson(inspectionData)
        }
        @TypeConverter
        fun fromStringInspectionSetting(value:String):InspectionSetting{
            // Parses into InspectionSetting, not InspectionDataTable. JSON keys matching
            // InspectionSetting field names fill those fields, and Gson ignores the other keys.
            val listType = object : TypeToken<InspectionSetting>() {}.type
            return Gson().fromJson(value, listType)
        }

        @TypeConverter
        inline fun <reified T> fromDataTableToString(data: T): String{
            return Gson().toJson(data)
        }

        @TypeConverter
        inline fun <reified T> fromStringToObject(value: String): T{

            // The token captures the type supplied at the call site. For example,
            // fromStringToObject<List<SKUItem>>(json) builds SKUItem elements, not generic maps.
            val listType = object : TypeToken<T>(){}.type
            return Gson().fromJson(value, listType)

        }

        @TypeConverter
        fun fromStringToHistoryRecords(value:String):List<InspectionReportHistory>{
            val listType = object : TypeToken<List<InspectionReportHistory>>() {}.type
            return Gson().fromJson(value, listType)
        }

        @TypeConverter
        fun fromStringToHistory(value:String):MutableList<InspectionHistory>{
            // The token asks for a List, and Gson builds an ArrayList for that, so the MutableList
            // returned is mutable at runtime.
            val listType = object : TypeToken<List<InspectionHistory>>() {}.type
            return Gson().fromJson(value, listType)
        }
        @TypeConverter
        @JvmStatic
        fun fromStringToSettings(value:String):List<InspectionSetting>{
            // Each JSON object in the array becomes one InspectionSetting, in array order.
            val listType = object : TypeToken<List<InspectionSetting>>() {}.type
            return Gson().fromJson(value, listType)
        }
        @TypeConverter
        fun fromStringToSkus(value:String):List<SKUItem>{
            val listType = object : TypeToken<List<SKUItem>>() {}.type
            return Gson().fromJson(value, listType)
        }

        @TypeConverter
        @JvmStatic
        fun fromDefectItemToString(value: DefectItemModel?):String{
            // Gson writes a null model as the four-character text "null", so a null value still
            // produces a String.
            return Gson().toJson(value)
        }

        @TypeConverter
        @JvmStatic
        fun fromStringToDefectItem(value: String?) :DefectItemModel?{
            // Gson returns null for a null input string and for the text "null". So the round trip
            // through fromDefectItemToString(null) comes back as null.
            val listType = object : TypeToken<DefectItemModel>() {}.type
            return Gson().fromJson(value, listType)
        }
        @TypeConverter
        @JvmStatic
        fun fromStringToDefectItems(value: String?) :List<DefectItemModel>?{
            val listType = object : TypeToken<List<DefectItemModel>>() {}.type
            // Same null handling as the single item: a null or "null" input gives null instead of
            // a list.
            return Gson().fromJson(value, listType)
        }
        @TypeConverter
        @JvmStatic
        fun fromInspectionSettingToString(value: InspectionSetting?):String{
            // Paired with fromStringToInspectionSetting below, which reads this output back as the
            // same type.
            return Gson().toJson(value)
        }
        @TypeConverter
        @JvmStatic
        fun fromStringToInspectionSetting(value: String?): InspectionSetting?{
            val listType = object : TypeToken<InspectionSetting>() {}.type
            // Same parse as fromStringInspectionSetting, but this version accepts a nullable input
            // and returns a nullable result.
            return Gson().fromJson(value,listType)
        }

        @TypeConverter
        @JvmStatic
        fun fromInspectionCommentToString(value: InspectionComment?):String{
            return Gson().toJson(value)
        }
        @TypeConverter
        @JvmStatic
        fun fromStringToInspectionComment(value: String?):InspectionComment?{
            val listType = object : TypeToken<InspectionComment>() {}.type
            // Maps JSON keys onto InspectionComment fields by name. Missing keys leave those
            // fields at Gson's defaults.
            return Gson().fromJson(value,listType)
        }
        @TypeConverter
        @JvmStatic
        fun fromSkuItemToString(value: SKUItem?):String{
            return Gson().toJson(value)
        }
        @TypeConverter
        @JvmStatic
        fun fromStringToSkuItem(value: String?):SKUItem?{
            val listType = object : TypeToken<SKUItem>() {}.type
            // Reads one SKUItem, whereas fromStringToSkus reads an array of them.
            return Gson().fromJson(value, listType)
        }

        @TypeConverter
        @JvmStatic
        fun fromStyleModelToString(value: InspectionStyleModel?):String{
            return Gson().toJson(value)
        }
        @TypeConverter
        @JvmStatic
        fun fromStringToStyleModel(value: String?):InspectionStyleModel?{
            val listType = object : TypeToken<InspectionStyleModel>() {}.type
            return Gson().fromJson(value, listType)
        }

        @TypeConverter
        @JvmStatic
        fun fromInspectionTypeToString(value: InspectionType?):String{
            return Gson().toJson(value)
        }

        @TypeConverter
        @JvmStatic
        fun fromStringToInspectionType(value:String?):InspectionType?{
            val listType = object : TypeToken<InspectionType>() {}.type
            // Only JSON written with a shape compatible with InspectionType's fields fills it.
            return Gson().fromJson(value, listType)
        }

        @TypeConverter
        fun fromStringToDefectCategory(value: String?):List<DefectCategory>?{
            val listType = object : TypeToken<List<DefectCategory>>() {}.type
            // The category list is parsed as a JSON array, one DefectCategory per element.
            return Gson().fromJson(value, listType)
        }

        @TypeConverter
        fun fromDefectItemPO(defectItem: DefectItemPO?): String {

            // There is no matching parse method for DefectItemPO in this class.
            return Gson().toJson(defectItem)
        }

        @TypeConverter
        fun fromStringFactoryLines(value: String): List<FactoryLinesModel> {
            val listType = object : TypeToken<List<FactoryLinesModel>>() {}.type
            // The input must be a JSON array. Each object becomes one FactoryLinesModel.
            return Gson().fromJson(value,listType)
        }

        @TypeConverter
        @JvmStatic
        fun fromFactoryLinesModelToString(value: FactoryLinesModel?): String {
            return Gson().toJson(value)
        }

        @TypeConverter
        @JvmStatic
        fun fromStringFactoryLinesModel(value: String): FactoryLinesModel? {
            val listType = object : TypeToken<FactoryLinesModel>() {}.type
            // The parameter is non-null, but a stored "null" text still parses to null, which is
            // why the return type is nullable.
            return Gson().fromJson(value,listType)
        }

        @TypeConverter
        @JvmStatic
        fun fromDefectFormatModelToString(value: DefectFormatModel?): String {
            return Gson().toJson(value)
        }

        @TypeConverter
        @JvmStatic
        fun fromStringDefectFormatModel(value: String): DefectFormatModel? {
            val listType = object : TypeToken<DefectFormatModel>() {}.type
            // Reads one DefectFormatModel object, matching fromDefectFormatModelToString's output.
            return Gson().fromJson(value,listType)
        }

        @TypeConverter
        @JvmStatic
        fun fromReportCountModelToString(value: ReportCountDataModel?): String {
            return Gson().toJson(value)
        }

        @TypeConverter
        @JvmStatic
        fun fromStringReportCountModel(value: String): ReportCountDataModel? {
            val listType = object : TypeToken<ReportCountDataModel>() {}.type
            // Reads back the single object written by fromReportCountModelToString.
            return Gson().fromJson(value,listType)
        }

        @TypeConverter
        @JvmStatic
        fun fromStringToFavouriteUsers(value:String?):ArrayList<FavouriteUser>?{
            val listType = object : TypeToken<List<FavouriteUser>>() {}.type
            // The token says List, but Gson creates an ArrayList for it, which matches the
            // declared ArrayList return.
            return Gson().fromJson(value, listType)
        }

        @TypeConverter
        @JvmStatic
        fun fromStringToTranslations(value: String?):HashMap<String,Translation>?{
            // JSON object keys become map keys and each value becomes a Translation. For example,
            // {"en":{...},"ja":{...}} yields a two-entry HashMap.
            val mapType = object : TypeToken<HashMap<String,Translation>>() {}.type
            return Gson().fromJson(value, mapType)
        }

        @TypeConverter
        @JvmStatic
        fun fromHashMapToString(value:HashMap<String,Translation>?): String {
            // String keys are written as JSON object property names, so this output parses back
            // through fromStringToTranslations.
            return Gson().toJson(value)
        }

        @TypeConverter
        @JvmStatic
        fun fromSummaryDetailToString(value: ArrayList<SummaryInspectionDetailModel>?): String {
            // A null list is written as "null", and an empty list as "[]".
            return Gson().toJson(value)
        }

        @TypeConverter
        @JvmStatic
        fun fromStringToSummaryDetail(value:String): ArrayList<SummaryInspectionDetailModel>?{
            // The token names ArrayList directly, so Gson builds exactly the declared collection
            // type.
            val listType = object : TypeToken<ArrayList<SummaryInspectionDetailModel>>() {}.type
            return Gson().fromJson(value, listType)
        }
    }
    /**
     * This is an instance member, not part of the companion, so calling it needs a Converters
     * instance. A stored millisecond count becomes a Date, and null stays null.
     */
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        // For example, 0 gives the Date at the epoch start, 1970-01-01T00:00:00Z.
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        // Date.time is epoch milliseconds, so converting back through fromTimestamp gives an equal
        // Date with no loss.
        return date?.time
    }
}
