/*
 * Shows a user's cards on two tabbed pages and reports the user's tab choices and each resume to
 * its presenter. The presenter comes from Koin and is attached as a lifecycle observer from
 * onCreate until onDestroy. The pager adapter is created in onCreate and attached to the pager in
 * onViewCreated. showCards turns two lists of domain cards into view items and fills both pages.
 * Tab changes are pushed on typeSubject, and every onResume pushes on eventSubject.
 */
package com.prisalin.app.android.ui.card.managment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import cardmanagement.CardManagementPagerAdapter
import cardmanagement.PagerItem
import cardmanagement.CardManagementView

import com.google.android.material.tabs.TabLayout
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.card.CardsItemDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.card2card.cardManagement.CardsItemView

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_card_management.*

import org.koin.android.ext.android.get

class FragmentCardManagment : FragmentBase(), CardManagementView {


    /**
     * The presenter is resolved from Koin on first access, and the synchronized lazy resolves it
     * only once. Its first access is the addObserver call in onCreate.
     */
    private val presenterLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<PresenterCardManagment>()
    }
    private val presenter by presenterLazy

    /**
     * This is set in onCreate, so onViewCreated and showCards must not run before it.
     */
    private lateinit var adapter: CardManagementPagerAdapter

    override val typeSubject: PublishSubject<CardManagementType> = PublishSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = CardManagementPagerAdapter(childFragmentManager)
        // The presenter follows this fragment's lifecycle until onDestroy removes it.
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_card_management, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    /**
     * Page order matters. Index 0 is the other people's cards page, tagged DESTINATION. Index 1 is
     * the my cards page, tagged SOURCE. The tab listener's 0 and 1 mapping relies on this order.
     * Every field is copied one by one from the domain item to the view item.
     */
    override fun showCards(cards: List<CardsItemDomain>, destinationCards: List<CardsItemDomain>) {
        adapter.setItems(listOf(
            PagerItem(getString(R.string.others_cards), FragmentCardManagmentTab.newInstance(destinationCards.map { card ->
                CardsItemView(
                    pinned = card.
                        pinned ,
                    imageIdPattern = card.imageIdPattern,
                    imageId = card.imageId,
                    ownerName = card.ownerName,
                    colorRange = card.colorRange,
                    prefix = card.prefix,
                    alias = card.alias,
                    expireDate = card.expireDate,
                    bankName = card.bankName,
                    postfix = card.postfix,
                    cardIndex = card.cardIndex,
                    requestDate = card.requestDate,
                    pinnedValue = card.pinnedValue,
                    pan = card.pan,
                    isLoading = card.isLoading
                )
            }, CardManagementType.DESTINATION)
            ),
            PagerItem(getString(R.string.my_cards), FragmentCardManagmentTab.newInstance(cards.map { card ->
                CardsItemView(
                    pinned = card.
                        pinned ,
                    imageIdPattern = card.imageIdPattern,
                    imageId =  card.imageId,
                    ownerName = card.ownerName,
                    colorRange = card.colorRange,
                    prefix =  card.prefix,
                    alias =  card.alias,
                    expireDate = card.expireDate,
                    bankName =  card.bankName,
                    postfix =  card.postfix,
                    cardIndex =  card.cardIndex,
                    requestDate =  card.requestDate,
                    pinnedValue =  card.pinnedValue,
                    pan =  card.pan,
                    isLoading = card.isLoading
                )
            }, CardManagementType.SOURCE))
        ))
        // This opens on the my cards page, index 1. It uses view_pager, so it needs the fragment's
        // view to exist.
        view_pager.currentItem = 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The left toolbar action calls x() on the nav controller.
        setupToolbar(toolbar_2, title = getString(R.string.card_management), _leftIcon = R.drawable.arrow_back, leftAction = { findNavController().x() })
        view_empty_retry.hideEmpty()
        view_empty_retry.hideRetry()
        // Listener mapping: tab?.e() equal to 0 gives DESTINATION. Any other value, or a null tab,
        // gives SOURCE. Each result is pushed to typeSubject.
        tab_layout.b(object : TabLayout.c_2{
            override fun M5(tab: TabLayout.f_2?) {
                typeSubject.onNext(when(tab?.e()){
                    0 -> CardManagementType.DESTINATION
                    1 -> CardManagementType.SOURCE
                    else -> CardManagementType.SOURCE
                })

            }

            // The other two callbacks do nothing.
            override fun ia(tab: TabLayout.f_2?) = Unit
            override fun i3(tab: TabLayout.f_2?) = Unit
        })
        // The tabs are linked before the adapter is set, so the tabs take their titles from the
        // adapter's PagerItem titles.
        tab_layout.setupWithViewPager(view_pager)
        view_pager.adapter = adapter
        // With two pages, this keeps the page that is not shown in memory.
        view_pager.offscreenPageLimit = 2
    }

    /**
     * An event is pushed on every resume, including when the user returns to this screen. The
     * subject does not replay, so only observers that are already subscribed receive it.
     */
    override val eventSubject = PublishSubject.create<Unit>()

    override fun onResume() {
        super.onResume()
        eventSubject.onNext(Unit)
    }

    companion object
}
