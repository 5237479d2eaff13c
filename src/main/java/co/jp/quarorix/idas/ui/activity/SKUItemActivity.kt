/*
 * Shows a style's SKU list and its colour categories as two tabbed pages, each tab with its own
 * icon. When the SKU list fragment reports its items, they are passed to the colour fragment.
 * Picking a category that has colours stacks a new SKU list fragment over the container. Back
 * first pops that stack and resets the title, and only with an empty stack leaves with
 * RESULT_CANCELED.
 */
package co.jp.quarorix.idas.ui.activity

import android.app.Activity
import android.os.Bundle
import android.os.Handler

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.common.adapter.ColorCategoryListAdapter
import co.jp.quarorix.idas.common.adapter.GroupDetailPagerAdapter
import co.jp.quarorix.idas.model.internal.ColorCategory
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.SKUItem
import co.jp.quarorix.idas.ui.fragment.ColourListFragment
import co.jp.quarorix.idas.ui.fragment.OnSKUListSuccessListener
import co.jp.quarorix.idas.ui.fragment.SKUListFragment

import com.google.android.material.tabs.TabLayout

class SKUItemActivity : BaseActivity(), OnSKUListSuccessListener, ColorCategoryListAdapter.OnColorsCategoryItemClickListener {


    /**
     * Icons by tab position, details first and colour second, in the same order as getFragments.
     */
    val tabIcons = intArrayOf(
        R.drawable.ic_details_icon,
        R.drawable.ic_color_icon
    )

    var groupStyle: GroupStyle? = null
    var selectedSKUItem: SKUItem? = null

    lateinit var skuListFragment: SKUListFragment
    lateinit var colorListFragment: ColourListFragment


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skuitem)


        groupStyle = intent.getParcelableExtra("groupStyle")
        selectedSKUItem = intent.getParcelableExtra("selectedSKUItem")

        // groupStyle is required, and a missing extra makes the !! throw. Both fragments must
        // exist before setupViewPager reads them.
        skuListFragment = SKUListFragment.newInstance(groupStyle!!, selectedSKUItem)
        colorListFragment = ColourListFragment.newInstance(groupStyle!!)

        initLayout()
        setActionTitle(getString(R.string.sku_title))
        setupViewPager()

    }

    // Config Tabbar View Pager
    private fun setupViewPager() {
        val fragments = getFragments()
        val viewPager = findViewById<ViewPager>(R.id.view_pager)

        viewPager.adapter = GroupDetailPagerAdapter(supportFragmentManager, fragments, getTitles())

        // With two pages, a limit of 1 keeps the page that is off screen, so neither fragment is
        // recreated when switching tabs.
        viewPager.offscreenPageLimit = 1
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.setupWithViewPager(viewPager)
        fragments.forEachIndexed { index, _ ->
            val tab = tabLayout.getTabAt(index % tabIcons.size)
            tab?.setIcon(tabIcons[index % tabIcons.size])
        }
    }

    private fun getFragments(): List<Fragment> = arrayListOf<Fragment>().plus(skuListFragment).plus(colorListFragment)

    private fun getTitles(): List<String> = arrayListOf<String>().plus(getString(R.string.sku_title)).plus(getString(R.string.colour))


    override fun onSkuListSuccess(skuList: List<SKUItem>) {
        // Forwards the loaded SKUs so the colour page can build its categories from them.
        colorListFragment.updateColorsList(skuList)
    }

    override fun onColorsItemClick(colorCategory: ColorCategory) {
        // Only categories with at least one colour open a list, starting at the first colour; the
        // fragment is added over the container and put on the back stack.
        if (!colorCategory.colors.isEmpty()) {
            supportFragmentManager.beginTransaction().add(
                R.id.fragment_container,
                SKUListFragment.newInstance(groupStyle!!, colorCategory.colors[0], false, colorCategory.colors), ""
            ).addToBackStack(null).commit()
        }
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            // The pop happens asynchronously, so the title is reset 50 ms later, after it has run.
            fragmentManager.popBackStack()
            Handler().postDelayed({
                setActionTitle(getString(R.string.sku_title))
            }, 50)
        } else {
            // With no stacked list, the caller receives RESULT_CANCELED before the activity
            // closes.
            setResult(Activity.RESULT_CANCELED)
            super.onBackPressed()
            finish()
        }

    }
}
