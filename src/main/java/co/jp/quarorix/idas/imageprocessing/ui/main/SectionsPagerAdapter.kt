package co.jp.quarorix.idas.imageprocessing.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import co.jp.quarorix.idas.R

/**
 * The two tabs of ImageBaseActivity: taking a photo with the camera, and picking one from the
 * gallery.
 */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return PlaceholderFragment.newInstance(position)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return context.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        return TAB_TITLES.size
    }
}

private val TAB_TITLES = arrayOf(
        R.string.title_camera,
        R.string.title_Gallery
)
