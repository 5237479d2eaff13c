/*
 * Creates, edits, clones and views styles through StyleBasicInfoActivity, starting from Home and
 * the group screens. Each result is checked in the stored Style and StyleSku rows, through the
 * admin REST API and the getStyleSku cloud function. openGroup reaches GroupDetailActivity with
 * its syncs run, and styleMenu opens the form from a style row's popup menu. pick, typeSku,
 * submitSkus and submit fill and send the form, and backToGroup returns its result and waits for
 * the group to list the expected styles. rows lays a list out at phone size on each read, and
 * shown works out the colour a field paints, so refused and typed fields can be told apart.
 */
package co.jp.quarorix.idas.ui.styles

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.AppDriver.views
import co.jp.quarorix.idas.InspectionStart
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.ui.activity.GroupDetailActivity
import co.jp.quarorix.idas.ui.fragment.SkuSelectionFragment
import com.parse.ParseCloud
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.net.URLEncoder
import java.time.LocalDate
import kotlin.math.abs
import kotlin.math.roundToInt

/** Create / edit / clone / view a style through StyleBasicInfoActivity, its SKU and group pickers. */
@RunWith(RobolectricTestRunner::class)
class StyleBasicInfoActivityTest {
    /**
     * Clears the app's database singleton before each test, so the next getAppDataBase builds a
     * new instance instead of reusing the last test's.
     */
    @Before
    fun freshDatabase() = AppDatabase.setINSTANCE(null)

    /** The rows a list shows, laid out as on a phone screen. */
    private fun rows(list: RecyclerView): List<View> {
        // Both measure specs are 0 (UNSPECIFIED), then a 1080 x 1920 layout; without a layout
        // pass, a RecyclerView holds no child views to read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun row(list: RecyclerView, id: Int, text: String): View {
        // The assertion message names the missing text; the rows are laid out again on each poll.
        assertTrue("no row $text", AppDriver.waitFor { rows(list).any { it.findViewById<TextView>(id)?.text?.toString() == text } })
        return rows(list).first { it.findViewById<TextView>(id)?.text?.toString() == text }
    }

    /** Home -> group card -> GroupsActivity (group sync) -> the group -> GroupDetailActivity (style sync). */
    private fun openGroup(name: String): GroupDetailActivity {
        val home = AppDriver.startApp()
        // Waits until InspectionStart counts stored inspection types before tapping the card.
        assertTrue(AppDriver.waitFor { InspectionStart.count("inspectiontypes") > 0 })
        InspectionStart.click(home, R.id.group_card)
        val groups = AppDriver.followNext()!!
        // Runs the services the Groups screen started, so the synced group's row can appear.
        InspectionStart.runStartedServices()
        row(groups.findViewById(R.id.group_recycler_view), R.id.group_item_name, name).performClick()
        val detail = AppDriver.follow(GroupDetailActivity::class.java) as GroupDetailActivity
        // The same for the style sync GroupDetailActivity starts.
        InspectionStart.runStartedServices()
        assertTrue(AppDriver.waitFor(60) { detail.findViewById<View>(R.id.group_styles_list) != null })
        return detail
    }

    /**
     * The style numbers of the shown rows, sorted so that comparisons ignore order.
     */
    private fun stylesShown(detail: Activity) = rows(detail.findViewById(R.id.group_styles_list)).map { it.findViewById<TextView>(R.id.style_number).text.toString() }.sorted()

    /** The form's result handed back to the group screen, which syncs its styles again. */
    private fun backToGroup(form: Activity, detail: Activity, vararg styleNos: String) {
        InspectionStart.returnResult(form, detail)
        InspectionStart.runStartedServices()
        // The list must match exactly, e.g. "S-1" and "S-1 (Clone)" after a clone.
        assertTrue(AppDriver.waitFor(60) { stylesShown(detail) == styleNos.sorted() })
    }

