/*
 * Hosts one settings-related screen chosen by the "intent" extra and adds it into R.id.container:
 * a web page for privacy or terms, groups, group members, the contract, adding a favourite, or
 * basic info. The companion flag active is shared across instances. It becomes true only when the
 * contract screen is shown, and it is cleared for the group, members and favourite screens and on
 * destroy; HomeActivity.active is also cleared for the two group screens. onActivityResult
 * forwards OK results to whichever fragment is in the container: a defect item goes to
 * DefectInspectionFragment and a scanned barcode to ContractFragment.
 */
package co.jp.quarorix.idas.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.ui.favourites.AddFavouriteFragment
import co.jp.quarorix.idas.ui.groups.GroupMembersFragment
import co.jp.quarorix.idas.ui.groups.GroupsFragment
import co.jp.quarorix.idas.ui.percentinspection.DefectInspectionFragment
import co.jp.quarorix.idas.ui.settings.BasicInfoFragment
import co.jp.quarorix.idas.ui.settings.ContractFragment
import co.jp.quarorix.idas.ui.settings.WebViewFragment
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.Utility

import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult

class DisplaySettingActivity : BaseActivity() {

    companion object {
        /**
         * Static, so it outlives any single instance and can be read without a reference to the
         * activity.
         */
        var active = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_display_settings)

        initLayout()
        showToolbarOnNavigation = true


        // On recreation the fragment manager restores the previous fragment, so adding only into
        // an empty container avoids stacking a second copy; an unknown or missing "intent" value
        // leaves the container empty.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            val intentName = intent?.getStringExtra("intent")
            intentName?.let {
                when (it) {
                    "privacy" -> {
                        // The page content and its title arrive as extras named after the screen,
                        // here "privacyhtml" and "privacytitle".
                        addFragmentToContainer(
                            WebViewFragment.newInstance(intent.getStringExtra("privacyhtml"),
                                intent.getStringExtra("privacytitle"))
                        )
                    }
                    "terms" -> {
                        addFragmentToContainer(
                            WebViewFragment.newInstance(intent.getStringExtra("termshtml"),
                                intent.getStringExtra("termstitle"))
                        )
                    }
                    "group" -> {
                        HomeActivity.active = false
                        active = false
                        addFragmentToContainer(GroupsFragment())
                    }
                    "members" -> {
                        HomeActivity.active = false
                        active = false
                        val group: Group? =
                            intent.getParcelableExtra("quitGroup")
                        addFragmentToContainer(
                            GroupMembersFragment.newInstance(
                                group!!
                            )
                        )
                    }
                    "contract" -> {
                        var tabOpen: String? = null
                        // The "type" extra picks the tab to open; without it, null is passed to
                        // ContractFragment.
                        if (intent.extras != null && intent.extras?.containsKey("type") == true) {
                            tabOpen = intent.extras?.getString("type")
                        }
                        active = true
                        addFragmentToContainer(
                            ContractFragment.newInstance(
                                intent.getParcelableExtra("contractobject"),
                                tabOpen
                            )
                        )
                    }
                    "addFavourite" -> {
                        active = false
                        addFragmentToContainer(AddFavouriteFragment())
                    }
                    "basic" -> {
                        addFragmentToContainer(BasicInfoFragment())
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored for both the defect path and the scan path.
        if (resultCode != Activity.RESULT_OK)
            return

        // 1003: result of the defect item screen
        if (supportFragmentManager.findFragmentById(R.id.container) is DefectInspectionFragment && requestCode == Constants.DEFECT_ITEM_REQUEST_CODE) {
            val defectItemModel = data?.getParcelableExtra<DefectItemModel?>("defectItemModel")
            (supportFragmentManager.findFragmentById(R.id.container) as DefectInspectionFragment).updateDefect(
                defectItemModel!!
            )
        }

        try {
            // Scanner results arrive through the same callback; any exception while parsing,
            // including a null result for a request code that is not the scanner's, is logged
            // instead of escaping onActivityResult.
            val result: IntentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            val contents = result.contents

            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            // Only the contract screen takes the scanned contents, which are passed to
            // updateLincenseKey.
            if (fragment is ContractFragment) {
                fragment.updateLincenseKey(contents)
            }
        } catch (e: Exception) {
            Utility.logError(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the shared flag so other code does not see this screen as active after it is
        // gone.
        active = false
    }
}
