/*
 * Drives one tab of the card management screen: view events become actions, which are reduced into
 * a StateCardManagementTab that render draws back onto the view. Card taps and add-card taps are
 * logged to Firebase first, the tab's card type is fed in once, and card list updates become
 * ActionCardsUpdated.
 */
package com.prisalin.app.android.ui.card.managment

import analytics.AnalyticsFirebase

import cardmanagement.ActionAddCardClicked
import cardmanagement.ActionCardClicked
import cardmanagement.ActionCardsUpdated
import cardmanagement.ActionTypeSet
import cardmanagement.StateCardManagementTab
import cardmanagement.ViewCardManagementTab

import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.ui.card.actions.PresenterCardActions

import comparators.CardsComparator

import io.reactivex.Observable
import io.reactivex.Scheduler

import com.prisalin.app.android.slick.AnyPartialViewState

class PresenterCardManagementTab(
    main: Scheduler,
    io: Scheduler,
    private val firebase: AnalyticsFirebase
) : SlickPresenterUni<ViewCardManagementTab, StateCardManagementTab>(main, io) {
    override fun bindIntents(view: ViewCardManagementTab) {
        val intentClose = intent { it.cardClicks() }
            .A { firebase.logEvent(view.cardClickEvent()) }
            .map<AnyPartialViewState> { ActionCardClicked(it) }
        val intentCard =
            intent { it.addCardClicks() }
                .A { firebase.logEvent(view.addCardClickEvent(it.type())) }
                .map<AnyPartialViewState> { ActionAddCardClicked() }
        // Emits the view's card type a single time, at subscription, so the state learns which
        // type this tab serves.
        val intentEmpty = Observable.just(view.cardManagementType()).map<AnyPartialViewState> { ActionTypeSet(it) }
        // only updates meant for this tab's card type are taken
        val intentType =
            intent { it.cardsUpdates() }
                .F { it.type() == view.cardManagementType() }
                .map<AnyPartialViewState> { ActionCardsUpdated(it.cards()) }
        val intents = merge(intentClose, intentCard, intentEmpty, intentType)
        // Actions from all four streams feed one reduction that starts from a fresh
        // StateCardManagementTab.
        reduce(StateCardManagementTab(), intents)
    }

    override fun render(state: StateCardManagementTab, view: ViewCardManagementTab) {
        // The offered actions depend on both the clicked card and its type.
        state.cardClicked().value?.let {
            view.showCardActions(
                it.card(),
                PresenterCardActions.actionsFor(it.card(), it.type())
            )
        }
        if (state.addCardClicked().value) {
            view.navigateToAddCard()
        }
        if (state.refresh().value) {
            view.refresh()
        }
        if (state.cardsUpdated().value) {
            // sortedWith builds a new sorted list, so the order held in the state is left
            // unchanged.
            view.showCards(state.cards().sortedWith(CardsComparator()))
        }
    }
}
