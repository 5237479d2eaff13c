/*
 * Shows the defect list for one defect format in two tabs, all items and by category, each a
 * fragment built from the "defectFormat" extra. onCreate exits early when that extra is missing,
 * so setupViewPager and getFragments only run with a non-null format. Pressing back first pops any
 * fragments pushed over the tabs, and only then closes with RESULT_CANCELED.
 */
package co.jp.quarorix.idas.ui.activity

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.Fragment

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.common.adapter.GroupDetailPagerAdapter
import co.jp.quarorix.idas.ui.percentinspection.AllDefectItemsFragment
import co.jp.quarorix.idas.ui.percentinspection.DefectCategoryFragment

import com.pixplicity.easyprefs.library.Prefs

import kotlinx.android.synthetic.main.activity_defect_item.*

class DefectItemActivity : BaseActivity() {
    var defectFormat: String? = null
    val tabIcons: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_defect_item)

        defectFormat = intent?.getStringExtra("defectFormat")

        if (defectFormat == null) {
            showToast(getString(R.string.defect_format_not_available))
            finish()
            return
        }

        // When opened from "Inline", the stored "defect_type" is reset to "MAJOR", the upper-cased
        // first of the two values.
        if (intent?.getStringExtra("whereFrom") == "Inline") {
            Prefs.putString("defect_type", listOf("Major", "Minor").first().uppercase())
        }

        initLayout()
        tabIcons.add(getString(R.string.tab_title_all))
        tabIcons.add(getString(R.string.tab_title_category))

        setActionTitle(getString(R.string.defect_list))
        setupViewPager()
    }

    private fun setupViewPager() {
        val fragments = getFragments()
        view_pager.adapter = GroupDetailPagerAdapter(supportFragmentManager, fragments, getTitles())
        // A limit of 2 covers both pages, so neither tab's fragment is torn down when switching.
        view_pager.offscreenPageLimit = 2
        tab_layout.setupWithViewPager(view_pager)
        for (i in fragments.indices) {
            // Replaces the pager titles with the tabIcons labels; with two fragments and two
            // labels, tab 0 gets the "all" label and tab 1 the category label.
            tab_layout.getTabAt(i % tabIcons.size)?.text = tabIcons[i % tabIcons.size]
        }
    }


    private fun getFragments(): List<Fragment> {
        // The order must match getTitles and tabIcons: index 0 is all items and index 1 is
        // categories.
        return ArrayList<Fragment>() + AllDefectItemsFragment.newInstance(defectFormat!!) + DefectCategoryFragment.newInstance(
            defectFormat!!
        )
    }

    private fun getTitles(): List<String> {
        return ArrayList<String>() + getString(R.string.all) + getString(R.string.categories)
    }

    override fun onBackPressed() {
        setActionTitle(getString(R.string.defect_list))

        val count = supportFragmentManager.backStackEntryCount
        // Fragments pushed on the back stack are popped one at a time before the activity itself
        // is closed.
        if (count > 0) {
            supportFragmentManager.popBackStack()
        } else {
            setResult(Activity.RESULT_CANCELED)
            super.onBackPressed()
            finish()
        }
    }
}
