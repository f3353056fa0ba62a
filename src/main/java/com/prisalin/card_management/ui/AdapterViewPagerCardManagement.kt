package com.prisalin.card_management.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** A tab of card management: its title and its page. */
class TabItem(val title: String, val fragment: Fragment)

/** Card management's pages, one a tab, titled as the tabs are. */
class AdapterViewPagerCardManagement(manager: FragmentManager, private val tabs: List<TabItem>) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = tabs.size
    override fun getItem(position: Int) = tabs[position].fragment
    override fun getPageTitle(position: Int): CharSequence = tabs[position].title
}
