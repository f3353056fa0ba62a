package paging

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** A bill page and its tab's title. */
data class BillInfoPage(val fragment: Fragment, val title: String)

/** The bill pages of FragmentBillInfo (one per pay method), each under its title. */
class BillInfoPagerAdapter(
    fm: FragmentManager,
    val pages: List<BillInfoPage>,
    @Suppress("unused") private val context: Context
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = pages[position].fragment

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence = pages[position].title
}
