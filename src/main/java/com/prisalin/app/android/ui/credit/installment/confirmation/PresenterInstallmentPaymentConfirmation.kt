/*
 * Turns the view's ticket requests into calls to the ticket use case and maps the results to
 * loading, error and ticket states that render applies to the view. bindIntents flatMaps each
 * request into its own inner stream, which runs on the io scheduler and first emits a loading
 * state. Each response publishes its ticket to the purchase repository, and any error becomes an
 * error state inside that inner stream. This keeps a failed request from ending the click stream,
 * so later taps still reach the use case.
 */
package com.prisalin.app.android.ui.credit.installment.confirmation

import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.domain.model.credit.confirmation.RequestGenerateTicketInstallmentDomain
import com.prisalin.app.android.domain.model.credit.confirmation.ResponseGenerateTicketInstallmentDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import installment.ErrorInstallmentPaymentConfirmation
import installment.LoadingInstallmentPaymentConfirmation
import installment.StateInstallmentPaymentConfirmation
import installment.TicketInstallmentPaymentConfirmation
import installment.ViewInstallmentPaymentConfirmation
import purchase.InstallmentRepository
import purchase.DigipayPurchaseData
import ticket.BaseTicketUseCase
import io.reactivex.Observable
import io.reactivex.Scheduler

class PresenterInstallmentPaymentConfirmation(
    main: Scheduler,
    io: Scheduler,
    private val useCaseGenerateTicketInstallment: BaseTicketUseCase,
    private val useCaseDigipayPurchasePublisher: InstallmentRepository
) : SlickPresenterUni<ViewInstallmentPaymentConfirmation, StateInstallmentPaymentConfirmation>(main, io) {

    private fun ViewInstallmentPaymentConfirmation.getTicketStream(): Observable<RequestGenerateTicketInstallmentDomain> =
        requestTicket()

    /**
     * Errors are caught inside this per-request stream, so flatMap in bindIntents never sees them
     * and keeps listening for clicks.
     */
    private fun generateTicket(request: RequestGenerateTicketInstallmentDomain): Observable<AnyPartialViewState> =
        useCaseGenerateTicketInstallment.execute(request)
            .subscribeOn(ioScheduler)
            .doOnNext { publishTicket(it) }
            .map { it.toSuccessResult() }
            .startWith(LoadingInstallmentPaymentConfirmation())
            .onErrorReturn { it.toErrorResult() }

    /**
     * A null ticket is published as an empty string, with the other two purchase fields left null.
     */
    private fun publishTicket(it: ResponseGenerateTicketInstallmentDomain) {
        useCaseDigipayPurchasePublisher.publish(
            DigipayPurchaseData(it.ticket.orEmpty(), null, null)
        )
    }

    private fun Throwable.toErrorResult(): AnyPartialViewState = ErrorInstallmentPaymentConfirmation(this)

    /**
     * A null ticket becomes an empty string, which render then ignores because it only reports
     * non-empty tickets.
     */
    private fun ResponseGenerateTicketInstallmentDomain.toSuccessResult(): AnyPartialViewState =
        TicketInstallmentPaymentConfirmation(ticket.orEmpty())

    override fun bindIntents(view: ViewInstallmentPaymentConfirmation) {
        val actions =
            intent { it.getTicketStream() }
                .flatMap { generateTicket(it) }
        bind(StateInstallmentPaymentConfirmation(), actions)
    }

    /**
     * Loading is applied on every render, while the error and ticket callbacks fire only when
     * their state values are set, the ticket only when it is non-empty.
     */
    override fun render(state: StateInstallmentPaymentConfirmation, view: ViewInstallmentPaymentConfirmation) {
        with(view) {
            showLoading(state.loading.value)
            state.errorSend.value?.let {
                errorHandling(it)
            }
            state.ticket.value.takeIf { it.isNotEmpty() }?.let {
                onTicketGenerated(it)
            }
        }
    }

}
