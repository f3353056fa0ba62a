/*
 * Drives a card-source inquiry screen by turning view events and a timer into partial view states,
 * which are merged into one state stream and drawn by render. Check clicks start the main flow. It
 * loads the active banks, then loads the cards filtered to those banks' codes, and emits loading
 * states before the result and error states on failure. Other inputs are mapped one-to-one into
 * partial states: dismiss and close clicks, card-number typing, logo clicks, card list updates and
 * a 100 ms tick. The cardsChecking flag and maxTimeoutData are mutable state shared across loads,
 * and both are written inside the check flow.
 */
package com.prisalin.app.android.ui.card.source

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.CardsItemView
import com.prisalin.app.android.domain.model.card.CardsItemDomain
import com.prisalin.app.android.domain.model.card.RequestCardsSourceDomain
import com.prisalin.app.android.domain.model.card.RequestRestrictions
import com.prisalin.app.android.domain.usecase.CardUseCase
import com.prisalin.app.android.domain.usecase.card.UseCaseCardsSource
import com.prisalin.app.android.domain.usecase.card.add.UseCaseCardGetActiveBanks
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.ui.card.actions.CardItemComparator
import com.prisalin.app.android.ui.card.actions.PresenterCardActions
import com.prisalin.app.android.ui.card.inquiry.CardCertAndPan
import com.prisalin.app.android.ui.card.list.CardListItem
import com.prisalin.app.android.ui.card.managment.CardManagementType
import com.prisalin.app.android.view.input.bankcard.CardNumber
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * The main and io schedulers go to the base presenter, and the check flow later uses its
 * mainScheduler. imageLoader is passed to each CardListItem and to the loaded and error states as
 * their logo loader.
 */
