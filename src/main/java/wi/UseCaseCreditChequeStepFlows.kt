package wi

import com.prisalin.app.android.domain.model.credit.wallet.RequestCreditChequeStepFlowDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditChequeStepFlowDomain
import io.reactivex.Observable

/** The stages a registration step goes through (its flow), for a credit's step. */
abstract class UseCaseCreditChequeStepFlows {
    abstract fun execute(parameter: RequestCreditChequeStepFlowDomain): Observable<ResponseCreditChequeStepFlowDomain>

    fun call(parameter: RequestCreditChequeStepFlowDomain) = execute(parameter)
}
