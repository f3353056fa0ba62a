package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The home barcode scanner's pages (FragmentHomeBarcodeScanner): the scanner, then the user's own QR code. */
class HomeBarcodeScannerPagerAdapter(fm: FragmentManager, private val pages: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size
}
