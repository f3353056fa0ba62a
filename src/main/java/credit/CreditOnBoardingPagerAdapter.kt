/*
 * Backs a pager with onboarding pages: the page count is the list's size, and each position builds
 * a fresh page fragment from its model. Only the current page's fragment is resumed.
 */
package credit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.prisalin.app.android.ui.credit.onBoarding.FragmentCreditOnBoardingItem
import com.prisalin.navigation.model.credit.NavModelCreditOnBoarding

/** The credit onboarding's pages, one FragmentCreditOnBoardingItem a page. */
class CreditOnBoardingPagerAdapter(fragmentManager: FragmentManager, private val items: List<NavModelCreditOnBoarding>) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = items.size

    /**
     * The position must lie within items; getCount bounds it.
     */
    override fun getItem(position: Int): Fragment = FragmentCreditOnBoardingItem.newInstance(items[position])
}
