/*
 * Holds the confirmation screen's state and the reducers that change it. Each reducer returns a
 * copy with its values wrapped in OneShot. The loading reducer sets loading, and the ticket or
 * error reducer clears it.
 */
package installment

import com.prisalin.app.android.slick.PartialViewState
import mainpage.OneShot

/** What the instalment payment's confirmation renders: loading, and the ticket made or the error, each shown once. */
data class StateInstallmentPaymentConfirmation(
    val loading: OneShot<Boolean> = OneShot(false, false),
    val errorSend: OneShot<Throwable?> = OneShot(null, null),
    val ticket: OneShot<String> = OneShot("", "")
)

class LoadingInstallmentPaymentConfirmation : PartialViewState<StateInstallmentPaymentConfirmation> {
    override fun reduce(state: StateInstallmentPaymentConfirmation) = state.copy(loading = OneShot(true, true))
}

class TicketInstallmentPaymentConfirmation(private val ticket: String) : PartialViewState<StateInstallmentPaymentConfirmation> {
    override fun reduce(state: StateInstallmentPaymentConfirmation) =
        state.copy(loading = OneShot(false, false), ticket = OneShot(ticket, ""))
}

/**
 * errorSend leaves ticket as it was, and the ticket reducer leaves errorSend, so each reducer
 * changes only its own field besides loading.
 */
class ErrorInstallmentPaymentConfirmation(private val throwable: Throwable) : PartialViewState<StateInstallmentPaymentConfirmation> {
    override fun reduce(state: StateInstallmentPaymentConfirmation) =
        state.copy(loading = OneShot(false, false), errorSend = OneShot(throwable, null))
}
