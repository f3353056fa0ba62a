/*
 * Presents the cash-in screen. bindIntents turns view intents and the results of the
 * payment-config and cash-in use cases into partial states, merges them and reduces them from a
 * fresh State. render then pushes each reduced State onto the view. Errors from either use case
 * become failure partial states instead of ending the merged stream.
 */
package com.prisalin.app.android.ui.cashin

import com.prisalin.app.android.domain.model.statusbar.AmountRequest
import com.prisalin.app.android.domain.model.cashin.PurchaseRequest
import com.prisalin.app.android.domain.usecase.statusbar.StatusBarColorPublisher
import com.prisalin.app.android.domain.usecase.card.payment.PaymentConfigUseCase
import com.prisalin.app.android.domain.usecase.cashin.CashInUseCase
import com.prisalin.app.android.domain.usecase.purchase.DigipayPurchasePublisher
import com.prisalin.app.android.slick.PartialState
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.ui.main.NavigationEvent
import io.reactivex.Scheduler

class PresenterCashIn(
    main: Scheduler,
    ioScheduler: Scheduler,
    private val useCaseCashIn: CashInUseCase,
    private val useCasePaymentConfig: PaymentConfigUseCase,
    private val useCaseDigipayPurchasePublisher: DigipayPurchasePublisher,
    private val useCaseStatusBarColorPublisher: StatusBarColorPublisher,
) : SlickPresenterUni<CashInView, State>(main, ioScheduler) {

    override fun render(state: State, view: CashInView) {

        view.showLoading(state.loading)
        view.applyStatusBar(state.statusBarColor)

        view.setAmountLimits(state.minAmount, state.maxAmount)
        // The cards, card name, amount range and slider position are only drawn when their values
        // are present.
        state.cards.value?.let { view.showCards(it) }
        state.cardName.value?.let { view.showCardName(it) }

        view.setAmount(state.amount)

        if (state.submitEnabled.value) view.highlightAmount(state.amount)

        state.amountInput.value?.let { view.showAmountRange(true, min = it.min, max = it.max) }
        // The limits are inclusive: with min 1000 and max 50000, an amount of 50000 enables
        // submit, 50001 does not, and loading always disables it.
        view.setSubmitEnabled((state.minAmount <= state.amount && state.maxAmount >= state.amount) && !state.loading)

        state.sliderValue.value?.let { view.setSliderPosition(it) }
    }

    override fun bindIntents(view: CashInView) {

        // onErrorReturn turns a config error into CardFailure, so the merged stream keeps running.
        val configChanges = useCasePaymentConfig.execute(Unit)
            .y0(ioScheduler)
            .map<PartialState<State>> { CardSuccess(it) }
            .onErrorReturn { CardFailure(it) }

        // This one input stream feeds both the purchase branch and the validation branch below.
        val amountChanges = intent { it.amountInput() }
            .q0()

        // Only amounts inside the allowed range start a cash-in request
        val purchaseChanges = amountChanges
            .K { it.amount in it.min..it.max }
            .M {

                // The response's id and url are published as a NavigationEvent tagged "cashin"; a
                // failed request yields PurchaseFailure instead of an error.
                useCaseCashIn.execute(PurchaseRequest(it.amount))
                    .y0(ioScheduler)
                    .F {
                        useCaseDigipayPurchasePublisher.publish(
                            NavigationEvent(it.id, it.url, "cashin")
                        )
                    }
                    .map<PartialState<State>> { PurchaseSuccess(it) }
                    .onErrorReturn { PurchaseFailure(it) }
                    .t0(PurchaseLoading())

            }

        // This is the exact complement of the purchase filter, so an amount of 500 with min 1000
        // gives AmountAction, while 1000 itself goes to purchase.
        val amountValidationChanges = amountChanges
            .K { it.amount > it.max || it.amount < it.min }
            .map<PartialState<State>> { AmountAction(it) }

        val submitChanges = intent { it.submitEvents() }
            .map<PartialState<State>> { SubmitAction(it.amount) }

        val cardNumberChanges = intent { it.cardNumberInput() }
            .map<PartialState<State>> { TextAction(it) }

        // Each reset click publishes an AmountRequest for the status bar before the amount state
        // is reset.
        val amountReset = intent { it.amountReset().clicks() }
            .F {
                useCaseStatusBarColorPublisher.execute(AmountRequest(it))
            }
            .map<PartialState<State>> { AmountReset() }
            .h0(mainScheduler)

        // Partial states are applied in arrival order, starting from a default State.
        reduce(
            State(),
            merge(configChanges, purchaseChanges, amountValidationChanges, submitChanges, cardNumberChanges, amountReset)
        )
    }
}
