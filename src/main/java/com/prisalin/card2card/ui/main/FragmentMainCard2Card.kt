/*
 * Hosts a card-to-card screen bound to ViewModelMainCard2Card, with a collapsing app bar, an
 * endlessly scrolling bank strip and a card list, and passes user actions on to the view model.
 * onCreateView inflates the binding. onViewCreated sets up the toolbar and lists and starts
 * observing LiveData. Each onResume reloads source cards and subscribes to the event bus, and
 * onPause disposes that subscription. When the navigation arguments carry an originCard, a loading
 * overlay is shown until the filtered list has a card with the same cardIndex, which is then sent
 * to navigateToTransfer.
 */
package com.prisalin.card2card.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.feature.card2card.R
import app.feature.card2card.databinding.FragmentMainCard2CardBinding
import com.prisalin.common.extension.hide
import com.prisalin.common.extension.show
import com.google.android.material.appbar.AppBarLayout
import com.prisalin.card2card.ui.adapters.ActionItem
import com.prisalin.card2card.ui.adapters.AdapterActiveBanks
import com.prisalin.card2card.ui.adapters.AdapterCardItems
import com.prisalin.common.base.CommonBaseHelper
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.base.subscribe
import com.prisalin.common.recyclerviewUtils.infiniteAdapter.InfiniteAdapter
import com.prisalin.common.recyclerviewUtils.infiniteAdapter.SmoothLinearLayoutManager
import com.prisalin.common.view.AppBarStateChangeListener
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.card2card.CardItemsDomain
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentMainCard2Card : FragmentBase() {

    private val viewModel: ViewModelMainCard2Card by viewModel()
    private val navArgs: FragmentMainCard2CardArgs by navArgs()
    private val eventBus: CommonBaseHelper by inject()

    /**
     * Assigned in onCreateView and read with !! everywhere else, so every other method assumes it
     * runs after onCreateView.
     */
    private var binding: FragmentMainCard2CardBinding? = null
    /**
     * Holds the disposer for the subscription made in onResume; onPause invokes and clears it, so
     * each resume and pause pair leaves at most one live subscription.
     */
    private var releaseEvents: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the returned root is attached to the container by the
        // fragment framework.
        binding = FragmentMainCard2CardBinding.inflate(inflater, container, false)
        binding?.setViewModel(viewModel)
        // Using viewLifecycleOwner lets binding expressions observe LiveData only while this view
        // exists.
        binding?.setLifecycleOwner(viewLifecycleOwner)
        return binding!!.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar becomes the action bar only under an AppCompatActivity; its home button then
        // reaches onOptionsItemSelected as android.R.id.home.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).setSupportActionBar(binding!!.toolbar)
            (activity as AppCompatActivity).supportActionBar?.t(R.drawable.ic_close_white)
            (activity as AppCompatActivity).supportActionBar?.s(true)
            (activity as AppCompatActivity).supportActionBar?.u(true)
        }
        vg(true)

        // The refresh spinner's start and end offsets are given in pixels, 80 and 200, not dp.
        binding!!.swipeToRefreshFragmentMainCard2Card.setProgressViewOffset(false, 80, 200)


        binding!!.appBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            // COLLAPSED makes the gift-cashback text transparent, and EXPANDED or IDLE makes it
            // white. Pull-to-refresh is enabled only while the bar is fully EXPANDED.
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, i: Int) {
                super.onStateChanged(appBarLayout, state, i)
                if (state == State.COLLAPSED) {
                    binding!!.textViewGiftCashBack.setTextColor(Color.TRANSPARENT)
                } else if (state == State.EXPANDED || state == State.IDLE) {
                    binding!!.textViewGiftCashBack.setTextColor(Color.WHITE)
                }
                binding!!.swipeToRefreshFragmentMainCard2Card.setEnabled(state == State.EXPANDED)
            }
        })

        // The relative end slot puts the gift icon after the text in either layout direction.
        binding!!.textViewGiftCashBack.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null,
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_gift_cash_back),
            null
        )

        binding!!.collapsingToolbar.setCollapsedTitleTypeface(
            ResourcesCompat.getFont(
                requireContext(),
                R.font.iran_yekan_reqular_mobile_fa_num
            )
        )
        binding!!.collapsingToolbar.setExpandedTitleTypeface(
            ResourcesCompat.getFont(
                requireContext(),
                R.font.iran_yekan_reqular_mobile_fa_num
            )
        )

        setupRecyclerViews()
        observeViewModel()

    }

    private fun setupRecyclerViews() {
        // A horizontal list with reverseLayout true starts from the end side. The same
        // layoutManager is passed to InfiniteAdapter.create and set on the list.
        val layoutManager = SmoothLinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
        val adapter = AdapterActiveBanks()
        val infiniteAdapterBanks = InfiniteAdapter.create(adapter, layoutManager)

        // getContentIfNotHandled yields each value only once, so a redelivered event does not
        // repeat the call. For example, a count of 3 passes 4 to u1.
        viewModel.getVisibleCountLive().observe(viewLifecycleOwner, Observer {
            it.getContentIfNotHandled()?.let {
                binding!!.includedLayoutCards.recyclerViewActiveBanks.u1(it + 1)
            }
        })

        binding!!.includedLayoutCards.recyclerViewActiveBanks.adapter = infiniteAdapterBanks
        binding!!.includedLayoutCards.recyclerViewActiveBanks.layoutManager = layoutManager
        binding!!.includedLayoutCards
            .recyclerViewActiveBanks
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Every scroll-state change (idle, dragging, settling) is forwarded, and the view
                // model decides what it counts.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    viewModel.increaseVisibleCount(newState)
                }
            })


        val adapterCardItems: AdapterCardItems = AdapterCardItems()
        // The second listener argument is ignored. A card tap opens the transfer, and the more
        // button makes that card the source card.
        adapterCardItems.setOnCardClickListener { cardItemsDomain, _ ->
            viewModel.navigateToTransfer(cardItemsDomain)
        }

        adapterCardItems.setMoreClickListener { cardItemsDomain, _ ->
            viewModel.selectSourceCard(cardItemsDomain)
        }

        binding!!.includedLayoutCards.recyclerViewCardAddCardList.adapter = adapterCardItems
    }

    private fun observeViewModel() {
        // These three observers keep their LiveData observed while the view lifecycle is active.
        viewModel.updateCardLive.observe(viewLifecycleOwner, ResourceObserverOne())

        viewModel.deleteCardLive.observe(viewLifecycleOwner, ResourceObserverTwo())

        viewModel.cardProfileLive.observe(viewLifecycleOwner, ResourceObserverThree())

        // The list is matched by cardIndex, not by object identity. With originCard index 5 and
        // cards 3, 5, 7, the card with index 5 is sent on with the flag true. A null originCard or
        // no match does nothing.
        viewModel.filteredCardsLive.observe(viewLifecycleOwner, Observer {
            val sourceCard = navArgs.originCard
            if (sourceCard != null) {
                val updatedCard =
                    (it as List<CardItemsDomain>).firstOrNull { it.cardIndex == sourceCard.cardIndex }
                if (updatedCard != null) {
                    viewModel.navigateToTransfer(updatedCard, true)
                }
            }
        })
    }

    override fun getBaseViewModel(): ViewModelBase? {
        return viewModel
    }

    /**
     * After onBackClicked, the item still goes to super, and its result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                viewModel.onBackClicked()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Source cards reload on every resume, including returns from other screens.
        viewModel.loadSourceCards()
        // The overlay and the status-bar colour both depend only on whether originCard was passed.
        if (navArgs.originCard == null) {
            requireView().findViewById<FrameLayout>(R.id.filled_origin_card_loading).hide()
            setStatusBarColor(R.color.colorPrimary, true, true)
        } else {
            requireView().findViewById<FrameLayout>(R.id.filled_origin_card_loading).show()
            setStatusBarColor(R.color.white_for_real, false, false)
        }
        val eventsSubscription = eventBus.events().stream().subscribe { data ->
            when (data.key) {
                "key_c2c_card_action_clicked" -> {
                    (data.value as? ActionItem)?.let { viewModel.onCardAction(it) }
                }
                "key_c2c_refresh_cards" -> {
                    // Only a Boolean true reloads; false, null or another type is ignored.
                    // Likewise, an action value that is not an ActionItem is dropped.
                    if (data.value as? Boolean == true) {
                        viewModel.loadSourceCards()
                    }
                }
            }
        }
        releaseEvents = { eventsSubscription.dispose() }
    }

    override fun onPause() {
        // The subscription is disposed before super.onPause, so no events are handled while
        // paused.
        releaseEvents?.invoke()
        releaseEvents = null
        super.onPause()
    }

    private inner class ResourceObserverOne : Observer<Any?> {
        override fun onChanged(resource: Any?) {
            resource as Resource<*>?

        }
    }

    private inner class ResourceObserverTwo : Observer<Any?> {
        override fun onChanged(resource: Any?) {
            resource as Resource<*>?

        }
    }

    private inner class ResourceObserverThree : Observer<Any?> {
        override fun onChanged(resource: Any?) {
            resource as Resource<*>?

        }
    }
}
