/*
 * Supplies a two-page ViewPager2 with fragments: page 0 shows the QR scanner and every other
 * position shows the QR code display. Both fragments are built once, when the adapter is created,
 * and the same instances are handed back on each request.
 */
package co.jp.quarorix.idas.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import co.jp.quarorix.idas.ui.favourites.QrCodeDisplayFragment
import co.jp.quarorix.idas.ui.favourites.ScanQrFragment

class QrCodeScannerPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {

    var scanQrFragment = ScanQrFragment.newInstance()
    var qrCodeDispayFragment = QrCodeDisplayFragment.newInstance()

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            scanQrFragment
        } else qrCodeDispayFragment
    }

    override fun getItemCount(): Int {
        return 2
    }

}
