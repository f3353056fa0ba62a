/*
 * Drives a card inquiry screen: view intents become partial states, which are merged and passed to
 * start together with an empty CardInquiryState, and render draws each resulting state. Each click
 * is logged to the analytics tracker. Its card is then checked in two lambdas that compare pan
 * with previousPan: one branch ends in a profile lookup through CardProfileUseCase, the other in
 * CardProfileReset. Dismissing an error and consuming a result each map to their own partial
 * state.
 */
package com.prisalin.app.android.ui.card.inquiry

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.card.profile.RequestBodyCardProfileDomain
import com.prisalin.app.android.domain.usecase.card.profile.CardProfileUseCase
import com.prisalin.app.android.slick.PartialState
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.navigation.model.bill.CardNumber
import com.prisalin.navigation.model.bill.CardProfile

import io.reactivex.Scheduler

class PresenterCardInquiry constructor(
        main: Scheduler,
        io: Scheduler,
        private val useCaseCardProfile: CardProfileUseCase,
        private val firebase: AnalyticsTracker

) : SlickPresenterUni<CardInquiryView, CardInquiryState>(main, io) {

    companion object {
        val TAG = javaClass.canonicalName
    }

    /**
     * The card number and the error are pushed on every render, but the profile is held back while
     * state.loading is true. navigateToPayment is called on each render for as long as
     * shouldNavigate stays set.
     */
    override fun render(state: CardInquiryState, view: CardInquiryView) {
        state.cardProfile?.let { cardProfile ->
            if (!state.loading) {
                view.showCardProfile(cardProfile)
            }
        }
        view.showCardNumber(state.card)
        view.show(state.error.value)
        if (state.shouldNavigate) view.navigateToPayment()
    }

    override fun bind(viewCardInquiry: CardInquiryView) {
        // A dismissal becomes an ErrorModelWeb holding null, which is the same type the profile
        // lookup emits with its throwable.
        val errorDismiss = command { it.errorDismiss() }.c0 {
            ErrorModelWeb(null)
        }
        val clickCommand = command { it.cardInquiryClicks() }
                .F { card: Card ->
                    firebase.log("c2c_origin_estelam_btn")
                    // Each click logs two events: a fixed button name and the card's cardId
                    // itself.
                    firebase.log(card.cardId)
                }
                .q0()
        // A changed card number triggers a profile inquiry
        val cardProfile = clickCommand
                .K { it.pan != it.previousPan }
                .M { card ->
                    useCaseCardProfile.execute(RequestBodyCardProfileDomain(cert = card.cert, PAN = card.pan)).w(observeScheduler).y().c0<PartialState<CardInquiryState>> { cardProfileDomain ->
                        CardProfileResult(CardProfile(CardNumber(card.pan), cardProfileDomain.name, cardProfileDomain.bankName, cardProfileDomain.imageIdPattern, cardProfileDomain.imageId, cardProfileDomain.colorRange, 1, null))
                    }
                            .t0(CardInquiryStarted(true))
                            .l0 { throwable -> ErrorModelWeb(throwable) }
                }
        // An unchanged card number only resets the shown profile
        val cardReset = clickCommand
                .K { it.pan == it.previousPan }.c0 {
                    CardProfileReset()
                }
        val resultConsumed =
                command { view -> view.resultConsumed() }.c0 { CardInquiryConsumed() }


        // cardProfile and cardReset are both built from clickCommand, so one click feeds both
        // lambdas.
        start(CardInquiryState(), merge(cardProfile, resultConsumed, errorDismiss, cardReset))
    }
}
