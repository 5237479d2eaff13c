package co.jp.quarorix.idas.common.adapter

import android.view.ViewGroup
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
     * The page fragments keyed by position. instantiateItem records each page, including one the
     * fragment manager restores after the activity is recreated, which skips getItem.
     */
    val fragments: HashMap<Int, SummaryListFragment> = HashMap()
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return SummaryListFragment.newInstance(position, inspectionTypes)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position).also { fragments[position] = it as SummaryListFragment }
    }

    /**
     * A page that is not made yet is not filtered.
     */
    fun filterList(pos: Int, qry: String) {
        fragments[pos]?.filterList(qry)
    }

    override fun getCount(): Int {
        // Show 2 total pages.
        return 2
    }
}
