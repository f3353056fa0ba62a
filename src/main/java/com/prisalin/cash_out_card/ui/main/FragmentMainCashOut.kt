package com.prisalin.cash_out_card.ui.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisalin.app.android.databinding.FragmentMainCashOutPagerBinding
import cashoutmain.CashOutPagerAdapter
import cashoutmain.CashOutViewModel
import cashoutres.R
import com.prisalin.cash_out_card.ui.card.main.FragmentMainCashCardOut
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.FragmentCashOutFromWalletPhoneNumber
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.cashout.CashOutStartDestination
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import store.SessionStore

class FragmentMainCashOut : FragmentBase() {

    private var binding: FragmentMainCashOutPagerBinding? = null

    /**
     * Order fixes page positions: 0 is the wallet page and 1 is the card page. Paging, the toolbar
     * action and the "w2w" switch all index this list.
     */
    private val fragmanetsList by lazy {
        listOf<FragmentBase>(
                FragmentCashOutFromWalletPhoneNumber.newInstance(true),
                FragmentMainCashCardOut.newInstance(true)
        )
    }

    private val navArgs by navArgs<FragmentMainCashOutArgs>()
    private val cashOutViewModel by viewModel<CashOutViewModel>()
    private val sessionStore: SessionStore by inject()

    override fun getBaseViewModel(): ViewModelBase = cashOutViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMainCashOutPagerBinding.inflate(inflater, container, false).also {
            it.viewModel = cashOutViewModel
            // Tied to the view's lifecycle, not the fragment's, so bound observers stop when the
            // view is destroyed.
            it.lifecycleOwner = viewLifecycleOwner
        }

        return binding!!.root
    }

    /**
     * The fragment can outlive its view, so the binding is dropped to avoid holding on to the
     * destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(
                binding!!.toolbarCashOut.findViewById(R.id.toolbar_2),
                getString(R.string.cash_out_toolbar_title),
                navigationIcon = R.drawable.ic_back,
                onRightActionClick = { onTermsClicked() },
                rightActionImageRes = R.drawable.ic_terms
        )

        setupViewPager()
        selectInitialPage()
        // once the view is made: the tab switch and the pop below detach or remove this page, which can't be
        // done while it is being made
        view.post { selectTransactionsTab() }
    }

    // Koin's view model needs the fragment's saved state, restored in onCreate (not yet in onAttach)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (navArgs.destination) {
            CashOutStartDestination.CARD -> cashOutViewModel.navigateDirectionsDefaults(FragmentMainCashOutDirections.actionCashOutToCard())
            CashOutStartDestination.WALLET -> cashOutViewModel.navigateDirectionsDefaults(FragmentMainCashOutDirections.actionCashOutToWallet(navArgs.id))
            CashOutStartDestination.MAIN -> {}
        }
    }

    private fun setupViewPager() {
        val pagerAdapter =
                CashOutPagerAdapter(
                        fm = childFragmentManager,
                        items = fragmanetsList,
                        pageTitles = listOf(
                                getString(R.string.tab_first),
                                getString(R.string.tab_second)
                        )
                )
        binding?.apply {
            viewPager.adapter = pagerAdapter

            tabLayout.setupWithViewPager(viewPager)

            // With two pages this opens on index 1, the card page.
            viewPager.currentItem = pagerAdapter.items.size - 1

            // The listener is added after the initial page is set, so that first selection never
            // reaches onPageSelected.
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    // the toolbar action is visible only on the card page
                    setToolbarMenuVisibility(toolbarCashOut.findViewById(R.id.toolbar_2),
                            when (fragmanetsList[position]) {
                                is FragmentMainCashCardOut -> {
                                    0
                                }
                                else -> {
                                    4
                                }
                            }
                    )
                }
            })
        }
    }

    private fun onTermsClicked() {
        // Does nothing if no card page is attached. The pager's own pages are asked, as after a
        // recreation it restores them and the list's instances stay unattached.
        childFragmentManager.fragments.firstOrNull { it is FragmentMainCashCardOut }?.apply {
            cashOutViewModel.showCardTerms(this@FragmentMainCashOut.getString(R.string.terms_title), (this as FragmentMainCashCardOut).getTacUrl())
        }
    }

    private fun selectInitialPage() {
        // Runs after setupViewPager, so "w2w" overrides the default card page with the wallet
        // page. Removing the key makes this a one-time switch, and a recreated view opens on the
        // card page again.
        when (arguments?.getString("type")) {
            "w2w" -> {
                arguments?.remove("type")
                binding?.viewPager?.currentItem = 0
            }
        }
    }

    private fun selectTransactionsTab() {
        // Opened after a payment with showTransactionTab (the graph's fragment_home), the page selects
        // the main page's transactions tab; removing the key makes this a one-time switch, as "w2w" is.
        // In a tab whose graph includes the wallet graph (home, pay by code, profile), the wallet graph is popped so
        // that the tab shows its own start page again.
        if (arguments?.getBoolean("showTransactionTab") != true) return
        arguments?.remove("showTransactionTab")
        if (findNavController().graph.id != R.id.nav_graph_wallet) findNavController().popBackStack(R.id.nav_graph_wallet, true)
        sessionStore.put("REFRESH_TRANSACTIONS_ON_TAB", true)
        parentFragment?.parentFragment?.view?.findViewById<BottomNavigationView>(R.id.bottomNavigation)
                ?.selectedItemId = R.id.nav_graph_transactions
    }
}
