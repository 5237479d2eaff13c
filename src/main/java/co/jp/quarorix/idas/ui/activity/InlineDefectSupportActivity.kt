/*
 * Hosts a DefectInspectionFragment for inline inspection. It is opened from a template by passing
 * inspection settings, the chosen SKU item, the defect format and an optional inspection type as
 * extras. The language code read during construction localises the inspection type name passed to
 * the fragment. Results from a defect-editing screen flow back through onActivityResult into the
 * fragment's updateDefect.
 */
package co.jp.quarorix.idas.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.ui.percentinspection.DefectInspectionFragment
import co.jp.quarorix.idas.utility.Constants
import co.jp.quarorix.idas.utility.Utility
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

class InlineDefectSupportActivity : BaseActivity() {
    var selectedInspectionType: InspectionType? = null
    private var langCode: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inline_defect_support)
initLayout()
        setActionTitle(getString(R.string.inline_inspection))

        val intent: Intent? = intent
        // May be null. The null is handed on to Utility.getInspectionTypeNameText unchanged.
        selectedInspectionType = intent?.getParcelableExtra("inspectionType")
        try {
            // After recreation the fragment manager restores the existing fragment, so one is
            // created only when the container is empty. This avoids stacking a duplicate.
            if (supportFragmentManager.findFragmentById(R.id.container) == null) {
                // Any other "intent" value leaves the container empty.
                if (this@InlineDefectSupportActivity.intent?.getStringExtra("intent") == "template") {
                    // A missing settings, SKU or format extra throws at its `!!`. The catch below
                    // only prints the stack trace, which leaves the screen without a fragment.
                    val inspectionSetting: InspectionSetting =
                        this@InlineDefectSupportActivity.intent.getParcelableExtra("inspectionSettingParseObject")!!
                    val skuItem: SKUItem =
                        this@InlineDefectSupportActivity.intent.getParcelableExtra("selectedSKUItem")!!
                    val type: String =
                        this@InlineDefectSupportActivity.intent.getStringExtra("defectFormat")!!
                    val fragment: DefectInspectionFragment =
                        DefectInspectionFragment.newInstance(
                            inspectionSetting,
                            skuItem,
                            null,
                            type,
                            Utility.getInspectionTypeNameText(selectedInspectionType, langCode)
                        )
                    addFragmentToContainer(fragment)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling, so the title reads inline inspection again once a
        // fragment is popped.
        setActionTitle(getString(R.string.inline_inspection))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
        // 1003: result of editing a single defect
        if (currentFragment is DefectInspectionFragment && requestCode == Constants.DEFECT_ITEM_REQUEST_CODE) {
            val defectItemModel: DefectItemModel? = data?.getParcelableExtra("defectItemModel")
            // Throws when an OK result for this request code carries no "defectItemModel" extra.
            currentFragment.updateDefect(defectItemModel!!)
        }
    }

    init {
        // Runs during construction, before onCreate reads `langCode`. It defaults to "en" when no
        // stored language code can be read.
        langCode =
            Gson().fromJson(Prefs.getString("selectedLanguage", ""), AppLanguage::class.java)?.code
                ?: "en"
    }
}
