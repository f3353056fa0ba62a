/*
 * Loads source and target cards for the card management screen and shows them, together with any
 * errors. Each loadCards event starts a source request with an empty list, which is combined with
 * the target request into a CardsPair and turned into ActionCardsLoaded or ActionCardsError. Card
 * type selections become ActionCardTypeSelected, and both streams are reduced into one
 * StateCardManagement.
 */
package com.prisalin.app.android.ui.card.managment

import cardmanagement.ActionCardTypeSelected
import cardmanagement.ActionCardsError
import cardmanagement.ActionCardsLoaded
import cardmanagement.CardsPair
import cardmanagement.StateCardManagement
import cardmanagement.ViewCardManagement

import com.prisalin.app.android.domain.model.card.RequestCardsSourceDomain
import com.prisalin.app.android.domain.model.card.ResponseCardsDomain
import com.prisalin.app.android.slick.SlickPresenterUni

import comparators.CardsComparator

import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction

import com.prisalin.app.android.slick.AnyPartialViewState

import usecase.UseCaseCardsSource
import usecase.UseCaseCardsTarget

class PresenterCardManagment(
    main: Scheduler,
    io: Scheduler,
    private val useCaseCardsSource: UseCaseCardsSource,
    private val useCaseCardsTarget: UseCaseCardsTarget
) : SlickPresenterUni<ViewCardManagement, StateCardManagement>(main, io) {
    override fun bindIntents(view: ViewCardManagement) {
        // source and target cards are loaded together and combined into one result
        val intentSourceCards = intent { it.loadCards() }.H {
            // An empty list is passed as the source request.
            useCaseCardsSource(RequestCardsSourceDomain(emptyList()))
                .C0(
                    useCaseCardsTarget(Unit),
                    BiFunction<ResponseCardsDomain, ResponseCardsDomain, CardsPair> { source, target ->
                        CardsPair(source.cards, target.cards)
                    })
                .r0(ioScheduler)
                .map<AnyPartialViewState> { ActionCardsLoaded(it.targetCards(), it.sourceCards()) }
                .onErrorReturn { ActionCardsError(it) }
        }
        // The selected value is dropped; only the fact that a selection happened reaches the
        // state.
        val intentTargetCards = intent { it.cardTypeSelected() }.r0(ioScheduler).map<AnyPartialViewState> { ActionCardTypeSelected() }
        val intents = merge(intentSourceCards, intentTargetCards)
        reduce(StateCardManagement(), intents)
    }

    override fun render(state: StateCardManagement, view: ViewCardManagement) {
        // Target cards are passed first and source cards second, each sorted by CardsComparator.
        if (state.cardsUpdated().value) view.showCards(
            state.targetCards().sortedWith(CardsComparator()),
            state.sourceCards().sortedWith(CardsComparator())
        )
        // The three errors are pushed on every render, whatever the flags say, in the order
        // general, source, target.
        view.showError(state.error())
        view.showError(state.errorSource())
        view.showError(state.errorTarget())
    }
}
