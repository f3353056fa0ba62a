/*
 * Hosts a two-tab pager of card lists for card management. onCreate builds the adapter from the
 * child fragment manager with an others-cards tab of DESTINATION type and a my-cards tab of SOURCE
 * type. onViewCreated then links the tab layout, attaches that adapter and sets up the toolbar, so
 * the adapter has to exist before the view is created.
 */
package com.prisalin.card_management.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.prisalin.card_management.R
import com.prisalin.card_management.databinding.FragmentCardManagementBinding
import com.prisalin.card_management.ui.tab.FragmentCardManagementTab
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.cardManagement.CardManagementType
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentCardManagement : FragmentBase(R.layout.fragment_card_management) {

    private val binding by viewBinding(FragmentCardManagementBinding::bind)
    private val viewModel: CardManagementViewModel by viewModel()

    /**
     * Assigned in onCreate and read only in setupViewPager, so onCreate must run before
     * onViewCreated uses it.
     */
    private var viewPagerAdapter by autoCleared<AdapterViewPagerCardManagement>()

    private fun setupViewPager() {
        binding.vpCardManagement.let { viewPager ->
            binding.tlCardManagement.setupWithViewPager(viewPager)
            viewPager.adapter = viewPagerAdapter
            // With two pages, a limit of 2 keeps the other tab's fragment alive whichever tab is
            // shown.
            viewPager.offscreenPageLimit = 2
            // Index 1 is the second entry of tabsItem, so the screen opens on the my-cards
            // (SOURCE) tab rather than on others' cards.
            viewPager.currentItem = 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tab fragments are placed in the child fragment manager, so they belong to this
        // fragment.
        val manager = childFragmentManager
        val tabsItem = listOf(
            TabItem(
                getString(R.string.others_cards),
                FragmentCardManagementTab.newInstance(CardManagementType.DESTINATION)
            ),
            TabItem(
                getString(R.string.my_cards),
                FragmentCardManagementTab.newInstance(CardManagementType.SOURCE)
            ),
        )
        viewPagerAdapter = AdapterViewPagerCardManagement(manager, tabsItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        setupToolbar(
            toolbar = binding.layoutToolbar.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.title_card_management),
            navigationIcon = R.drawable.ic_cards_management_toolbar
        )
    }

    override fun provideViewModel(): ViewModelBase = viewModel
}
