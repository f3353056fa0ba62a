package ticket

import com.prisalin.app.android.domain.model.credit.confirmation.RequestGenerateTicketInstallmentDomain
import com.prisalin.app.android.domain.model.credit.confirmation.ResponseGenerateTicketInstallmentDomain
import io.reactivex.Observable

/** Creates the payment ticket of an instalment (its amount and the contract's tracking code). */
abstract class BaseTicketUseCase {
    abstract fun execute(parameter: RequestGenerateTicketInstallmentDomain): Observable<ResponseGenerateTicketInstallmentDomain>
}
