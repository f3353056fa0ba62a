package com.prisalin.card_management.ui.tab

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.navigation.model.cardManagement.CardsItemView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FragmentCardManagementTab : Fragment() {

    // ═══ flag: reload the tab data whenever the flow emits true
    private suspend fun collectFlag(
        fragment: Fragment,
        flow: Flow<Boolean>,
        tab: FragmentCardManagementTab
    ) {
        // repeatOnLifecycle suspends until the lifecycle is destroyed. Collection is cancelled
        // below STARTED and restarts from scratch each time STARTED is reached again, so a flow
        // that replays its latest value delivers it again.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(FlagCollector(tab))
        }
    }

    private class FlagCollector(
        private val tab: FragmentCardManagementTab
    ) : FlowCollector<Boolean> {
        override suspend fun emit(flag: Boolean) {
            // False emissions are ignored; only true triggers a reload.
            if (flag)
                tab.reloadTabData()
        }
    }

    // ═══ selectedCard: open editing for each non-null emitted card
    private suspend fun collectSelectedCard(
        fragment: Fragment,
        flow: Flow<CardsItemView?>,
        tab: FragmentCardManagementTab
    ) {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(SelectedCardCollector(tab))
        }
    }

    private class SelectedCardCollector(
        private val tab: FragmentCardManagementTab
    ) : FlowCollector<CardsItemView?> {
        /**
         * A null emission is skipped, so nothing opens.
         */
        override suspend fun emit(selectedCard: CardsItemView?) {
            selectedCard
                ?.let {
                    // Collection runs only while STARTED, when the fragment is attached, so
                    // requireContext does not throw here.
                    val context = tab.requireContext()
                    tab.onEditClick(
                        context = context,
                        cardsItemView = it
                    )
                }
        }
    }

    // ═══ cardItem: pass each non-null emitted card to onDeleteClick
    private suspend fun collectCardItem(
        fragment: Fragment,
        flow: Flow<CardsItemView?>,
        tab: FragmentCardManagementTab
    ) {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(CardItemCollector(tab))
        }
    }

    private class CardItemCollector(
        private val tab: FragmentCardManagementTab
    ) : FlowCollector<CardsItemView?> {
        override suspend fun emit(cardsItemView: CardsItemView?) {
            cardsItemView
                ?.let { tab.onDeleteClick(cardsItemView) }
        }
    }

    // ═══ cardDetails: pass each non-null emitted card to onAttachClick
    private class CardDetailsCollector(
        private val tab: FragmentCardManagementTab
    ) : FlowCollector<CardsItemView?> {
        override suspend fun emit(cardsItemView: CardsItemView?) {
            cardsItemView
                ?.let { tab.onAttachClick(cardsItemView) }
        }
    }

}
