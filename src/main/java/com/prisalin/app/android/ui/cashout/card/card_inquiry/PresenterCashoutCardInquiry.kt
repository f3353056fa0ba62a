/*
 * Drives the card-inquiry cashout screen by turning view events and use-case results into state
 * actions, then drawing each new state back onto the view. bind picks each view stream with a
 * selector, maps it to a SlickAction and merges everything into one stream, starting from a state
 * that holds the shared formState. The bank list loads without any view trigger, cards load on
 * each confirm event, and submit feeds the configured card number and formState.bank into a card
 * profile query. render applies single-shot values through observe() and pushes plain fields on
 * every pass.
 */
package com.prisalin.app.android.ui.cashout.card.card_inquiry

import com.prisalin.app.android.domain.model.card.CardModel
import com.prisalin.app.android.domain.model.card.CardsRequest
import com.prisalin.app.android.domain.model.card.CardsResult
import com.prisalin.app.android.domain.model.card.profile.CardProfileQuery
import com.prisalin.app.android.domain.usecase.bank.GetBanksUseCase
import com.prisalin.app.android.domain.usecase.card.CardsSourceUseCase
import com.prisalin.app.android.domain.usecase.card.add.CardProfileConfigUseCase
import com.prisalin.app.android.domain.usecase.card.profile.CardProfileUseCase
import com.prisalin.app.android.slick.SlickAction
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.validation.form.FormValidatorFactory
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class PresenterCashoutCardInquiry(main: Scheduler, io: Scheduler, private val useCaseGetBanks: GetBanksUseCase, private val useCaseCardsSource: CardsSourceUseCase, private val useCaseCardProfile: CardProfileUseCase, private val useCaseCardProfileConfig: CardProfileConfigUseCase, private val formValidatorFactory: FormValidatorFactory) : SlickPresenterUni<CashoutCardInquiryView, CashoutCardInquiryState>(main, io) {

    /**
     * One mutable instance is shared by the initial state and the submit chain. Submit reads
     * formState.bank when each submit event arrives, not when bind runs, so it sees whatever value
     * this object holds at that moment.
     */
    private val formState = FormState()

    override fun bind(view: CashoutCardInquiryView) {
        val refresh = select(RefreshSubjectSource()).map(LoadingStateMapper())
        //Load data
        val cards = select(ConfirmSubjectSource()).flatMap {
            // startWith emits CardsLoadingAction(true) before the request. onErrorReturn turns a
            // failure into CardsErrorAction, so the inner stream completes normally. Without it,
            // the error would pass through flatMap and end the merged stream, and later confirm
            // events would be ignored.
            useCaseCardsSource.execute(CardsRequest(emptyList())).subscribeOn(ioScheduler).map(CardsLoadedMapper()).onErrorReturn(CardsErrorMapper()).startWith(CardsLoadingAction(true))
        }
        // This stream depends on no view subject, so the request runs once the merged stream is
        // subscribed. FormLoadingAction comes first, and a failure ends the stream with one
        // ErrorAction.
        val banks = useCaseGetBanks.execute(Unit).subscribeOn(ioScheduler).map<SlickAction<CashoutCardInquiryState>> {
            BanksLoadedAction(it.banks,formValidatorFactory)
        } .startWith(FormLoadingAction(true,formValidatorFactory)).onErrorReturn {
            ErrorAction(it,formValidatorFactory)
        }
        //Handle Edittext field changes
        val cardNumber = select(CardNumberSubjectSource()).map<SlickAction<CashoutCardInquiryState>> {CardNumberAction(it,formValidatorFactory)}
        val bankText = select(BankTextSubjectSource()).map<SlickAction<CashoutCardInquiryState>> {BankTextAction(it,formValidatorFactory)}
        //Handles inquiry
        val submit = select(SubmitSubjectSource()).flatMap {
            // There are two error levels. The inner onErrorReturn catches a failed profile query,
            // and the outer one catches a failed config lookup, so either failure becomes an
            // ErrorAction rather than ending the stream. A null configured number is sent as an
            // empty string.
            useCaseCardProfileConfig.execute(Unit).subscribeOn(ioScheduler).flatMap { cardProfileInput ->
                useCaseCardProfile.execute(CardProfileQuery(cardProfileInput.number ?: "" ,formState.bank))
                        .map<SlickAction<CashoutCardInquiryState>> { CardProfileAction(it,formValidatorFactory) }
                        .toObservable()
                        .onErrorReturn { ErrorAction(it,formValidatorFactory) }
            }.onErrorReturn { ErrorAction(it,formValidatorFactory) }.startWith(FormLoadingAction(true,formValidatorFactory))
        }
        val cardSelected = select(CardSubjectSource()).map(CardSelectedMapper())
        val progress = select(ProgressSource()).map(ProgressStateMapper())
        // The form values are copied from the view before start, so the initial state holds
        // whatever the view already shows.
        formState.update(view.formValues())
        start(CashoutCardInquiryState(formState = formState),
                merge(cards, banks, cardNumber, bankText, submit, cardSelected, refresh, progress))
    }

    override fun render(state: CashoutCardInquiryState, view: CashoutCardInquiryView) {
        // error and finalStepArgs are handed to the view only when observe() yields a non-null
        // value. The bank name, card number, card icon and inquiry status are set on every render.
        state.error.observe()?.let { view.handleError(it) }
        view.setInquiryStatus(state.inquiryStatus)
        view.setBankName(state.bankName)
        view.setCardNumber(state.cardNumber)
        view.setCardIcon(state.selectedCard)
        state.finalStepArgs.observe()?.let { view.navigateToFinalStep(it) }
        when {
            // Type content is drawn only when typeVisible.observe() is true. For ENTERING, a
            // pending state shows the indicator instead of the card input. For BANK, the view
            // changes only if a bank is present. Any other type draws nothing.
            state.typeVisible.observe() -> {
                when(state.type) {
                    ImageTypeEnum.ENTERING -> {
                        if(state.isPending) view.showPendingIndicator() else view.showCardInput()
                    }
                    ImageTypeEnum.BANK -> {
                        val bank = state.bank
                        if (bank != null) {
                            view.showBank(bank)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
        // The card list and the success callback are gated the same way, each by its own observe()
        // flag.
        if (state.cardsVisible.observe()) view.showCards(state.cards)
        if (state.successVisible.observe()) view.onSuccess()
    }

    /**
     * Each selector class gives select() one view stream. The mapper classes wrap each emitted
     * value in the matching action.
     */
    private class RefreshSubjectSource : SlickPresenterUni.ViewStateSelector<Unit, CashoutCardInquiryView> {
        override fun select(it: CashoutCardInquiryView): PublishSubject<Unit> {
            return it.refreshSubject()
        }
    }

    /**
     * The Unit value is ignored, and every refresh event yields a new LoadingStateAction.
     */
    private class LoadingStateMapper : Function<Unit, SlickAction<CashoutCardInquiryState>> {
        override fun apply(it: Unit): SlickAction<CashoutCardInquiryState> {
            return LoadingStateAction()
        }
    }

    private class ConfirmSubjectSource : SlickPresenterUni.ViewStateSelector<Unit, CashoutCardInquiryView> {
        override fun select(it: CashoutCardInquiryView): PublishSubject<Unit> {
            return it.confirmSubject()
        }
    }

    private class BankTextSubjectSource : SlickPresenterUni.ViewStateSelector<String, CashoutCardInquiryView> {
        override fun select(it: CashoutCardInquiryView): PublishSubject<String> {
            return it.bankTextSubject()
        }
    }

    private class CardsLoadedMapper : Function<CardsResult, SlickAction<CashoutCardInquiryState>> {
        override fun apply(it: CardsResult): SlickAction<CashoutCardInquiryState> {
            return CardsLoadedAction(it.cards)
        }
    }

    private class CardsErrorMapper : Function<Throwable, SlickAction<CashoutCardInquiryState>> {
        override fun apply(it: Throwable): SlickAction<CashoutCardInquiryState> {
            return CardsErrorAction(it)
        }
    }

    private class CardSubjectSource : SlickPresenterUni.ViewStateSelector<CardModel, CashoutCardInquiryView> {
        override fun select(it: CashoutCardInquiryView): PublishSubject<CardModel> {
            return it.cardSubject()
        }
    }

    private class CardSelectedMapper : Function<CardModel, SlickAction<CashoutCardInquiryState>> {
        override fun apply(it: CardModel): SlickAction<CashoutCardInquiryState> {
            return CardSelectedAction(it)
        }
    }

    private class SubmitSubjectSource : SlickPresenterUni.ViewStateSelector<Unit, CashoutCardInquiryView> {
        override fun select(it: CashoutCardInquiryView): PublishSubject<Unit> {
            return it.submitSubject()
        }
    }

    /**
     * Unlike the other selectors, this one returns a plain Observable, so the view's progress
     * stream need not be a PublishSubject.
     */
    private class ProgressSource : SlickPresenterUni.ViewStateSelector<Boolean, CashoutCardInquiryView> {
        override fun select(it: CashoutCardInquiryView): Observable<Boolean> {
            return it.progressSubject()
        }
    }

    private class ProgressStateMapper : Function<Boolean, SlickAction<CashoutCardInquiryState>> {
        override fun apply(it: Boolean): SlickAction<CashoutCardInquiryState> {
            return ProgressStateAction(it)
        }
    }

    private class CardNumberSubjectSource : SlickPresenterUni.ViewStateSelector<String, CashoutCardInquiryView> {
        override fun select(it: CashoutCardInquiryView): PublishSubject<String> {
            return it.cardNumberSubject()
        }
    }

}
