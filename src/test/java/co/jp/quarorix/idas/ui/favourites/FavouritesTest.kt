/*
 * Tests the favourite-users screens under Robolectric, against backend accounts made by
 * TestBackend and reached through Parse. Helpers open Home, go through the drawer to the
 * favourites fragment, and open the add screen. The search helper types into the search box and
 * fires the keyboard's search action. The scan helper takes the barcode view's private callback by
 * reflection and feeds it a QR result, so no camera or decoder is involved. The first test adds a
 * user by name and one by scanned code, decodes the user's own shown code, then renames one
 * favourite and swipes the other away. The second test checks that short searches don't run and
 * that bad codes are refused. Each test makes its colleague accounts before signing in its own
 * user.
 */
package co.jp.quarorix.idas.ui.favourites

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.ui.activity.HomeActivity
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.parse.ParseCloud
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Favourite users, found by name or exchanged by QR code. Native graphics: the QR code is drawn through a Matrix. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FavouritesTest {
    private val app = AppDriver.app

    /** A colleague's account and user id. */
    private fun colleague() = TestBackend.Account().let { it to TestBackend.signedInUser(it).objectId }

    /**
     * True once the latest toast's text equals the string resource res. The waitFor result is
     * returned so callers can assert on it.
     */
    private fun toast(res: Int) = AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(res) }

    /** Home, drawer -> Favourite users. */
    private fun openFavourites(): Pair<HomeActivity, FavroutieFragment> {
        val home = AppDriver.startApp() as HomeActivity
        // performIdentifierAction runs the Favourite users menu item as a drawer tap would,
        // without opening the drawer.
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_favuser, 0)
        // The wait's result is not checked here; if the fragment never arrives, the cast on the
        // next line fails instead.
        AppDriver.waitFor { home.supportFragmentManager.findFragmentById(R.id.container) is FavroutieFragment }
        return home to home.supportFragmentManager.findFragmentById(R.id.container) as FavroutieFragment
    }

    /** The favourites list's add button -> the add-favourite screen. */
    private fun openAddFavourite(home: HomeActivity): Activity {
        home.findViewById<View>(R.id.add_fav_user).performClick()
        // followNext gives the activity the add button started; !! fails the helper at once if
        // nothing was started.
        return AppDriver.followNext()!!
    }

    private fun search(screen: Activity, text: String) {
        val box = screen.findViewById<EditText>(R.id.search_view)
        box.setText(text)
        // onEditorAction with IME_ACTION_SEARCH runs the box's editor-action listener as the
        // keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Returns the first fragment of class cls in the activity's support fragment manager, or null
     * while none is added. The cast requires the screen to be a FragmentActivity.
     */
    private fun <T : Fragment> fragment(screen: Activity, cls: Class<T>): T? =
        (screen as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.filterIsInstance(cls).firstOrNull()

    /** Hands the text to the scanner's callback, as the scanner does with a decoded code. */
    private fun scan(scanPage: ScanQrFragment, text: String) {
        val scanner = scanPage.requireView().findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner)
        // BarcodeView's callback field is private, so reflection reads the callback the scan page
        // installed on the inner barcodeView.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }
            .get(scanner.barcodeView) as BarcodeCallback
        // The Result holds only the text and the QR_CODE format, with no raw bytes or result
        // points, and the BarcodeResult has no source image.
        callback.barcodeResult(BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null))
    }

    /**
     * Only the row views currently attached as children are returned, so rows outside the laid-out
     * area are not counted.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * Reads the fav_user text of each row, which shows the nickname after a rename (see "Site
     * lead" below).
     */
    private fun titles(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.fav_user).text.toString() }

    @Test
    fun favouritesAreFoundAddedByQrCodeRenamedAndRemoved() {
        // Both colleagues are created before me, so me is the last account signed in.
        val (found, _) = colleague()
        val (scanned, scannedId) = colleague()
        val me = TestBackend.Account()
        TestBackend.signedInUser(me)
        val (home, favourites) = openFavourites()
        val list = favourites.requireView().findViewById<RecyclerView>(R.id.favouriteList)

        // Found by name: a tap selects the user, save adds and closes the screen.
        val screen = openAddFavourite(home)
        // Searching the full username is expected to give exactly one result row.
        search(screen, found.username)
        val results = screen.findViewById<RecyclerView>(R.id.searched_users_recycler)
        assertTrue(AppDriver.waitFor { results.childCount == 1 })
        rows(results)[0].findViewById<View>(R.id.searchedFavourite).performClick()
        screen.findViewById<View>(R.id.favourite_save).performClick()
        assertTrue(toast(R.string.fav_user_add_success))
        assertTrue(screen.isFinishing)
        AppDriver.returnTo(home)
        assertTrue(AppDriver.waitFor { titles(list) == listOf(found.username) })

        // The QR page: a scanned colleague's code adds the colleague; the other tab shows my code, "<objectId>.<username>".
        val qrScreen = openAddFavourite(home)
        qrScreen.findViewById<View>(R.id.qr_icon).performClick()
        // AppDriver.idle(16) runs inside the condition, so every poll also advances the UI until
        // the scan fragment has a view.
        assertTrue(AppDriver.waitFor { AppDriver.idle(16); fragment(qrScreen, ScanQrFragment::class.java)?.view != null })
        val scanPage = fragment(qrScreen, ScanQrFragment::class.java)!!
        // The scanned text has the form "<objectId>.<username>", and the page shows the username
        // before anything is added.
        scan(scanPage, "$scannedId.${scanned.username}")
        assertEquals(scanned.username, scanPage.requireView().findViewById<TextView>(R.id.name).text.toString())
        scanPage.requireView().findViewById<View>(R.id.add_fav_user).performClick()
        assertTrue(toast(R.string.fav_user_add_success))

        // Tab index 1 holds QrCodeDisplayFragment, the page showing the signed-in user's own code.
        qrScreen.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        assertTrue(AppDriver.waitFor { AppDriver.idle(16); fragment(qrScreen, QrCodeDisplayFragment::class.java)?.view != null })
        val shownCode = fragment(qrScreen, QrCodeDisplayFragment::class.java)!!.requireView().findViewById<ImageView>(R.id.qrCode)
        assertTrue(AppDriver.waitFor { shownCode.drawable is BitmapDrawable })
        val bitmap = (shownCode.drawable as BitmapDrawable).bitmap
        // getPixels copies the whole bitmap into an ARGB int array, using the width as stride,
        // which RGBLuminanceSource takes as input.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // ZXing's MultiFormatReader with a HybridBinarizer decodes the shown image. This only
        // works because native graphics mode gives the bitmap real pixels.
        val text = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        assertEquals("${ParseUser.getCurrentUser().objectId}.${me.username}", text)
        // Back leaves the QR page for the add screen, and back again closes that.
        qrScreen.onBackPressed()
        AppDriver.idle()
        assertTrue(fragment(qrScreen, AddFavouriteFragment::class.java)?.isResumed == true)
        qrScreen.onBackPressed()
        assertTrue(qrScreen.isFinishing)
        AppDriver.returnTo(home)
        // The two favourites are compared as a set, since this test does not fix their order.
        assertTrue(AppDriver.waitFor { titles(list).toSet() == setOf(found.username, scanned.username) })

        // Nickname: the edit icon's dialog.
        val foundRow = rows(list).first { it.findViewById<TextView>(R.id.fav_user_id).text == found.username }
        // The row is matched on fav_user_id holding the username, not on the shown title that the
        // rename changes.
        foundRow.findViewById<View>(R.id.editNickname).performClick()
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        dialog.findViewById<EditText>(R.id.edit_text).setText("Site lead")
        dialog.findViewById<View>(R.id.ok_btn).performClick()
        assertTrue(AppDriver.waitFor { "Site lead" in titles(list) })

        // Swipe the scanned colleague's row away and tap its delete button.
        val scannedRow = rows(list).first { it.findViewById<TextView>(R.id.fav_user_id).text == scanned.username }
        // Swipes the scanned colleague's row left and taps the button exposed at its end, the
        // delete button.
        AppDriver.swipeLeftAndTapEnd(list, scannedRow)
        assertTrue(AppDriver.waitFor { titles(list) == listOf("Site lead") })
        // Reads the stored favourites through the getFavouriteUsers cloud function with an empty
        // query, and maps each entry to its displayName.
        fun stored() = (ParseCloud.callFunction<HashMap<String, Any>>("getFavouriteUsers", hashMapOf("query" to ""))["favouriteUsers"] as List<*>)
            .map { (it as Map<*, *>)["displayName"] }
        assertTrue(AppDriver.waitFor { stored() == listOf("Site lead") }) // the row goes at once, the backend's removal follows
    }

    @Test
    fun shortSearchesDoNotRunAndCodesNamingNoUserAreRefused() {
        // The colleague exists only as a search target; the test then signs in a separate user.
        val (colleague, _) = colleague()
        TestBackend.signedInUser()
        val (home, _) = openFavourites()
        val screen = openAddFavourite(home)
        val results = screen.findViewById<RecyclerView>(R.id.searched_users_recycler)

        // Two characters get the search_query toast. After 500 ms of idling the toast is still the
        // same and no rows exist, so no search ran late. Three characters then yield results.
        search(screen, colleague.username.take(2))
        assertTrue(toast(R.string.search_query))
        AppDriver.idle(500)
        assertEquals(app.getString(R.string.search_query), ShadowToast.getTextOfLatestToast())
        assertEquals(0, results.childCount)
        search(screen, colleague.username.take(3))
        assertTrue(AppDriver.waitFor { results.childCount > 0 })

        screen.findViewById<View>(R.id.qr_icon).performClick()
        assertTrue(AppDriver.waitFor { AppDriver.idle(16); fragment(screen, ScanQrFragment::class.java)?.view != null })
        val scanPage = fragment(screen, ScanQrFragment::class.java)!!
        val confirm = scanPage.requireView().findViewById<View>(R.id.confirm_view)
        // Scans the signed-in user's own code: it is refused with the unable toast, and the
        // confirm view stays GONE.
        scan(scanPage, "${ParseUser.getCurrentUser().objectId}.${ParseUser.getCurrentUser().username}")
        assertTrue(toast(R.string.unable_to_add_fav_user))
        assertEquals(View.GONE, confirm.visibility)

        // Clearing the toasts keeps the next toast check from passing on the earlier identical
        // toast.
        ShadowToast.reset()
        // A code of some other kind, with no dot, is refused the same way.
        scan(scanPage, "hello")
        assertTrue(toast(R.string.unable_to_add_fav_user))
        assertEquals(View.GONE, confirm.visibility)

        ShadowToast.reset()
        // "noSuchUser1.nobody" has the dotted form, so the confirm view shows. The add tap then
        // fails because no such user exists, and the view is hidden again.
        scan(scanPage, "noSuchUser1.nobody")
        assertEquals(View.VISIBLE, confirm.visibility)
        scanPage.requireView().findViewById<View>(R.id.add_fav_user).performClick()
        assertTrue(toast(R.string.unable_to_add_fav_user))
        assertEquals(View.GONE, confirm.visibility)
    }
}
