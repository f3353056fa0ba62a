/*
 * Drives the card-add screen. Events from ViewCardAdd are turned into partial view states, merged,
 * and reduced into a StateCardAdd, which render then pushes back to the view. Entering a PAN
 * fetches the card profile config and then the card profile on the io scheduler, and tapping add
 * registers the card. Alias, target-side and register-result events are wrapped without any
 * network call. Each network chain starts with ActionLoading and turns its failure into
 * ActionError, so one failed request ends only its own inner stream.
 */
package com.prisalin.app.android.ui.card.add

import com.prisalin.app.android.slick.AnyPartialViewState

import cardadd.ActionCardAddEvent
import cardadd.ActionCardProfile
import cardadd.ActionCardRegistered
import cardadd.ActionError
import cardadd.ActionLoading
import cardadd.ActionTargetSide
import cardadd.CardAddEvent
import cardadd.StateCardAdd
import cardadd.ViewCardAdd

import cardprofileusecase.UseCaseCardProfile

import cardusecase.UseCaseCardProfileConfig
import cardusecase.UseCaseRegisterCard

import com.prisalin.app.android.domain.model.CardAddViewDomain
import com.prisalin.app.android.domain.model.card.add.RequestRegisterCardDomain
import com.prisalin.app.android.domain.model.card.add.ResponseRegisterCardDomain
import com.prisalin.app.android.domain.model.card.config.ResponseCardProfileConfigDomain
import com.prisalin.app.android.domain.model.card.profile.RequestBodyCardProfileDomain
import com.prisalin.app.android.domain.model.card.profile.ResponseCardProfileDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.navigation.model.bill.CardNumber
import com.prisalin.navigation.model.bill.CardProfile

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler

class PresenterCardAdd(
    main: Scheduler,
    io: Scheduler,
    private val useCaseRegisterCard: UseCaseRegisterCard,
    private val useCaseCardProfile: UseCaseCardProfile,
    private val useCaseCardProfileConfig: UseCaseCardProfileConfig
) : SlickPresenterUni<ViewCardAdd, StateCardAdd>(main, io) {

    private fun observeRegisterPan(view: ViewCardAdd) : Observable<CardAddViewDomain> = view.panEntered()

    private fun wrapCardProfileConfigResult(it : CardAddEvent) : AnyPartialViewState = ActionCardAddEvent(it)

    private fun observeAlias(view: ViewCardAdd) : Observable<CardAddEvent> = view.aliasEvents()

    private fun wrapAliasResult(it: CardAddEvent) : AnyPartialViewState = ActionCardAddEvent(it)

        private fun observeImageId(view: ViewCardAdd) : Observable<Boolean> = view.targetSideChanged()

    private fun wrapTargetSideResult(it: Boolean) : AnyPartialViewState = ActionTargetSide(it)

    /**
     * Runs the config call and then chains the profile lookup for the same PAN. ActionLoading is
     * emitted before either request, and an error from either call is caught by this
     * onErrorReturn, because the profile observable runs inside this flatMap.
     */
    private fun fetchCardProfileConfig(cardViewDomain: CardAddViewDomain) : ObservableSource<AnyPartialViewState> {
        return useCaseCardProfileConfig.execute(Unit)
            .subscribeOn(ioScheduler)
            .flatMap { fetchCardProfile(cardViewDomain, it) }
            .startWith(ActionLoading())
            .onErrorReturn({ wrapError(it) })
    }

    private fun fetchCardProfile(cardViewDomain: CardAddViewDomain, it: ResponseCardProfileConfigDomain) : ObservableSource<AnyPartialViewState> {
        // A null certFile in the config is sent as an empty string, and the PAN comes from the
        // entered card rather than from the config.
        return useCaseCardProfile.execute(
            RequestBodyCardProfileDomain(
                it.certFile ?: "",
                cardViewDomain.panNumber
            )
        )
            .toObservable()
            .map { wrapCardProfileResult(cardViewDomain, it) }
    }

    /**
     * Builds the profile shown on screen from the entered PAN plus the name, bank and image
     * details returned by the lookup.
     */
    private fun wrapCardProfileResult(cardViewDomain: CardAddViewDomain, it: ResponseCardProfileDomain) : AnyPartialViewState {
        return ActionCardProfile(
            CardProfile(
                CardNumber(cardViewDomain.panNumber),
                it.name,
                it.bankName,
                it.imageIdPattern,
                it.imageId,
                it.colorRange,
                1,
                null
            )
        )
    }

    private fun wrapError(it: Throwable) : AnyPartialViewState = ActionError(it)

    private fun observeCardAddRequest(view: ViewCardAdd) : Observable<CardAddViewDomain> = view.addCardClicked()

    /**
     * Copies the entered form fields into the register request. The response body is not read, so
     * each successful emission becomes ActionCardRegistered. ActionLoading comes first, and a
     * failure becomes ActionError instead of ending the add stream.
     */
    private fun registerCard(cardViewDomain: CardAddViewDomain) : ObservableSource<AnyPartialViewState> {
        return useCaseRegisterCard.execute(
            RequestRegisterCardDomain(
                cardViewDomain.cardOwner,
                cardViewDomain.targetSide,
                cardViewDomain.alias,
                cardViewDomain.panNumber,
                cardViewDomain.expireDate,
                cardViewDomain.postfix,
                cardViewDomain.prefix
            )
        )
            .subscribeOn(ioScheduler)
            .map { wrapRegisterSuccess(it) }
            .startWith(ActionLoading())
            .onErrorReturn({ wrapRegisterError(it) })
    }

    private fun wrapRegisterSuccess(it: ResponseRegisterCardDomain) : AnyPartialViewState = ActionCardRegistered()

    private fun wrapRegisterError(it: Throwable) : AnyPartialViewState = ActionError(it)

    private fun observeRegisterResult(view: ViewCardAdd) : Observable<CardAddEvent> = view.registerResultEvents()

    /**
     * A null error or profile leaves what the view already shows untouched, while the three
     * boolean flags are pushed on every render.
     */
    override fun render(state: StateCardAdd, view: ViewCardAdd) {
        state.error.value?.let {
            view.showError(it)
        }
        state.cardProfile.value?.let {
            view.showCardProfile(it)
        }
        view.showLoading(state.isLoading)
        view.setRegisterEnabled(state.isRegisterEnabled)
        view.showProfileLoading(state.isProfileLoading)

        // onCardRegistered is called on every render in which this flag is still true, not only on
        // the first one.
        if (state.cardRegistered.value)
            view.onCardRegistered()
    }

    /**
     * Each view event stream goes through the inherited intent helper. Because flatMap is used,
     * several PAN entries or add taps can run at once, and their results may arrive interleaved.
     */
    override fun bindIntents(view: ViewCardAdd) {
        val typePan = intent { observeRegisterPan(it) }.flatMap { fetchCardProfileConfig(it) }
        val add = intent { observeCardAddRequest(it) }.flatMap { registerCard(it) }
        val tekrar = intent { observeRegisterResult(it) }.map { wrapCardProfileConfigResult(it) }
        val typeAlias = intent { observeAlias(it) }.map { wrapAliasResult(it) }
        val choosePicture = intent { observeImageId(it) }.map { wrapTargetSideResult(it) }

        val initialState = StateCardAdd()
        // All five action streams feed one reducer that starts from a default StateCardAdd.
        reduce(initialState, mergeActions(typePan, add, tekrar, choosePicture, typeAlias))
    }

}
