/*
 * Supplies a fixed list of fragments as pager pages; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * only the visible page is resumed, and the others go no further than started.
 */
package co.jp.quarorix.idas.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class GroupDetailPagerAdapter(
    fm: FragmentManager,
    var fragments: List<Fragment>,
    var titles: List<String>
) :

    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }



    override fun getPageTitle(position: Int): CharSequence? {

        // Every page gets an empty title.
        return ""
    }

}
