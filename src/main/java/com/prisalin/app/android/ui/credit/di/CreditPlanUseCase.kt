package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.plan.UseCaseCreditPlanImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import qi.UseCaseCreditPlan
import com.prisalin.app.android.api.ApiDigiPay

/**
 * Binds UseCaseCreditPlan to its Impl using the ApiDigiPay and PinResultStream bindings in
 * constructor order.
 */
object CreditPlanUseCase : Function2<Scope, ParametersHolder, UseCaseCreditPlan> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UseCaseCreditPlan {
        return UseCaseCreditPlanImpl(
            scope.get<ApiDigiPay>(),
            scope.get<PinResultStream>()
        )
    }
}
