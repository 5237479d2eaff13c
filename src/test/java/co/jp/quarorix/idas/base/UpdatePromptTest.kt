/*
 * Checks how the app answers the version parameters an administrator writes to the backend's
 * config. A latestVersion above the running build leads to an optional update screen with a
 * download link. A forceVersions list that contains the running build shows a dialog that cannot
 * be dismissed and leads to the store. Each test sets the config before signing in and starting
 * the app, and restore puts it back afterwards.
 */
package co.jp.quarorix.idas.base

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.ui.activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The update prompt: the backend's ParseConfig (set by its administrator) against build 33. */
@RunWith(RobolectricTestRunner::class)
class UpdatePromptTest {
    @org.junit.Before
    fun automaticTime() { // as on a phone with automatic date and time on
        android.provider.Settings.Global.putInt(AppDriver.app.contentResolver, android.provider.Settings.Global.AUTO_TIME, 1)
    }

    /**
     * The link the optional update must open, compared verbatim with the data of the started view
     * intent.
     */
    private val apk = "http://127.0.0.1/idas/app-release.apk"

    /**
     * force is pasted into the JSON unquoted, so callers pass array text such as "[32, 33]"; every
     * call overwrites both parameters.
     */
    private fun config(latest: Int, force: String) =
        TestBackend.admin("PUT", "config", """{"params":{"latestVersion":$latest,"forceVersions":$force}}""")

    @After
    fun restore() {
        // Back to a latestVersion of 33 and no forced versions, so later tests start with no
        // update offered.
        config(33, "[]")
    }

    /**
     * Returns only the latest dialog, and only while it is still showing, so one already dismissed
     * is not taken for the next.
     */
    private fun alert(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    /**
     * Falls back to the title the shadow recorded when the dialog has no title view.
     */
    private fun title(d: AlertDialog) = d.findViewById<TextView>(android.R.id.title)?.text?.toString()
        ?: shadowOf(d).title.toString()

    @Test
    fun aNewerVersionOffersTheUpdateScreenWithTheDownloadLink() {
        config(34, "[]")
        TestBackend.signedInUser()
        AppDriver.startApp() as HomeActivity
        var next: Intent? = null
        // Home itself stays up; the update screen arrives as a started intent, which is polled for
        // and kept in next.
        assertTrue(AppDriver.waitFor { shadowOf(AppDriver.app).nextStartedActivity?.also { next = it } != null })
        val screen = AppDriver.start(next!!) as FullscreenActivity
        screen.findViewById<android.view.View>(R.id.update_btn).performClick()
        val choice = alert()!!
        assertEquals(screen.getString(R.string.dialog_version_upgrade_title), title(choice))
        // Here the negative button is the download choice: it opens the APK link with ACTION_VIEW
        // and finishes the update screen.
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppDriver.idle()
        val view = shadowOf(AppDriver.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(apk, view.dataString)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aForcedVersionShowsTheForceUpdateDialog() {
        // 33 is in the forced list, so the update is forced rather than offered.
        config(34, "[32, 33]")
        TestBackend.signedInUser()
        val home = AppDriver.startApp() as HomeActivity
        assertTrue(AppDriver.waitFor { alert()?.let { title(it) } == home.getString(R.string.dialog_version_upgrade_title) })
        val force = alert()!!
        assertFalse(shadowOf(force).isCancelable)
        assertEquals(null, shadowOf(AppDriver.app).nextStartedActivity) // no optional update screen
        // The forced path takes two dialogs: the positive button here opens a second dialog, whose
        // positive button opens the store page.
        force.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick() // the store
        AppDriver.idle()
        val view = shadowOf(AppDriver.app).nextStartedActivity
        assertEquals("market://details?id=" + home.packageName, view.dataString)
        assertTrue(home.isFinishing)
    }
}