    /** Long-presses the style's row and picks the menu entry: the style form, once getStyle, getStyleSku and findDefectFormats have filled it. */
    private fun styleMenu(detail: Activity, styleNo: String, item: Int): Activity {
        // The row of the styles page the screen holds now: a finished style sync sets up its pages anew.
        var target: View? = null
        assertTrue("no row $styleNo", AppDriver.waitFor {
            val page = (detail as GroupDetailActivity).groupStyleFragment
            // A page that is not added, or has no view yet, yields null, and the poll goes on.
            target = page.view?.takeIf { page.isAdded }?.let { v -> rows(v.findViewById(R.id.group_styles_list)) }
                ?.firstOrNull { it.findViewById<TextView>(R.id.style_number)?.text?.toString() == styleNo }
            target != null
        })
        target!!.performLongClick()
        // The long press opens a popup menu; the entry must be visible there before its listener
        // is called directly.
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertTrue(menu.menu.findItem(item).isVisible)
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        val form = AppDriver.follow(StyleBasicInfoActivity::class.java)
        // The form counts as filled once it shows the name "Shirt", the name of the style
        // InspectionStart sets up, so this helper fits only styles with that name.
        assertTrue(AppDriver.waitFor { text(form, R.id.item_name) == "Shirt" })
        return form
    }

