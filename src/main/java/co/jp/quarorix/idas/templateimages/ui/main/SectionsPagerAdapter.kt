package co.jp.quarorix.idas.templateimages.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.GroupStyle

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */

class SectionsPagerAdapter(
        private val context: Context,
        fm: FragmentManager,
        private val style: GroupStyle?) :
        FragmentPagerAdapter(fm) {

    /**
     * Position 0 lists templates and position 1 shows the placeholder.
     */
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        // The first page lists templates, the others show a PlaceholderFragment.
        return when (position) {
            0 -> TemplateFragment.newInstance(style)
            1 -> PlaceholderFragment.newInstance(style)
            else -> PlaceholderFragment.newInstance(style)
        }

    }

    override fun getPageTitle(position: Int): CharSequence? {
        // TAB_TITLES is indexed by position, so it needs at least getCount() entries.
        return context.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        // Show 2 total pages.
        return 2
    }

}

/**
 * Order follows getItem: tab_text_3 names the template page, and tab_text_1 names the placeholder
 * page.
 */
private val TAB_TITLES = arrayOf(
        R.string.tab_text_3,
        R.string.tab_text_1
)
