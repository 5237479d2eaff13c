/*
 * Writes group style and SKU data, received as key-value maps, into the local database through the
 * app's DAOs. Each update first calls a delete with the style id, then inserts records built from
 * the map. updateSKU is a suspend function, while updateStyle is a plain function. When the style
 * carries a template ParseObject, updateStyle also hands it to TemplateDataRepository.
 */
package co.jp.quarorix.idas.data.local

import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.datatables.GroupStylesDataTable
import co.jp.quarorix.idas.datatables.SKUDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.DefectFormatModel
import co.jp.quarorix.idas.model.internal.DefectFormatPO
import co.jp.quarorix.idas.model.internal.ReportCountDataModel
import co.jp.quarorix.idas.repositories.TemplateDataRepository

import com.parse.ParseObject
import com.parse.ParseUser

import java.util.ArrayList
import java.util.HashMap

class GroupStyleLocalDataSource {
    suspend fun updateSKU(skuList: ArrayList<HashMap<String, Any>>, styleId: String) {
        val skuTable = AppDatabase.getAppDataBase(App.context).skuDataDao()
        skuTable.deleteStyleSku(styleId)

        // Each map must hold id, color, size, sortOrder and status with exactly the cast types. A
        // missing key or a value of another type throws partway through the loop, after the delete
        // has already run.
        for (item in skuList) {
            val newSKURecord = SKUDataTable().apply {
                id = item["id"] as String
                this.color = item["color"] as String
                this.size = item["size"] as String
                this.sortOrder = item["sortOrder"] as Int
                this.status = item["status"] as Boolean
                this.groupStyle = styleId
                // access is optional and falls back to "--".
                this.access = (item["access"] as String?) ?: "--"
            }

            println("Sku inserted at: ${skuTable.insertSku(newSKURecord)}")
        }
    }

    fun updateStyle(style: java.util.HashMap<String, Any>) {
        val templateList = arrayListOf<ParseObject>()
        val groupTable = AppDatabase.getAppDataBase(App.context).groupStylesDao()
        groupTable.deleteGroupStyles(style["id"] as String)

        var defectFormatData: DefectFormatModel? = null
        // A defectFormat of any other type, or no defectFormat at all, leaves the format null.
        if (style["defectFormat"] is DefectFormatPO) {
            val defectParse = style["defectFormat"] as DefectFormatPO
            defectFormatData = DefectFormatModel(
                defectParse.objectId,
                defectParse.getName(),
                defectParse.createdAt.time,
                defectParse.updatedAt.time)
        }

        var reportCountData: ReportCountDataModel? = null
        // The count map is optional, but once it is present all four counts must be Int values.
        val reportCountDataTemp = style["reportCountData"] as HashMap<*, *>?
        if (reportCountDataTemp != null) {
            reportCountData = ReportCountDataModel(reportCountDataTemp["p100_Inspection_count"] as Int,
                reportCountDataTemp["Random_Inspection_count"] as Int,
                reportCountDataTemp["AQL_Inspection_count"] as Int,
                reportCountDataTemp["Inline_Inspection_count"] as Int
            )
        }

        // group, name, id and styleNo are required. Fields read with as? become null when they are
        // absent or of another type.
        val group = style["group"] as ParseObject

        val newGroupStyleRecord = GroupStylesDataTable().apply {
            name = style["name"] as String
            groupId = group.objectId
            this.group = group.get("name") as String
            material = style["material"] as? String
            quantityPerPerson = style["perPersonQty"] as? Int
            responsibleUser = style["responsible"] as? String
            quantity = style["quantity"] as? Int
            id = style["id"] as String
            isSynced = true
            styleNo = style["styleNo"] as String
            (style["template"] as ParseObject?)?.objectId?.let { template = it }
            // ParseUser.getCurrentUser() returns null when no user is logged in, so this step
            // needs a signed-in session.
            userId = ParseUser.getCurrentUser().objectId
            inspectFrom = (style["inspectFrom"] as String?) ?: ""
            inspectTo = (style["inspectTo"] as String?) ?: ""
            // inspectionTypes must be present as a list of strings.
            inspectionType = Converters.fromStringList(style["inspectionTypes"] as List<String>)
            defectFormat = defectFormatData
            acceptableLevel = style["acceptableLevel"] as String?
            extractionRate = style["extractionRate"] as String?
            access = style["access"] as String?
            this.reportCountData = reportCountData
        }

        // The template goes to TemplateDataRepository as a one-element list, and only after the
        // style row has been inserted.
        if (style["template"] != null)
            templateList.add(style["template"] as ParseObject)

        groupTable.insertStyles(newGroupStyleRecord)
        if (templateList.size > 0)
            TemplateDataRepository(App.appContext).insertTemplates(templateList)
    }
}
