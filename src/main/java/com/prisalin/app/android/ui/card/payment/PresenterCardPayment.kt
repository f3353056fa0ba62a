/*
 * Drives a card-to-card payment screen. It combines the pass, CVV2 and expiry inputs, sends a
 * payment through PaymentCard2CardUseCase when the view reports a payment click, and renders the
 * states that result. render saves every state into oldState, and the payment request reads cvv2,
 * expireDate and pass from that saved state rather than from the click. Because oldState is
 * lateinit, at least one render must come before the first payment request is built, or reading it
 * throws.
 */
package com.prisalin.app.android.ui.card.payment

import com.prisalin.app.android.domain.model.card.payment.RequestBodyPaymentCard2CardDomain
import com.prisalin.app.android.domain.model.card.payment.RequestCardDetail
import com.prisalin.app.android.domain.usecase.card.payment.PaymentCard2CardUseCase
import com.prisalin.app.android.slick.PartialState
import com.prisalin.app.android.slick.SlickPresenterUni

import io.reactivex.Observable
import io.reactivex.Scheduler

class PresenterCardPayment(
        main: Scheduler,
        io: Scheduler,
        private val useCasePaymentCard2CardAction: PaymentCard2CardUseCase
) : SlickPresenterUni<CardPaymentView, CardPaymentState>(main, io) {

    companion object {
        val TAG = javaClass.canonicalName
    }
    /**
     * This is the last state that was rendered. It is written only in render and read only while
     * building a payment request.
     */
    private lateinit var oldState: CardPaymentState

    /**
     * Payment info stays on screen until resultConsumed is set. Loading, the payment error and the
     * general error are pushed on every render.
     */
    override fun render(state: CardPaymentState, view: CardPaymentView) {
        oldState = state
        state.paymentInfo?.let {
            if (!state.resultConsumed) view.showPaymentInfo(it)
        }
        view.setLoading(state.loading)
        view.showPaymentError(state.paymentError)
        view.show(state.error)

    }

    override fun bind(viewCardPayment: CardPaymentView) {
        // combineLatest emits nothing until the pass, CVV2 and expiry streams have each emitted
        // once. After that, a change in any one of them produces a new PaymentInputsResult holding
        // the latest value of all three.
        val inputs = Observable.combineLatest(
                command { view -> view.passClicks() },
                command { view -> view.cvv2Clicks() },
                command { view -> view.expireDateClicks() }
        ) { pass, cvv2, expireDate -> PaymentInputsResult(pass, cvv2, expireDate) }

        val payments = command { view -> view.paymentClicks() }
                .r {
                    // Each card is described by its prefix, its postfix, its raw value and a kind
                    // flag. A card number with an index gives 2 and that index; one without an
                    // index gives 1 and an empty string in its place.
                    useCasePaymentCard2CardAction.execute(RequestBodyPaymentCard2CardDomain(
                            token = it.cardProfileDestination.cardHolder,
                            stan = it.bankItemOs.code!!,
                            amount = it.amount,
                            cert = it.bankItemOs.xferCert,
                            destinationCard = it.cardProfileDestination.cardNumber.run { RequestCardDetail(prefix, postfix, raw(), if (index != null) 2 else 1, index ?: "") },
                            sourceCard = it.cardProfileSource.cardNumber.run { RequestCardDetail(prefix, postfix, raw(), if (index != null) 2 else 1, index ?: "") },
                            cvv2 = oldState.cvv2,
                            expDate = oldState.expireDate,
                            pass = oldState.pass,
                            mobile = null,
                            sourceCardType = it.cardProfileSource.type,
                            destinationCardType = it.cardProfileDestination.type,
                            favorite = it.addDestinationToFavorite
                    ))
                            .y0(observeScheduler)
                            .c0<PartialState<CardPaymentState>> { PaymentInfoResult(it.paymentInfo) }
                            .t0(PaymentStartedResult(started = true))
                            .l0 { PaymentErrorResult(it) }
                }
        // Consuming a result maps to PaymentResultConsumed. render checks its resultConsumed flag
        // to hide the payment info.
        val resultConsumed = command { view -> view.resultConsumed() }
                .c0 { PaymentResultConsumed() }
        // A dismissal reuses PaymentErrorResult with null, the same type that carries a failed
        // payment's error.
        val errorDismiss = command { view -> view.errorDismiss() }
                .c0 {
                    PaymentErrorResult(null)
                }

        // The four streams are merged into one and run against a default CardPaymentState.
        start(CardPaymentState(), merge(payments, inputs, resultConsumed, errorDismiss))
    }
}