class PresenterCardSourceInquiry(
    main: Scheduler,
    io: Scheduler,
    private val firebase: AnalyticsTracker,
    private val useCaseCardGetActiveBanks: UseCaseCardGetActiveBanks,
    private val imageLoader: CardUseCase,
    private val useCaseCardsSource: UseCaseCardsSource
) : SlickPresenterUni<CardSourceInquiryView, CardSourceInquiryState>(main, io) {
    companion object {
        private val TAG = this.javaClass.canonicalName
    }

    /**
     * The mappers below ignore their input value and only wrap or forward it into a partial state.
     * This one turns every dismiss click into a DismissState.
     */
    object DismissStateMapper : Function<Unit, PartialViewState<CardSourceInquiryState>> {
        override fun apply(t: Unit): PartialViewState<CardSourceInquiryState> {
            return DismissState()
        }
    }

    /**
     * The tick count is discarded, so every tick yields a TimeoutState. With the 100 ms interval
     * in bind, that is ten states per second.
     */
    object TimerStateMapper : Function<Long, PartialViewState<CardSourceInquiryState>> {
        override fun apply(t: Long): PartialViewState<CardSourceInquiryState> {
            return TimeoutState()
        }
    }

    /**
     * The raw typed text is wrapped unchanged in a CardNumber on every change, including empty
     * text.
     */
    object CardNumberMapper : Function<String, CardNumberState> {
        override fun apply(t: String): CardNumberState {
            return CardNumberState(CardNumber(t))
        }
    }

    object CloseStateMapper : Function<Unit, PartialViewState<CardSourceInquiryState>> {
        override fun apply(t: Unit): PartialViewState<CardSourceInquiryState> {
            return OpenState()
        }
    }

    /**
     * Each CommandSource picks the view stream that bind reads through command, and this one
     * supplies the check clicks.
     */
    object CheckCardsSource : SlickPresenterUni.CommandSource<Unit, CardSourceInquiryView> {
        override fun select(view: CardSourceInquiryView) = view.checkCardsClicks()
    }

    object DismissSource : SlickPresenterUni.CommandSource<Unit, CardSourceInquiryView> {
        override fun select(view: CardSourceInquiryView) = view.dismissClicks()
    }

    object CardNumberInputSource : SlickPresenterUni.CommandSource<String, CardSourceInquiryView> {
        override fun select(view: CardSourceInquiryView) = view.cardNumberChanges()
    }

    object CloseClickSource : SlickPresenterUni.CommandSource<Unit, CardSourceInquiryView> {
        override fun select(view: CardSourceInquiryView) = view.closeClicks()
    }

    object CardsSource : SlickPresenterUni.CommandSource<List<CardsItemDomain>, CardSourceInquiryView> {
        override fun select(view: CardSourceInquiryView) = view.cardsUpdates()
    }

    /**
     * A list pushed by the view becomes a CardsState holding that same list.
     */
    object CardsStateMapper : Function<List<CardsItemDomain>, PartialViewState<CardSourceInquiryState>> {
        override fun apply(t: List<CardsItemDomain>): PartialViewState<CardSourceInquiryState> {
            return CardsState(t)
        }
    }

    object LogoClickSource : SlickPresenterUni.CommandSource<Int, CardSourceInquiryView> {
        override fun select(view: CardSourceInquiryView) = view.logoClicks()
    }

    /**
     * The clicked logo position is passed straight into LogoState.
     */
    object LogoStateMapper : Function<Int, PartialViewState<CardSourceInquiryState>> {
        override fun apply(t: Int): PartialViewState<CardSourceInquiryState> {
            return LogoState(t)
        }
    }

    /**
     * Holds the maxTimeout of the most recent successful load, and the value may be null. It is
     * exposed read-only through getMaxTimeout2.
     */
    private val maxTimeoutData = MutableLiveData<Long>()

    // Set after the first successful load, so the automatic request is made only once
    private var cardsChecking = false

    /**
     * The value is set from a coroutine on viewModelScope rather than directly inside the Rx map.
     */
    private fun scheduleMaxTimeout(timeout: Long?) = viewModelScope.launch {
        maxTimeoutData.value = timeout
    }

    fun getMaxTimeout2(): LiveData<Long> = maxTimeoutData

    override fun render(state: CardSourceInquiryState, view: CardSourceInquiryView) {
        state.landingConfig?.let { config ->
            view.showLandingConfig(config)
        }
        // Only an explicit true shows loading, so null and false both leave the view alone.
        if (state.isOpen.value == true) {
            view.showLoading()
        }
        val cards = state.cardsLiveData.value
        // A null or empty list skips setCards entirely, so the view keeps whatever list it last
        // received.
        cards?.takeIf { it.isNotEmpty() }?.run {
            // Cards are ordered by CardItemComparator, then each one becomes a CardListItem whose
            // click callback receives the item and a "more" flag.
            sortedWith(CardItemComparator()).map { card ->
                CardListItem(
                    card = CardsItemView(
                        card.pinned, card.imageIdPattern, card.imageId, card.ownerName, card.colorRange,
                        card.prefix, card.alias, card.expireDate, card.bankName, card.postfix, card.cardIndex,
                        card.requestDate, card.pinnedValue
                    ),
                    imageLoader = imageLoader
                ) { item, more ->
                    if (more) {
                        // The "more" branch rebuilds the domain card field by field from the view
                        // item and asks for the actions that apply in SOURCE management.
                        val actions = PresenterCardActions.actionsFor(
                            CardsItemDomain(
                                item.pinned, item.imageIdPattern, item.imageId, item.ownerName, item.colorRange,
                                item.prefix, item.alias, item.expireDate, item.bankName, item.postfix,
                                item.cardIndex, item.requestDate, item.pinnedValue
                            ),
                            CardManagementType.SOURCE
                        )
                        firebase.log("card-list_origin_more_btn")
                        view.showCardActions(
                            CardsItemDomain(
                                item.pinned, item.imageIdPattern, item.imageId, item.ownerName, item.colorRange,
                                item.prefix, item.alias, item.expireDate, item.bankName, item.postfix,
                                item.cardIndex, item.requestDate, item.pinnedValue
                            ),
                            actions
                        )
                    } else {
                        // Banks are matched by exact name. If no bank has the item's bankName,
                        // showNoBanks is called instead of opening the card.
                        state.banks.firstOrNull { bank ->
                            bank.name == item.bankName
                        }?.let { bank ->
                            firebase.log("C2C_OriginCard_item_Prsd")
                            view.openCardAction(
                                bank,
                                CardsItemDomain(
                                    item.pinned, item.imageIdPattern, item.imageId, item.ownerName,
                                    item.colorRange, item.prefix, item.alias, item.expireDate, item.bankName,
                                    item.postfix, item.cardIndex, item.requestDate, item.pinnedValue
                                ),
                                state.sourceType
                            )
                        } ?: view.showNoBanks()
                    }
                }
            }.apply {
                view.setCards(this)
            }
        }
        // While cards are loading the view is always updated, and a null list is sent as an empty
        // one.
        if (state.cardsLoading.value == true) {
            view.updateCards(cards ?: emptyList())
        }
        view.setTitle(state.cardNumber)
        view.setBankCount(state.bankCount)
        view.setSelectedIndex(state.selectedIndex)
        view.setState(state = state)
        // Only the lower bound of selectedIndex is checked, so it is expected to be below
        // banks.size here.
        if (state.banks.isNotEmpty() && state.selectedIndex >= 0) {
            view.showCertAndPan(
                CardCertAndPan(
                    state.banks[state.selectedIndex].profileCert,
                    card = state.cardNumberState.number,
                    null,
                    origin = "C2C_Estelam_btn_Prsd"
                )
            )
        }
        // The number input appears only when nothing is pending, there is no error and at least
        // one bank is loaded.
        if (state.pendingCount == 0 && !state.hasError && state.banks.isNotEmpty()) view.showNumberInput(
            state.cardNumberText
        )
        // The coroutine runs on viewModelScope, so if that scope is cancelled during the delay,
        // hideError is never called.
        state.errorEvent.value?.let { throwable ->
            // The error is shown for two seconds, then hidden again
            viewModelScope.launch {
                view.show(throwable)
                delay(2000)
                view.hideError()
            }
        }
        // A null isLoading counts as false.
        if (state.isLoading.value == true) view.setLoading(true) else view.setLoading(false)
        view.showBanks(state.bankTitle)
        view.setActionsEnabled(state.hints.isNotEmpty())
        view.showCloseButton(state.closeVisible)
        view.showTimer(state.timerValue)
        // Submit needs no error flag, at least one bank, and no value returned by
        // errorEvent.peek().
        view.setSubmitEnabled(
            !state.hasError && state.banks.isNotEmpty() && state.errorEvent.peek() == null
        )
        // When the card list is shown, the card whose cardIndex equals the view's selected index
        // is opened with the extra true flag. If no card or no bank with the matching name is
        // found, nothing is opened.
        if (state.showCardList.value == true) cards?.firstOrNull { card ->
            card.cardIndex == view.selectedCardIndex()
        }?.let { card ->
            state.banks.firstOrNull { bank ->
                card.bankName == bank.name
            }?.let { bank ->
                view.openCardAction(
                    bank,
                    CardsItemDomain(
                        card.pinned, card.imageIdPattern, card.imageId, card.ownerName, card.colorRange,
                        card.prefix, card.alias, card.expireDate, card.bankName, card.postfix, card.cardIndex,
                        card.requestDate, card.pinnedValue
                    ),
                    state.sourceType,
                    true
                )
            }
        }
    }

    /**
     * Builds the partial-state streams and hands them to act, so every view input reaches render
     * only through the merged state.
     */
    override fun bind(viewCardSourceInquiry: CardSourceInquiryView) {
        val checkCards = command(
            CheckCardsSource
        ).switchMap {
            // switchMap drops an earlier check request when a newer click arrives, so only the
            // latest result is delivered.
            useCaseCardGetActiveBanks.execute(Unit)
                .subscribeOn(mainScheduler)
                .flatMap {
                    // Cards are restricted to the active banks' codes as strings, so banks with
                    // codes 12 and 34 give a search of ["12", "34"]. One click emits
                    // LoadingPartialState, then CardsLoadingState, then either
                    // LoadedCardSourceState or ErrorBanksState.
                    useCaseCardsSource.execute(
                        RequestCardsSourceDomain(
                            listOf(
                                RequestRestrictions(
                                    fieldName = "collection",
                                    field = "bankCodes",
                                    search = it.activeBanks.banks.map { it.code.toString() }
                                )
                            )
                        )
                    ).subscribeOn(mainScheduler).map { cards ->
                        it.paymentConfig.configDomain.let { config ->
                            val automatic =
                                viewCardSourceInquiry.selectedCardIndex()?.isNotBlank() == true && !cardsChecking
                            // With selectedCardIndex "3", the first load gets doRequest true.
                            // Every later load gets false because the flag stays set, even if the
                            // view still has an index.
                            cardsChecking = true
                            scheduleMaxTimeout(it.activeBanks.maxTimeout)
                            // The banks' maxTimeout is stored both in this state and in
                            // maxTimeoutData.
                            LoadedCardSourceState(
                                cards = cards.cards,
                                banks = it.activeBanks.banks,
                                maxTimeout = it.activeBanks.maxTimeout,
                                logoLoader = imageLoader,
                                config = config,
                                doRequest = automatic
                            )
                        } as PartialViewState<CardSourceInquiryState>
                    }.startWith(
                        CardsLoadingState()
                    ).onErrorReturn { error ->
                        ErrorBanksState(
                            error = error,
                            banks = it.activeBanks.banks,
                            logoLoader = imageLoader
                        )
                    }
                }
                .startWith(
                    LoadingPartialState()
                )
                .onErrorReturn {
                    // A failure in the banks call becomes an ErrorPartialState carrying no banks.
                    // Because onErrorReturn completes the inner stream normally, switchMap keeps
                    // listening for later check clicks.
                    ErrorPartialState(error = it, logoLoader = imageLoader)
                }
        }
        val dismissSource = command(DismissSource)
            .map(DismissStateMapper)
        // The interval starts when the merged stream is subscribed and ticks on RxJava's default
        // computation scheduler whatever the view does.
        val timerSource = Observable.interval(100L, TimeUnit.MILLISECONDS)
            .map(TimerStateMapper)
        val cardNumberInput = command(CardNumberInputSource)
            .map(CardNumberMapper)
        // Only a click on logo position 1 is logged, and every position still reaches
        // LogoStateMapper.
        val logoClickSource = command(LogoClickSource)
            .doOnNext { position ->
                if (position == 1) firebase.log("c2c_bank_logos")
            }
            .map(LogoStateMapper)
        val cardsSource = command(CardsSource)
            .map(CardsStateMapper)
        // Each close click is logged before it is mapped to a partial state.
        val dismissClick = command(CloseClickSource)
            .doOnNext {
                firebase.log("C2C_Close_btn_Prsd")
            }
            .map(CloseStateMapper)
        // All seven streams are merged into one. Their partial states are applied to a fresh
        // CardSourceInquiryState in whatever order they arrive.
        act(
            initialState = CardSourceInquiryState(),
            partialStateChangeDelegates = merge(
                checkCards,
                cardNumberInput,
                timerSource,
                cardsSource,
                logoClickSource,
                dismissClick,
                dismissSource
            )
        )
    }
}
