package cashoutmain

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The wallet tab's pages (FragmentMainCashOut): one fragment per page, each under its title.
 */
class CashOutPagerAdapter(
    fm: FragmentManager,
    val items: List<Fragment>,
    private val pageTitles: List<String>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = items[position]

    override fun getCount(): Int = items.size

    override fun getPageTitle(position: Int): CharSequence = pageTitles[position]
}
