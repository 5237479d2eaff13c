/*
 * Supplies GroupsFragment pages to a ViewPager2 from a list that the caller passes in and this
 * adapter appends to. Construction always adds one page, so an empty list still shows one page.
 * addPage builds each new fragment from the current list size and then redraws every page.
 * refreshFragment passes the request to the fragment at that position.
 */
package co.jp.quarorix.idas.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import co.jp.quarorix.idas.ui.groups.GroupsFragment

/**
 * GroupsViewPagerAdapter
 * pages of GroupsFragment; a first page is added on creation
 */
class GroupsViewPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle, private var fragments: ArrayList<GroupsFragment>) :
    FragmentStateAdapter(fm, lifecycle) {

    init {
        addPage()
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    fun addPage() {
        // The list size before the add equals the index the new page takes, so the first page gets
        // 0 and the next one gets 1.
        val groupsFragment = GroupsFragment.newInstance(fragments.size)
        fragments.add(groupsFragment)
        notifyDataSetChanged()
    }

    fun getTotalPages(): Int {
        return fragments.size
    }

    fun refreshFragment(position: Int, reSync: Boolean = false) {
        fragments[position].refreshFragment(reSync)
    }
}
