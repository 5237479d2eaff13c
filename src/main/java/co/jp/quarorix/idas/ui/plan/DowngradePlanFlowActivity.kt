/*
 * Shows how many user groups must be removed to fit a plan's group limit, and offers two choices:
 * open the display-settings screen with the plan, or open a group-selection dialog. The plan
 * contract arrives as the "quitGroup" parcelable extra. populateData reads its "userGroupCount"
 * and the nested plan's "groups" limit, then fills the text views. A local broadcast with
 * UPDATE_GROUP_COUNT_ACTION refreshes those counts, and a groups extra of zero closes the screen.
 * The receiver is registered in initUI and unregistered in onDestroy.
 */
package co.jp.quarorix.idas.ui.plan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.ui.activity.DisplaySettingActivity
import co.jp.quarorix.idas.ui.activity.HomeActivity
import co.jp.quarorix.idas.ui.dialog.GroupSelectionDialog
import co.jp.quarorix.idas.utility.LocaleHelper

import com.hypertrack.hyperlog.HyperLog
import com.parse.ParseObject
import com.pixplicity.easyprefs.library.Prefs

class DowngradePlanFlowActivity : BaseActivity() {
    private val TAG = "DowngradePlanFlowActivity"

    /**
     * Holds the contract from the "quitGroup" extra; its nested "plan" object is what the upgrade
     * button passes on as "contractobject".
     */
    var planContract: ParseObject? = null
    /**
     * Number of groups over the plan's limit, kept as text; set by populateData.
     */
    var removeCount: String? = ""
    /**
     * The plan's allowed group count as text; it is the denominator in "(current/allowed)" and the
     * argument to GroupSelectionDialog.
     */
    private var groupCount: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_downgrade_plan_flow)
        initUI()
        // Reads the same extra that initUI stores in planContract, so both views of the contract
        // match.
        populateData(intent.getParcelableExtra("quitGroup"))
        /**
         * Navigates to upgrade the plan flow page
         */
        findViewById<Button>(R.id.upgrade_btn).setOnClickListener {
            HyperLog.d(TAG, "Upgrade plan clicked")
            val intent = Intent(this, DisplaySettingActivity::class.java)
            intent.putExtra("intent", "contract")
            intent.putExtra("contractobject", planContract?.get("plan") as ParseObject)
            startActivity(intent)

        }
        /**
         * Opens the group selection dialog
         */
        findViewById<Button>(R.id.downgrade_btn).setOnClickListener {
            HyperLog.d(TAG, "Downgrade plan clicked")
            val ft = supportFragmentManager.beginTransaction()
            // groupCount was filled by populateData during onCreate, before any click can arrive.
            GroupSelectionDialog.newInstance(groupCount!!).show(ft, "GroupSelection")
        }
    }

    /**
     *To initialise method for UI elements
     */

    private fun initUI() {
        setSupportActionBar(findViewById<Toolbar>(co.jp.quarorix.itohen.idas.R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        planContract = intent.getParcelableExtra("quitGroup")

        // Paired with the unregister in onDestroy, so the receiver does not outlive this activity.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadCastReceiver, IntentFilter(UPDATE_GROUP_COUNT_ACTION))
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val int = Intent(this, HomeActivity::class.java)
                startActivity(int)
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, so going back from Home does not return here.
                finishAffinity()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val int = Intent(this, HomeActivity::class.java)
        startActivity(int)
        finishAffinity()
    }

    /**
     * Handles group-count updates sent through LocalBroadcastManager; a groups extra of 0, or a
     * missing one, finishes the screen.
     */
    private val broadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if (intent.getIntExtra(EXTRA_GROUPS, 0) == 0) {
                    finish()
                }
            }
            // The groups extra fills the same title slot that populateData fills with removeCount.
            val groups = intent?.getIntExtra(EXTRA_GROUPS, 0)
            val count = intent?.getIntExtra(CURRENT_TOTAL_GROUPS, 0)

            findViewById<TextView>(R.id.tool_title).text =
                String.format(getString(R.string.plan_title_txt), groups.toString())
            findViewById<TextView>(R.id.group_count).text =
                "($count/${groupCount})"

            findViewById<TextView>(R.id.groups_count_txt).text =
                String.format(getString(R.string.user_group_count_txt), count)
        }
    }

    /**
     *Populates the data into UI
     */

    private fun populateData(planContract: ParseObject?) {
        val plan = planContract?.get("plan") as ParseObject
        val groupCount = planContract!!.get("userGroupCount").toString()
        this.groupCount = plan.get("groups").toString()
        // For example, a contract with userGroupCount 7 on a plan allowing 5 gives removeCount 2.
        val removeCount = groupCount.toInt() - this.groupCount.toString().toInt()
        this.removeCount = removeCount.toString()
        findViewById<TextView>(R.id.tool_title).text = String.format(getString(R.string.plan_title_txt), this.removeCount)

        // A stored "planname" preference takes precedence; the plan's own name is used only when
        // no value is stored.
        findViewById<TextView>(R.id.title_txt).text = String.format(getString(R.string.plan_related_txt), Prefs.getString("planname", plan["name"].toString()))
        // With the numbers above, this shows "(7/5)".
        findViewById<TextView>(R.id.group_count).text = "(${groupCount}/${this.groupCount})"
        findViewById<TextView>(R.id.groups_count_txt).text = String.format(getString(R.string.user_group_count_txt), groupCount)
        findViewById<TextView>(R.id.usergroups_count_txt).text = String.format(getString(R.string.total_group_count_txt), this.groupCount.toString())
        HyperLog.d(TAG, "Current groups ${groupCount}")
        HyperLog.d(TAG, "Allowed groups ${this.groupCount}")

    }


    /**
     *  Unregister the broadcastreceiver
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCastReceiver)
    }

}
