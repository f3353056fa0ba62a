/*
 * Turns each pay click from the ticket view into a ticket request run on the io scheduler. A
 * successful ticket is published with its fallback URL, tracked in analytics and mapped into a
 * result action. Each request starts with a loading action and turns any failure into an error
 * action. The merged stream is bound to a new PriceTicketState, and render shows its loading flag
 * and hands any error to the view.
 */
package com.prisalin.app.android.ui.congestion.ticket

import com.prisalin.app.android.slick.SlickPresenterUni
import congestionusecase.UseCaseTicket
import purchase.DigipayPurchaseParams
import io.reactivex.Scheduler
import lk.PriceTicketState
import lk.PriceTicketView
import lk.TicketErrorAction
import lk.TicketLoadingAction
import lk.TicketResultAction
import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker
import purchase.InstallmentRepository

class PresenterCongestionPriceTicket(
    main: Scheduler,
    io: Scheduler,
    private val useCaseCongestionTicket: UseCaseTicket,
    private val useCaseDigipayPurchasePublisher: InstallmentRepository,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<PriceTicketView, PriceTicketState>(main, io) {

    override fun render(state: PriceTicketState, view: PriceTicketView) {
        // Loading is passed through in both directions, so the view's button is re-enabled when
        // the flag turns false.
        view.showLoading(state.loading.value)
        state.error.value?.let {
            view.handleError(it)
        }
    }

    override fun start(view: PriceTicketView) {
        // flatMap runs a request per click, and overlapping requests all merge into the same
        // action stream.
        val ticket = intent { it.payClicks() }.flatMap {
            useCaseCongestionTicket.execute(it)
                .subscribeOn(this.ioScheduler)
                .doOnNext {
                    // Publishing happens before the result is mapped, once for each ticket the use
                    // case emits, tagged "congestion".
                    useCaseDigipayPurchasePublisher.publish(
                        DigipayPurchaseParams(
                            it.ticket,
                            it.fallbackUrl,
                            "congestion"
                        )
                    )
                }
                .map { TicketResultAction(it.ticket) as AnyPartialViewState }
                .doOnNext { firebase.pushClickTrack("Congestion_Cnfrmn_Taid_btn_Prsd") }
                .onErrorReturn { e -> TicketErrorAction(e) as AnyPartialViewState }
                .startWith(TicketLoadingAction())
        }
        val action = mergeAction(ticket)
        stateBind(PriceTicketState(), action)
    }
}
