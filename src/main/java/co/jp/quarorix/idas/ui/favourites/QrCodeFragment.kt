/*
 * Hosts a ViewPager2 of QR pages with a TabLayout kept in step with it through TabLayoutMediator.
 * The pager adapter gets this fragment's fragment manager and lifecycle. The first tab is labelled
 * with the qr_code string and every other tab with my_code.
 */
package co.jp.quarorix.idas.ui.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.common.adapter.QrCodeScannerPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class QrCodeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_qr_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No adapter is set if fragmentManager is null, and TabLayoutMediator.attach below needs
        // the pager to have one.
        fragmentManager?.let {
            requireView().findViewById<ViewPager2>(R.id.qrPager).apply {
                adapter = QrCodeScannerPagerAdapter(it, this@QrCodeFragment.lifecycle)
            }
        }
        // The configuration callback runs for each tab when the mediator attaches and again
        // whenever the adapter's data changes.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tabs),
            requireView().findViewById<ViewPager2>(R.id.qrPager)
        ) { tab, position ->
            requireView().findViewById<ViewPager2>(R.id.qrPager)
                .setCurrentItem(tab.position, true)
            // Position 0 gets the qr_code label, and any other position gets my_code.
            when (position) {
                0 -> tab.text = getString(R.string.qr_code)
                else -> {
                    tab.text = getString(R.string.my_code)
                }
            }
        }.attach()
    }

}
