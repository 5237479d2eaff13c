package co.jp.quarorix.idas

import android.app.Activity
import android.app.AlertDialog
import android.app.Service
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.intentservices.GroupsIntentService
import com.parse.ParseCloud
import com.parse.ParseObject
import com.parse.ParseQuery
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog

/**
 * The way to an inspection as a signed-in user takes it: a group and style made through the backend's own
 * cloud functions, then Home -> group card -> GroupsActivity (group sync) -> the group -> GroupDetailActivity
 * (style sync) -> the style -> the chosen inspection type -> ReportSettingsActivity.
 */
object InspectionStart {
    class Setup(val groupId: String, val styleId: String, val skuIds: List<String>)

    /** A group (line "Line 1", or the lines named) with a style (SKU Red/M) open to the named inspection types. */
    @Suppress("UNCHECKED_CAST")
    fun groupWithStyle(vararg types: String, lines: List<String> = listOf("Line 1")): Setup {
        val group = ParseCloud.callFunction<Map<String, Any>>("addGroup", hashMapOf("name" to "Group A",
            "workTimeFrom" to "08:00", "workTimeTo" to "17:00", "groupUsers" to listOf<Any>(), "inspectionLevel" to "II",
            "conversionValue" to "1", "reportLanguages" to listOf<Any>(), "factoryLines" to lines.mapIndexed { i, line -> hashMapOf("name" to line,
                "status" to true, "cudStatus" to "create", "sortOrder" to i, "access" to "rw") }))
        val groupId = group["id"] as String
        val typeIds = ParseQuery.getQuery<ParseObject>("InspectionType").whereContainedIn("name", types.toList()).find().map { it.objectId }
        val formats = ParseCloud.callFunction<Map<String, Any>>("findDefectFormats", hashMapOf("group" to groupId))["result"] as List<Map<String, Any>>
        val style = ParseCloud.callFunction<Map<String, Any>>("addStyle", hashMapOf("name" to "Shirt", "styleNo" to "S-1",
            "inspectFrom" to day(0), "inspectTo" to day(30), "group" to groupId, "responsible" to "", "material" to "", "inspectionTypes" to typeIds,
            "defectFormat" to formats[0]["value"], "extractionRate" to 10, "acceptableLevel" to 5, "skus" to listOf(hashMapOf("color" to "Red",
                "cudStatus" to "create", "access" to "rw", "sizes" to listOf(hashMapOf("name" to "M", "sortOrder" to 0, "status" to true,
                    "cudStatus" to "create", "access" to "rw"))))))
        val styleId = (style["parseObj"] as ParseObject).objectId
        val skus = ParseCloud.callFunction<Map<String, Any>>("getStyleSku", hashMapOf("id" to styleId))["skus"] as List<Map<String, Any>>
        return Setup(groupId, styleId, skus.map { it["id"] as String })
    }

