package co.jp.quarorix.idas.sync

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.data.local.PercentageLocalDataSource
import co.jp.quarorix.idas.data.local.addInspectionReport
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.FactoryLinesModel
import co.jp.quarorix.idas.model.internal.InspectionComment
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.InspectionStyleModel
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.repositories.ReportSettingsLocalDataSource
import co.jp.quarorix.idas.ui.activity.DisplaySettingActivity
import com.parse.ParseCloud
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Date
import java.util.UUID

/** A group and style made through the backend's own cloud functions, and inspections stored as the screens store them. */
class SyncFixture {
    val app get() = AppDriver.app
    val groupId: String
    val lineId: String
    val styleId: String
    val skuId: String
    val defectItem: ParseObject
    private val format: String
    val type = type("100% Inspection")
    private fun type(name: String): ParseObject = ParseQuery.getQuery<ParseObject>("InspectionType").whereEqualTo("name", name).first

    init {
        val made = InspectionStart.groupWithStyle("100% Inspection")
        groupId = made.groupId
        styleId = made.styleId
        skuId = made.skuIds.single()
        lineId = ((call("getGroup", mapOf("id" to groupId))["factoryLines"] as List<*>)[0] as Map<*, *>)["id"] as String
        format = ((call("findDefectFormats", mapOf("group" to groupId))["result"] as List<*>)[0] as Map<*, *>)["value"] as String
        defectItem = ParseQuery.getQuery<ParseObject>("DefectItem")
            .whereEqualTo("defectFormat", ParseObject.createWithoutData("DefectFormat", format)).first
    }

    /** The group's super user deletes the style's SKU and the group's factory line, through the style and group editors' calls. */
    fun deleteSkuAndLine() {
        call("editStyle", mapOf("id" to styleId, "name" to "Shirt", "styleNo" to "S-1", "group" to groupId,
            "inspectionTypes" to listOf(type.objectId), "defectFormat" to format, "extractionRate" to 10, "acceptableLevel" to 5,
            "skus" to listOf(mapOf("color" to "Red", "cudStatus" to "update", "access" to "rw", "sizes" to listOf(mapOf("id" to skuId, "name" to "M", "sortOrder" to 0, "status" to true, "cudStatus" to "delete"))))))
        call("editGroup", mapOf("id" to groupId, "name" to "Group A", "workTimeFrom" to "08:00", "workTimeTo" to "17:00",
            "factoryLines" to listOf(mapOf("id" to lineId, "name" to "Line 1", "status" to true, "cudStatus" to "delete", "sortOrder" to 0))))
    }

    /** A setting saved as the report-settings screen saves it; returns it for its reports. */
    fun setting(reportTag: Int = 1, typeName: String = "100% Inspection", date: Long = Date().time): InspectionSetting {
        val type = type(typeName)
        val style = InspectionStyleModel(styleId, "Shirt", "S-1", null, "active", null, "Group A", "", "10", "5", groupId)
        val setting = InspectionSetting("Final", reportTag, 1, date, 5.0, 10.0, "08:00", "17:00", null, styleId,
            type.getString("name")!!, null, UUID.randomUUID().toString(), false, style,
            InspectionType(type.getString("name"), null, true, 1, type.objectId))
        runBlocking(Dispatchers.IO) { ReportSettingsLocalDataSource(app).insertInspectionData(setting, false) }
        return setting
    }

    /** A report saved as the inspection screens save it (a defect with its marked photo, or a quantity; a comment with its photo). */
    fun report(setting: InspectionSetting, defectId: String? = null, sku: String = skuId, line: String = lineId,
               photo: Boolean = false, comment: String? = null, quantity: String = "3", type: String? = null): String {
        val history = history(setting, defectId, sku, line, photo, comment, quantity, type)
        val tempId = history.tempId!!
        if (setting.inspectionType == "Inline Inspection" && type == null) {
            PercentageLocalDataSource(app).saveHistory(arrayListOf(history), null)
            check(AppDriver.waitFor { stored(tempId) != null })
        } else runBlocking { PercentageLocalDataSource(app).addInspectionReport(history, null) }
        return tempId
    }

