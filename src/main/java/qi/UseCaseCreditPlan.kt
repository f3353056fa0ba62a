package qi

import com.prisalin.app.android.domain.model.credit.plan.ResponseCreditPlanDomain
import io.reactivex.Observable

/** The credit plans: each fund provider's amounts and their instalment plans. */
abstract class UseCaseCreditPlan {
    protected abstract fun buildUseCaseObservable(parameter: Unit): Observable<ResponseCreditPlanDomain>

    fun execute(parameter: Unit) = buildUseCaseObservable(parameter)
}
