package installment

import com.prisalin.app.android.domain.model.credit.confirmation.RequestGenerateTicketInstallmentDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable

/** The instalment payment's confirmation as PresenterInstallmentPaymentConfirmation drives it. */
interface ViewInstallmentPaymentConfirmation : ErrorHandler2 {
    /** The confirm button's taps, each as the ticket's request (the instalment's amount and contract). */
    fun requestTicket(): Observable<RequestGenerateTicketInstallmentDomain>
    fun showLoading(loading: Boolean)
    fun onTicketGenerated(ticket: String)
    fun errorHandling(throwable: Throwable) = handleError(throwable)
}