    /** An inline template of four uploaded photos (MediaTemplate), set on the style; returns its id. */
    @Suppress("UNCHECKED_CAST")
    fun inlineTemplate(styleId: String): String {
        val sides = listOf("frontOutside", "backOutside", "frontInside", "backInside").associateWith { side ->
            val photo = java.io.ByteArrayOutputStream().also { android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
            val file = com.parse.ParseFile("$side.jpg", photo.toByteArray()).also { it.save() }
            ParseObject("MediaTemplate").apply { put("user", com.parse.ParseUser.getCurrentUser()); put("file", file); save() }.objectId
        }
        val template = ParseCloud.callFunction<Map<String, Any>>("addTemplate", HashMap<String, Any>(sides).apply {
            put("idasTemplate", false); put("name", "Template A") })["parseobj"] as ParseObject
        ParseCloud.callFunction<Map<String, Any>>("updateTemplateInStyle", hashMapOf("style" to styleId, "template" to template.objectId))
        return template.objectId
    }

    private fun day(offset: Int) = java.time.LocalDate.now().plusDays(offset.toLong()).toString()

    /** Rows of a Room table (the app's database). */
    fun count(table: String, where: String = "1"): Int =
        AppDatabase.getAppDataBase(AppDriver.app)!!.openHelper.readableDatabase.query("SELECT count(*) FROM $table WHERE $where")
            .use { it.moveToFirst(); it.getInt(0) }

    fun query(sql: String): String =
        AppDatabase.getAppDataBase(AppDriver.app)!!.openHelper.readableDatabase.query(sql).use { it.moveToFirst(); it.getString(0) }

    /** The running instance of each service class: a start reaches it, as on Android, until it stops itself. */
    private val running = HashMap<Class<*>, ServiceController<Service>>()

    /** Runs the services the app has started, as Android would, until none is left. */
    @Suppress("UNCHECKED_CAST")
    fun runStartedServices() {
        while (true) {
            val intent = shadowOf(AppDriver.app).nextStartedService ?: return
            val cls = Class.forName(intent.component!!.className) as Class<Service>
            val live = running[cls]?.takeIf { it.get().application === AppDriver.app && !shadowOf(it.get()).isStoppedBySelf }
            // an IntentService hands the intent to its worker thread
            (live?.withIntent(intent) ?: Robolectric.buildService(cls, intent).create().also { running[cls] = it }).startCommand(0, 1)
        }
    }

    /** The next activity the app starts, once it has started one. */
    fun next(): Activity {
        check(AppDriver.waitFor { shadowOf(AppDriver.app).peekNextStartedActivity() != null }) { "no activity started" }
        return AppDriver.followNext()!!
    }

    /** Opens a picker row and confirms the dialog it shows, wheels left where they open. */
    fun pick(activity: Activity, rowId: Int) {
        click(activity, rowId)
        AppDriver.idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
    }

    /** Finishes a started activity into the one that started it for a result, as Android would. */
    fun returnResult(child: Activity, parent: Activity) {
        check(AppDriver.waitFor { child.isFinishing }) { "${child.javaClass.simpleName} did not finish" }
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        AppDriver.idle()
    }

    /** From Home through a new setting (pickers left at their first values) to the inspection screen. */
    fun startInspection(typeName: String, fill: (Activity) -> Unit = {}): Activity {
        val settings = openReportSettings(typeName)
        for (row in listOf(R.id.check_layout, R.id.report_tag_layout, R.id.inspector_layout)) {
            if (settings.findViewById<View>(row).visibility == View.VISIBLE) pick(settings, row)
        }
        fill(settings)
        click(settings, R.id.submit_report_settings)
        val inspection = next() as androidx.appcompat.app.AppCompatActivity
        check(AppDriver.waitFor { inspection.supportFragmentManager.findFragmentById(R.id.container) != null }) { "no inspection screen" }
        return inspection
    }

    /** Picks the style's SKU through SKUItemActivity (result 1007). */
    fun pickSku(inspection: AppCompatActivity) {
        click(inspection, R.id.sku_layout)
        val skus = next()
        clickRow(skus.findViewById(R.id.sku_recycler_view))
        returnResult(skus, inspection)
    }

    /** Records a passed quantity through PassedFragment, which closes itself once the report is stored. */
    fun recordPassed(inspection: AppCompatActivity, quantity: String) {
        val host = inspection.supportFragmentManager.findFragmentById(R.id.container)!!
        click(inspection, R.id.passed_layout)
        AppDriver.idle()
        val passed = inspection.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        passed.findViewById<EditText>(R.id.qty_passed).setText(quantity)
        passed.findViewById<View>(R.id.done_btn).performClick()
        AppDriver.waitFor(5) { inspection.supportFragmentManager.findFragmentById(R.id.container) === host }
    }

    /** Records a B-grade quantity with the first defect item of DefectItemActivity (result 1003). */
    fun recordDefect(inspection: AppCompatActivity, quantity: String) {
        fun top() = inspection.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        click(inspection, R.id.b_grade_inspection_layout)
        AppDriver.idle()
        top().findViewById<EditText>(R.id.qty_passed).setText(quantity)
        top().findViewById<View>(R.id.select_defect_btn).performClick()
        AppDriver.idle()
        top().findViewById<View>(R.id.defect_selection_layout).performClick()
        val defects = next()
        clickRow(defects.findViewById(R.id.defect_item_recycle))
        returnResult(defects, inspection)
        top().findViewById<View>(R.id.submit_report_settings).performClick()
    }

    /** A pull on a SwipeRefreshLayout: its listener, as the gesture would call it. */
    fun pullToRefresh(layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout) {
        val f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        f.isAccessible = true
        layout.isRefreshing = true
        (f.get(layout) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** Clicks the row of a recycler view once it shows one. */
    fun clickRow(list: RecyclerView, position: Int = 0) {
        check(AppDriver.waitFor { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.childCount > position }) { "no row $position" }
        list.getChildAt(position).performClick()
    }

    /** Home (onHome runs there once its reference data is in) -> group card -> GroupsActivity (group sync) -> the first group -> GroupDetailActivity (style sync). */
    fun openGroupDetail(onHome: (Activity) -> Unit = {}): Activity {
        val home = AppDriver.startApp()
        check(AppDriver.waitFor { count("inspectiontypes") > 0 }) { "no inspection types" }
        onHome(home)
        click(home, R.id.group_card)
        val groups = AppDriver.followNext()!!
        runStartedServices()
        clickRow(groups.findViewById(R.id.group_recycler_view))
        val detail = AppDriver.followNext()!!
        runStartedServices()
        // The detail starts its style sync again when one ends without the group's details in Room; that one runs too.
        check(AppDriver.waitFor(60) {
            if (shadowOf(AppDriver.app).peekNextStartedService()?.component?.className == GroupsIntentService::class.java.name) runStartedServices()
            detail.findViewById<View>(R.id.group_styles_list) != null
        }) {
            "no style list; last toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}, dialog showing: ${ShadowDialog.getLatestDialog()?.isShowing}"
        }
        return detail
    }

    /** From Home to the report settings of the style's inspection type. */
    fun openReportSettings(typeName: String): Activity {
        val detail = openGroupDetail()
        clickRow(detail.findViewById(R.id.group_styles_list))
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val type = ParseQuery.getQuery<ParseObject>("InspectionType").whereEqualTo("name", typeName).first
        dialog.findViewById<View>(type.getInt("sortOrder"))!!.performClick()
        return AppDriver.followNext()!!
    }
}
