package co.jp.quarorix.idas.sync

import android.app.Service
import android.content.Intent
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.data.local.PercentageLocalDataSource
import co.jp.quarorix.idas.data.local.addInspectionReport
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.FactoryLinesModel
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.InspectionStyleModel
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.network.NetworkClient
import co.jp.quarorix.idas.repositories.ReportSettingsLocalDataSource
import com.parse.ParseCloud
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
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
    private val styleParams: Map<String, Any?>
    val type: ParseObject = ParseQuery.getQuery<ParseObject>("InspectionType").whereEqualTo("name", "100% Inspection").first

    init {
        val line = mapOf("name" to "Line 1", "status" to true, "cudStatus" to "create", "sortOrder" to 0, "access" to "rw")
        groupId = call("addGroup", mapOf("name" to "Sync group", "workTimeFrom" to "08:00", "workTimeTo" to "17:00",
            "factoryLines" to listOf(line), "groupUsers" to emptyList<Any>(), "inspectionLevel" to "II",
            "conversionValue" to "1.0", "reportLanguages" to emptyList<Any>()))["id"] as String
        lineId = ((call("getGroup", mapOf("id" to groupId))["factoryLines"] as List<*>)[0] as Map<*, *>)["id"] as String
        val format = ((call("findDefectFormats", mapOf("group" to groupId))["result"] as List<*>)[0] as Map<*, *>)["value"] as String
        styleParams = mapOf("name" to "Shirt", "styleNo" to "S-1", "inspectFrom" to "", "inspectTo" to "",
            "group" to groupId, "responsible" to "", "material" to "", "inspectionTypes" to listOf(type.objectId),
            "defectFormat" to format, "extractionRate" to 10, "acceptableLevel" to 5)
        styleId = (call("addStyle", styleParams + ("skus" to listOf(mapOf("color" to "Red", "cudStatus" to "create",
            "access" to "rw", "sizes" to listOf(mapOf("name" to "M", "sortOrder" to 0, "status" to true,
                "cudStatus" to "create", "access" to "rw"))))))["parseObj"] as ParseObject).objectId
        skuId = ((call("getStyleSku", mapOf("id" to styleId))["skus"] as List<*>)[0] as Map<*, *>)["id"] as String
        defectItem = ParseQuery.getQuery<ParseObject>("DefectItem")
            .whereEqualTo("defectFormat", ParseObject.createWithoutData("DefectFormat", format)).first
    }

    /** The group's super user deletes the style's SKU and the group's factory line, through the style and group editors' calls. */
    fun deleteSkuAndLine() {
        call("editStyle", styleParams + mapOf("id" to styleId, "skus" to listOf(mapOf("color" to "Red", "cudStatus" to "update",
            "access" to "rw", "sizes" to listOf(mapOf("id" to skuId, "name" to "M", "sortOrder" to 0, "status" to true, "cudStatus" to "delete"))))))
        call("editGroup", mapOf("id" to groupId, "name" to "Sync group", "workTimeFrom" to "08:00", "workTimeTo" to "17:00",
            "factoryLines" to listOf(mapOf("id" to lineId, "name" to "Line 1", "status" to true, "cudStatus" to "delete", "sortOrder" to 0))))
    }

    /** A setting saved as the report-settings screen saves it; returns it for its reports. */
    fun setting(reportTag: Int = 1, date: Long = Date().time): InspectionSetting {
        val style = InspectionStyleModel(styleId, "Shirt", "S-1", null, "active", null, "Sync group", "", "10", "5", groupId)
        val setting = InspectionSetting("Final", reportTag, 1, date, 5.0, 10.0, "08:00", "17:00", null, styleId,
            type.getString("name")!!, null, UUID.randomUUID().toString(), false, style,
            InspectionType(type.getString("name"), null, true, 1, type.objectId))
        runBlocking(Dispatchers.IO) { ReportSettingsLocalDataSource(app).insertInspectionData(setting, false) }
        return setting
    }

    /** A report saved as the inspection screens save it (a defect with its marked photo, or a quantity). */
    fun report(setting: InspectionSetting, defectId: String? = null, sku: String = skuId, line: String = lineId,
               photo: Boolean = false): String {
        val tempId = UUID.randomUUID().toString()
        val defect = defectId?.let { DefectItemModel(it, "Defect", 1, "category") }
        val image = if (photo) File(app.filesDir, "$tempId.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }.path else null
        val history = InspectionHistory(quantity = "3", reportType = if (defect != null) "B-GRADE" else "A-GRADE",
            inspectionSetting = setting, tempId = tempId, inspectionSettingTempId = setting.tempId, defectItem = defect,
            skuItem = SKUItem(sku, "Red", true, "M", 0), factoryLines = FactoryLinesModel(line, "Line 1", true),
            factoryLinesId = line, checkType = setting.checkType, defectImageLocalUrl = image, markerX = 0.5, markerY = 0.25)
        runBlocking { PercentageLocalDataSource(app).addInspectionReport(history, null) }
        return tempId
    }

    /** The setting's row as Room holds it now (looked up as the report-settings screen looks it up). */
    fun row(setting: InspectionSetting) = runBlocking(Dispatchers.IO) {
        AppDatabase.getAppDataBase(app).inspectionDataDao()
            .getInspectionDataByParams(setting.reportTag, setting.inspectionDate, setting.inspectionType, setting.styleId!!)!!
    }

    /** The report's row as Room holds it now. */
    fun history(tempId: String) = runBlocking(Dispatchers.IO) {
        AppDatabase.getAppDataBase(app).inspectionHistoryDataDao().getInspectionHistoryRecordByTempId(tempId)!!
    }

    companion object {
        /** Process-wide state a new app process starts without: the open database and the upload flag. */
        fun freshProcess() {
            AppDatabase.setINSTANCE(null)
            SyncDataService.isSyncActive = false
        }

        @Suppress("UNCHECKED_CAST")
        fun call(name: String, params: Map<String, Any?>): Map<String, Any?> =
            ParseCloud.callFunction<Map<String, Any?>>(name, params)

        /** The backend's admin side (REST with the master key, loopback only), as its web console changes records. */
        fun admin(method: String, path: String, body: JSONObject? = null): JSONObject {
            val connection = URL("${NetworkClient.backendUrl}$path").openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.setRequestProperty("X-Parse-Application-Id", NetworkClient.BACKEND_APP_ID)
            connection.setRequestProperty("X-Parse-Master-Key", "idas-local-master-key")
            connection.setRequestProperty("Content-Type", "application/json")
            body?.let { json -> connection.doOutput = true; connection.outputStream.use { it.write(json.toString().toByteArray()) } }
            check(connection.responseCode == 200) { connection.errorStream?.reader()?.readText() ?: "HTTP ${connection.responseCode}" }
            return JSONObject(connection.inputStream.reader().readText())
        }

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