    /** One garment of an inline inspection as its screens store it: the quantity loaded (as the loading count saves
     *  it), then its marked defects (quantity "0") in one save, as the defect-marking screen saves them. */
    fun inlineGarment(setting: InspectionSetting, loaded: Int, defects: Int) {
        report(setting, quantity = "$loaded", type = "LOADING-QUANTITY")
        val marks = ArrayList(List(defects) { history(setting, defectItem.objectId, quantity = "0") })
        PercentageLocalDataSource(app).saveHistory(marks, null)
        check(AppDriver.waitFor { stored(marks.last().tempId!!) != null })
    }

    private fun history(setting: InspectionSetting, defectId: String?, sku: String = skuId, line: String = lineId,
                        photo: Boolean = false, comment: String? = null, quantity: String, type: String? = null): InspectionHistory {
        val tempId = UUID.randomUUID().toString()
        val defect = defectId?.let { DefectItemModel(it, "Defect", 1, "category") }
        val image = if (photo) File(app.filesDir, "$tempId.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }.path else null
        val commentPhoto = File(app.filesDir, "$tempId-comment.jpg").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        return InspectionHistory(quantity = quantity, reportType = type ?: if (defect != null) "B-GRADE" else "A-GRADE",
            inspectionSetting = setting, tempId = tempId, inspectionSettingTempId = setting.tempId, defectItem = defect,
            skuItem = SKUItem(sku, "Red", true, "M", 0), factoryLines = FactoryLinesModel(line, "Line 1", true),
            factoryLinesId = line, checkType = setting.checkType, defectImageLocalUrl = image, markerX = 0.5, markerY = 0.25,
            inspectionComment = comment?.let { InspectionComment(it, commentPhoto.path, updatedAt = Date().time) })
    }

    /** The setting's row as Room holds it now (looked up as the report-settings screen looks it up). */
    fun row(setting: InspectionSetting) = runBlocking(Dispatchers.IO) {
        AppDatabase.getAppDataBase(app).inspectionDataDao()
            .getInspectionDataByParams(setting.reportTag, setting.inspectionDate, setting.inspectionType, setting.styleId!!)!!
    }

    /** The report's row as Room holds it now. */
    fun history(tempId: String) = stored(tempId)!!

    private fun stored(tempId: String) = runBlocking(Dispatchers.IO) {
        AppDatabase.getAppDataBase(app).inspectionHistoryDataDao().getInspectionHistoryRecordByTempId(tempId)
    }

    companion object {
        /** Process-wide state a new app process starts without: the open database, the upload flag, and the
         *  settings screen's "in front" flag (earlier tests leave their activities unstopped). */
        fun freshProcess() {
            AppDatabase.setINSTANCE(null)
            SyncDataService.isSyncActive = false
            DisplaySettingActivity.active = false
        }

        @Suppress("UNCHECKED_CAST")
        fun call(name: String, params: Map<String, Any?>): Map<String, Any?> =
            ParseCloud.callFunction<Map<String, Any?>>(name, params)

        /** The next service of the class the app has started, waiting for it (other started services are passed over). */
        fun startedService(cls: Class<out Service>): Intent {
            var found: Intent? = null
            AppDriver.waitFor {
                generateSequence { shadowOf(AppDriver.app).nextStartedService }.firstOrNull { it.component?.className == cls.name }
                    ?.let { found = it }
                found != null
            }
            return found ?: error("${cls.simpleName} not started")
        }

        /** Runs the upload sync the app started, as Android would. */
        fun runStartedUpload() {
            val intent = startedService(SyncDataService::class.java)
            Robolectric.buildService(SyncDataService::class.java, intent).create().startCommand(0, 1)
        }
    }
}
