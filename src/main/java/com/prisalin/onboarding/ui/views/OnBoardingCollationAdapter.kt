/*
 * Hands a ViewPager2 one page per entry of the given list; FragmentStateAdapter creates each
 * page's fragment when the page is needed.
 */
package com.prisalin.onboarding.ui.views

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prisalin.navigation.model.onBoarding.NavModelOnBoarding

/** The walkthrough's pages, one FragmentOnBoardingItem each with its page under ARG_ON_BOARDING. */
class OnBoardingCollationAdapter(
    fragment: Fragment,
    private val pages: List<NavModelOnBoarding>
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = pages.size

    /**
     * The fragment that reads these arguments must use the same key, ARG_ON_BOARDING, to get its
     * page model.
     */
    override fun createFragment(position: Int): Fragment =
        FragmentOnBoardingItem().apply { arguments = bundleOf("ARG_ON_BOARDING" to pages[position]) }
}
