/*
 * Backs a ViewPager2 with one guide page per list entry. The pager asks getItemCount for the count
 * and createFragment for each position, and each new fragment carries its page in its arguments
 * bundle.
 */
package pager

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prisalin.app.android.ui.credit.cheque.onboarding.onboardingItems.FragmentCreditChequeOnboardingItem
import com.prisalin.navigation.model.credit.NavModelChequeGuidePage

/** The cheque guide's pages, one page screen each (its page under "ARG_CREDIT_CHEQUE_ON_BOARDING"). */
class OnboardingPagerAdapter(fragment: Fragment, private val pages: List<NavModelChequeGuidePage>) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = pages.size

    /**
     * The pager only asks for positions 0 until pages.size, as getItemCount reports.
     */
    override fun createFragment(position: Int): Fragment = FragmentCreditChequeOnboardingItem().apply {
        arguments = bundleOf("ARG_CREDIT_CHEQUE_ON_BOARDING" to pages[position])
    }
}
