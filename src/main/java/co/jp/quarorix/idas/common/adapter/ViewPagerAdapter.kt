/*
 * Supplies two RecentHistoryFragment pages to a view pager, each built from the start and end of a
 * single day: position 1 gets yesterday, while position 0 and any other position get today.
 */
package co.jp.quarorix.idas.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import co.jp.quarorix.idas.ui.fragment.RecentHistoryFragment
import co.jp.quarorix.idas.utility.Utility

import java.util.Date

class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 1) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            1 ->
                RecentHistoryFragment.newInstance(Utility.getStartOfDay(Utility.getYesterdayDate()), Utility.getEndOfDay(Utility.getYesterdayDate()))
            else ->
                RecentHistoryFragment.newInstance(Utility.getStartOfDay(Date()), Utility.getEndOfDay(Date()))
        }
    }

    override fun getCount(): Int {
        return 2
    }

}