    /**
     * Sends only an ACTION_DOWN at (1, 1), with no UP; in these tests a picker dialog follows each
     * press.
     */
    private fun touch(v: View) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))

    /** Sets the picker dialog on screen (its wheels, or its date) and presses OK. */
    private fun pick(vararg wheels: Int, date: LocalDate? = null) {
        // Idling first lets the dialog that the previous touch or click opened come up.
        AppDriver.idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val all = views(dialog.window!!.decorView)
        // DatePicker months count from 0, hence the minus one: a date in March is set as month 2.
        if (date != null) all.filterIsInstance<DatePicker>().single().updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        else wheels.forEachIndexed { i, v -> all.filterIsInstance<NumberPicker>()[i].value = v }
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
    }

    /** Types into a row of the SKU screen's colour or size list; the fragment takes it after its short delays. */
    private fun typeSku(form: Activity, list: Int, row: Int, text: String) {
        // Sets the text directly in the row's EditText; the fragment's delayed handling then takes
        // it up.
        rows(form.findViewById(list))[row].findViewById<EditText>(R.id.txt_item_name).setText(text)
        AppDriver.idle(100)
    }

    private fun submitSkus(form: Activity) {
        form.findViewById<View>(R.id.submit_skus).performClick()
        AppDriver.idle()
        // After the submit, the SKU screen must no longer fill the container.
        assertFalse((form as FragmentActivity).supportFragmentManager.findFragmentById(R.id.container) is SkuSelectionFragment)
    }

    private fun submit(form: Activity) {
        form.findViewById<View>(R.id.submit_style_settings).performClick()
        // On failure, the latest toast's text becomes the assertion message.
        assertTrue(ShadowToast.getTextOfLatestToast(), AppDriver.waitFor { form.isFinishing })
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * The colour a field's background shows at (x, its middle row) on a white screen: the view draws onto a canvas that
     * paints each rounded rectangle's fill or outline in its paint's colour, through the paint's SRC_ATOP colour filter.
     */
    private fun shown(field: View, x: Float): Int {
        // The middle row of the field; the caller gives x.
        val y = field.height / 2f
        // Starts from white, the screen behind the field, and each rounded rectangle drawn over
        // the point updates it, in draw order.
        var colour = Color.WHITE
        val canvas = object : Canvas(Bitmap.createBitmap(field.width, field.height, Bitmap.Config.ARGB_8888)) {
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
                val half = paint.strokeWidth / 2
                // The point belongs to a rectangle when it lies within the rectangle grown by half
                // the stroke width on every side.
                val inside = x in rect.left - half..rect.right + half && y in rect.top - half..rect.bottom + half
                // On the edge means within half the stroke of any one side; for a 2 px stroke, x =
                // 0.5 is on the left edge of a rectangle starting at 0.
                val onEdge = listOf(x - rect.left, rect.right - x, y - rect.top, rect.bottom - y).any { abs(it) <= half }
                // A fill covers the whole rectangle, while a stroke counts only on its edge.
                if (!inside || paint.style == Paint.Style.STROKE && !onEdge) return
                // A PorterDuffColorFilter's colour takes the place of the paint's colour.
                val tint = (paint.colorFilter as PorterDuffColorFilter?)?.color ?: paint.color
                // The opacity comes from the paint's own colour, not from the filter.
                val a = Color.alpha(paint.color) / 255f
                // Blends one channel as tint times opacity plus the colour so far times the rest;
                // e.g. a black tint at alpha 128 over white gives 0 * 0.502 + 255 * 0.498 = 127.
                val mix = { shift: Int -> ((tint shr shift and 255) * a + (colour shr shift and 255) * (1 - a)).roundToInt() shl shift }
                // Rebuilds an opaque colour from the three blended channels.
                colour = Color.BLACK or mix(16) or mix(8) or mix(0)
            }
        }
        // Robolectric's paint keeps getAlpha() apart from the colour's alpha; GradientDrawable draws an outline only when
        // its stroke paint's getAlpha() is above 0, as it is on a device.
        val stroke = GradientDrawable::class.java.getDeclaredField("mStrokePaint").apply { isAccessible = true }
        (stroke.get(field.background) as Paint?)?.let { it.alpha = Color.alpha(it.color) }
        // Only rounded rectangles reach the override; everything else is drawn onto the bitmap,
        // which is never read.
        field.draw(canvas)
        return colour
    }

    private fun activeStyles(groupId: String): List<JSONObject> {
        // Only active styles whose group pointer is the given group.
        val where = """{"group":{"__type":"Pointer","className":"Group","objectId":"$groupId"},"status":"active"}"""
        val found = TestBackend.admin("GET", "classes/Style?where=" + URLEncoder.encode(where, "UTF-8")).getJSONArray("results")
        return (0 until found.length()).map { found.getJSONObject(it) }
    }

    /** The style's SKUs as getStyleSku answers: "colour/size" -> id. */
    @Suppress("UNCHECKED_CAST")
    private fun skus(styleId: String): Map<String, String> =
        (ParseCloud.callFunction<Map<String, Any>>("getStyleSku", hashMapOf("id" to styleId))["skus"] as List<Map<String, Any>>)
            .associate { "${it["color"]}/${it["size"]}" to it["id"] as String }

    /**
     * The ids of InspectionType objects with the given names, read as the signed-in user.
     */
    private fun typeIds(vararg names: String) =
        ParseQuery.getQuery<ParseObject>("InspectionType").whereContainedIn("name", names.toList()).find().map { it.objectId }.toSet()

    /**
     * The style's inspectionTypes array as a set of ids.
     */
    private fun typesOf(style: JSONObject) = style.getJSONArray("inspectionTypes").let { a -> (0 until a.length()).map { a.getString(it) }.toSet() }

    @Test
    fun createStyleThroughTheForm() {
        TestBackend.signedInUser()
        // A group owned by the signed-in user; openGroup finds it by name.
        val groupId = ParseCloud.callFunction<Map<*, *>>("addGroup", hashMapOf("name" to "Sewing", "workTimeFrom" to "08:00", "workTimeTo" to "17:00"))["id"] as String
        val detail = openGroup("Sewing")
        detail.findViewById<View>(R.id.add_style).performClick()
        val form = AppDriver.follow(StyleBasicInfoActivity::class.java)
        // The form is used only after its progress overlay goes away.
        assertTrue(AppDriver.waitFor { form.findViewById<View>(R.id.progressLayout)?.visibility != View.VISIBLE })

        // A refused field shows a red outline around a light inside; a typed one a black outline.
        val red = form.getColor(R.color.red)
        // Submitting the empty form marks its required fields as refused.
        form.findViewById<View>(R.id.submit_style_settings).performClick()
        val refused = form.findViewById<View>(R.id.defect_dropdown)
        // At the field's middle the colour is not red, while at x = 0.5, on the outline, it is.
        assertEquals(listOf(false, true), listOf(shown(refused, refused.width / 2f) == red, shown(refused, 0.5f) == red))
        // The first entry of the defect format picker, shown as "Standard".
        touch(form.findViewById(R.id.defect_dropdown)); pick(0)
        assertEquals("Standard", text(form, R.id.defect_dropdown))
        form.findViewById<EditText>(R.id.style_number).setText("ST-100")
        form.findViewById<EditText>(R.id.item_name).setText("Jacket")
        val typed = form.findViewById<View>(R.id.style_number)
        // A typed field is near-white inside (luminance above 0.8) with a near-black outline
        // (luminance below 0.1).
        assertTrue(Color.luminance(shown(typed, typed.width / 2f)) > 0.8f)
        assertTrue(Color.luminance(shown(typed, 0.5f)) < 0.1f)
        form.findViewById<EditText>(R.id.material_txt).setText("Denim")
        form.findViewById<EditText>(R.id.responsible_user).setText("Aiko")
        form.findViewById<EditText>(R.id.quantity_dropdown).setText("500")
        // Four wheels set to 0, 0, 2, 5; the stored perPersonQty checked below is 25.
        touch(form.findViewById(R.id.person_dropdown)); pick(0, 0, 2, 5)
        val today = LocalDate.now()
        // Both dates go through the date picker: today, and ten days on.
        InspectionStart.click(form, R.id.started_date); pick(date = today)
        InspectionStart.click(form, R.id.ended_date); pick(date = today.plusDays(10))
        val types = form.findViewById<RecyclerView>(R.id.inspection_recycler_view)
        // Tapping a type's row selects it; the AQL row then gets its rate through its own picker.
        row(types, R.id.language_name, "100% Inspection").performClick()
        row(types, R.id.language_name, "AQL Inspection").performClick()
        row(types, R.id.language_name, "AQL Inspection").findViewById<View>(R.id.text_rate).performClick(); pick(0, 2, 5, 0)

        // Opens the SKU screen in the form's container.
        InspectionStart.click(form, R.id.sku_layout)
        AppDriver.idle()
        // Two colours and two sizes, stored as the four combinations checked below.
        typeSku(form, R.id.rv_add_color, 0, "Red")
        typeSku(form, R.id.rv_add_color, 1, "Blue")
        typeSku(form, R.id.rv_add_size, 0, "S")
        typeSku(form, R.id.rv_add_size, 1, "M")
        submitSkus(form)
        submit(form)

        // The form made exactly one active style in the group.
        val style = activeStyles(groupId).single()
        assertEquals(listOf("Jacket", "ST-100", "Denim", "Aiko", 500, 25, 2.5, 0.1), listOf("name", "styleNo", "material", "responsible",
            "quantity", "perPersonQty", "acceptableLevel", "extractionRate").map { style.get(it) })
        // Both dates are stored at midnight UTC of the picked day.
        assertEquals("${today}T00:00:00.000Z", style.getJSONObject("inspectFrom").getString("iso"))
        assertEquals("${today.plusDays(10)}T00:00:00.000Z", style.getJSONObject("inspectTo").getString("iso"))
        assertEquals("Standard", TestBackend.admin("GET", "classes/DefectFormat/" + style.getJSONObject("defectFormat").getString("objectId")).getString("name"))
        // Camera is stored although it was never tapped.
        assertEquals(typeIds("100% Inspection", "AQL Inspection", "Camera"), typesOf(style))
        assertEquals(setOf("Red/S", "Red/M", "Blue/S", "Blue/M"), skus(style.getString("objectId")).keys)
        backToGroup(form, detail, "ST-100")
    }

    @Test
    fun editAndCloneAStyle() {
        TestBackend.signedInUser()
        // InspectionStart makes Group A with style S-1, named Shirt, and one SKU, which the checks
        // below show as Red/M.
        val setup = InspectionStart.groupWithStyle("100% Inspection", "AQL Inspection", "Random Inspection")
        val other = ParseCloud.callFunction<Map<*, *>>("addGroup", hashMapOf("name" to "Group B", "workTimeFrom" to "08:00", "workTimeTo" to "17:00"))["id"] as String
        val detail = openGroup("Group A")

        // clone: the form comes filled from the style, its number marked; addStyle makes a new style with the copied data
        val clone = styleMenu(detail, "S-1", R.id.style_clone)
        // The clone form keeps the source's defect format and shows its number with " (Clone)"
        // added.
        assertEquals(listOf("S-1 (Clone)", "Standard"), listOf(text(clone, R.id.style_number), text(clone, R.id.defect_dropdown)))
        submit(clone)
        val source = activeStyles(setup.groupId).single { it.getString("styleNo") == "S-1" }
        val copy = activeStyles(setup.groupId).single { it.getString("styleNo") == "S-1 (Clone)" }
        // Each listed field is compared as text between the source and the copy.
        for (key in listOf("name", "acceptableLevel", "extractionRate", "inspectFrom", "inspectTo", "defectFormat")) assertEquals(key, source.get(key).toString(), copy.get(key).toString())
        assertEquals(typeIds("100% Inspection", "AQL Inspection", "Random Inspection", "Camera"), typesOf(copy)) // the form always adds Camera
        val copiedSkus = skus(copy.getString("objectId"))
        assertEquals(setOf("Red/M"), copiedSkus.keys)
        // The copy's SKU keeps the colour and size but gets its own id.
        assertFalse(copiedSkus["Red/M"] == setup.skuIds.single())
        backToGroup(clone, detail, "S-1", "S-1 (Clone)")

        // edit: renamed, a quantity set and moved to another group through GroupSearchSelectionFragment; editStyle stores it
        val edit = styleMenu(detail, "S-1", R.id.style_edit)
        edit.findViewById<EditText>(R.id.item_name).setText("Shirt B")
        edit.findViewById<EditText>(R.id.quantity_dropdown).setText("120")
        // Touching the group field opens the group search screen.
        touch(edit.findViewById(R.id.group_dropdown))
        AppDriver.idle()
        edit.findViewById<SearchView>(R.id.qry_search_view).setQuery("Group B", false)
        // 600 ms for the search results to show after the query.
        AppDriver.idle(600)
        row(edit.findViewById(R.id.rv_group_list), R.id.title, "Group B").performClick()
        AppDriver.idle()
        assertEquals("Group B", text(edit, R.id.group_dropdown))
        submit(edit)
        // The style is now the only active one in Group B.
        val edited = activeStyles(other).single()
        // The objectId is unchanged, so the style was edited and moved, not copied.
        assertEquals(listOf(setup.styleId, "Shirt B", "S-1", 120), listOf("objectId", "name", "styleNo", "quantity").map { edited.get(it) })
        // Its single SKU keeps its id.
        assertEquals(mapOf("Red/M" to setup.skuIds.single()), skus(setup.styleId))
    }

    @Test
    fun viewModeShowsTheStyleAndSavesNothing() {
        val memberAccount = TestBackend.Account()
        // The member's account is made first; the second signedInUser then owns the group.
        val member = TestBackend.signedInUser(memberAccount)
        TestBackend.signedInUser()
        val setup = InspectionStart.groupWithStyle("100% Inspection")
        val generalUser = ParseQuery.getQuery<ParseObject>("GroupRole").whereEqualTo("name", "General User").first.objectId
        // The owner adds the member as a General User, with setGroupUser's code 2008 required.
        assertEquals(2008, ParseCloud.callFunction<Map<*, *>>("setGroupUser", hashMapOf("user" to member.objectId, "group" to setup.groupId, "role" to generalUser))["code"])

        // The member opens the group, so the form comes up in view mode.
        ParseUser.logIn(memberAccount.username, memberAccount.password)
        val detail = openGroup("Group A")
        val view = styleMenu(detail, "S-1", R.id.style_view)
        assertEquals(listOf("S-1", "Standard"), listOf(text(view, R.id.style_number), text(view, R.id.defect_dropdown)))
        assertFalse(view.findViewById<View>(R.id.item_name).isEnabled)
        // Text set on the disabled field must not reach the backend.
        view.findViewById<EditText>(R.id.item_name).setText("Changed")
        view.findViewById<View>(R.id.submit_style_settings).performClick()
        assertTrue(view.isFinishing) // closed at once: a save would wait for the backend (and be refused to a general user)
        assertEquals("Shirt", activeStyles(setup.groupId).single().getString("name"))
    }

    /** The SKU screen's cudStatus rules, applied by editStyle: a size renamed ("update", same id), removed ("delete"), added ("create"); a colour removed, added. */
    @Test
    fun skuSizesCreatedUpdatedDeleted() {
        TestBackend.signedInUser()
        val setup = InspectionStart.groupWithStyle("100% Inspection")
        val stored = activeStyles(setup.groupId).single()
        // First gives the style two colours of three sizes each, straight through editStyle: every
        // size goes in with cudStatus "create" and an empty id, except Red/M, which keeps the
        // existing SKU's id.
        val params = hashMapOf<String, Any>("id" to setup.styleId, "name" to "Shirt", "styleNo" to "S-1", "group" to setup.groupId,
            "defectFormat" to stored.getJSONObject("defectFormat").getString("objectId"), "inspectionTypes" to typesOf(stored).toList(),
            "inspectFrom" to stored.getJSONObject("inspectFrom").getString("iso"), "inspectTo" to stored.getJSONObject("inspectTo").getString("iso"),
            "skus" to listOf("Red", "Green").map { colour -> hashMapOf("color" to colour, "cudStatus" to "update", "sizes" to listOf("S", "M", "L").mapIndexed { i, size ->
                hashMapOf("name" to size, "sortOrder" to i, "status" to true, "cudStatus" to "create", "id" to if ("$colour/$size" == "Red/M") setup.skuIds.single() else "") }) })
        // The test requires code 2012 from editStyle.
        assertEquals(2012, ParseCloud.callFunction<Map<*, *>>("editStyle", params)["code"])
        val before = skus(setup.styleId)
        // Six SKUs now, two colours times three sizes.
        assertEquals(setOf("Red/S", "Red/M", "Red/L", "Green/S", "Green/M", "Green/L"), before.keys)

        val detail = openGroup("Group A")
        val form = styleMenu(detail, "S-1", R.id.style_edit)
        InspectionStart.click(form, R.id.sku_layout)
        AppDriver.idle()
        val sizes = form.findViewById<RecyclerView>(R.id.rv_add_size)
        // Three sizes, then one empty row for a new entry.
        assertEquals(listOf("S", "M", "L", ""), rows(sizes).map { it.findViewById<EditText>(R.id.txt_item_name).text.toString() })
        // M is renamed XL.
        typeSku(form, R.id.rv_add_size, 1, "XL")
        // L is removed.
        rows(sizes)[2].findViewById<View>(R.id.remove).performClick()
        AppDriver.idle()
        typeSku(form, R.id.rv_add_size, 3, "XS")
        rows(form.findViewById(R.id.rv_add_color))[0].findViewById<View>(R.id.remove).performClick() // Green (colours come sorted)
        AppDriver.idle()
        typeSku(form, R.id.rv_add_color, 2, "Blue")
        submitSkus(form)
        submit(form)

        val after = skus(setup.styleId)
        // Green is gone; Red and Blue each hold S, XL and XS.
        assertEquals(setOf("Red/S", "Red/XL", "Red/XS", "Blue/S", "Blue/XL", "Blue/XS"), after.keys)
        // The untouched Red/S keeps its id.
        assertEquals(before["Red/S"], after["Red/S"])
        // The renamed size keeps the id that Red/M had.
        assertEquals(before["Red/M"], after["Red/XL"])
        // The removed SKUs stay on the server, flagged isDeleted.
        assertTrue(listOf("Red/L", "Green/M").all { TestBackend.admin("GET", "classes/StyleSku/" + before[it]).getBoolean("isDeleted") })
    }
}
