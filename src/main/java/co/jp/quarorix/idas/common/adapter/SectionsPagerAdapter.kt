package co.jp.quarorix.idas.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.ui.fragment.SummaryListFragment

/**
 * Adapter for [ViewPager] that holds the [SummaryListFragment] pages.
 */

class SectionsPagerAdapter(fm: FragmentManager, var inspectionTypes: HashMap<String, InspectionType>?) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * getItem appends every fragment it creates, so an index here follows the order in which
     * getItem was called.
     */
    val fragments: ArrayList<SummaryListFragment> = ArrayList()
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        val fragment = SummaryListFragment.newInstance(position, inspectionTypes)
        fragments.add(fragment)
        return fragment
    }

    /**
     * pos must be an index that getItem has already filled, or the lookup throws.
     */
    fun filterList(pos: Int, qry: String) {
        fragments[pos].filterList(qry)
    }

    override fun getCount(): Int {
        // Show 2 total pages.
        return 2
    }
}
