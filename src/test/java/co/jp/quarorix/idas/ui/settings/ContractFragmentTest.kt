/*
 * Opens the contract screen from Home's plan card for a Free-plan user and checks the limits it
 * shows. Then it feeds the screen a scanned licence key. The test hands the scan back itself as an
 * activity result, in the extras the scanner library returns. The backend refuses the key: an
 * alert shows the message, no activity starts and the limits stay as they were.
 */
package co.jp.quarorix.idas.ui.settings

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.cardview.widget.CardView
import co.jp.quarorix.idas.AppDriver
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.TestBackend
import co.jp.quarorix.idas.ui.activity.DisplaySettingActivity
import co.jp.quarorix.idas.ui.activity.HomeActivity
import com.google.zxing.integration.android.IntentIntegrator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Contract screen: the plan's limits, and a scanned licence key checked by the backend. */
@RunWith(RobolectricTestRunner::class)
class ContractFragmentTest {
    @org.junit.Before
    fun automaticTime() { // as on a phone with automatic date and time on
        android.provider.Settings.Global.putInt(AppDriver.app.contentResolver, android.provider.Settings.Global.AUTO_TIME, 1)
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun theScannedLicenceKeyIsRefusedAndThePlanStays() {
        TestBackend.signedInUser()
        val home = AppDriver.startApp() as HomeActivity
        // Waits until Home shows the Free plan, so the card is tapped after the plan has loaded.
        assertTrue(AppDriver.waitFor { text(home, R.id.plan_type) == "Free" })
        // Clearing the queue makes followNext return the contract screen.
        shadowOf(AppDriver.app).clearNextStartedActivities()
        home.findViewById<CardView>(R.id.plan_card).performClick()
        val contract = AppDriver.followNext() as DisplaySettingActivity
        AppDriver.idle()
        val limits = listOf(R.id.style_group, R.id.user_group, R.id.defect_itemper_group)
        // The three limit texts as the screen shows them for the Free plan.
        assertEquals(listOf("30 / 1", "30 / 1", "10 / 1"), limits.map { text(contract, it) })

        contract.findViewById<android.view.View>(R.id.plan_change).performClick()
        // The scan is started for a result, with the scanner library's request code.
        val scan = shadowOf(contract).nextStartedActivityForResult
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode)
        // Cleared so that any activity started after the scan result shows up below.
        shadowOf(AppDriver.app).clearNextStartedActivities()
        // Robolectric delivers no result by itself, so the test hands one in with the SCAN_RESULT
        // and SCAN_RESULT_FORMAT extras that the library reads.
        shadowOf(contract).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra("SCAN_RESULT", "IDAS-PRO-0001").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"))
        assertTrue(AppDriver.waitFor {
            ShadowAlertDialog.getLatestAlertDialog()?.findViewById<TextView>(android.R.id.message)?.text == "Invalid licence key"
        })
        // One second for anything the refusal might still start.
        AppDriver.idle(1000)
        assertEquals(null, shadowOf(AppDriver.app).nextStartedActivity) // no activation, no restart
        assertEquals(listOf("30 / 1", "30 / 1", "10 / 1"), limits.map { text(contract, it) })
    }
}
