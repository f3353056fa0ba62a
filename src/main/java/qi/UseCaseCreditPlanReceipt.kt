package qi

import com.prisalin.app.android.domain.model.credit.plan.ResponseCreditPlanReceiptDomain
import io.reactivex.Observable

/** A credit plan's receipt (by the plan's id): its wallet card, header, lines and footer. */
abstract class UseCaseCreditPlanReceipt {
    protected abstract fun buildUseCaseObservable(parameter: String): Observable<ResponseCreditPlanReceiptDomain>

    fun execute(parameter: String) = buildUseCaseObservable(parameter)
}
