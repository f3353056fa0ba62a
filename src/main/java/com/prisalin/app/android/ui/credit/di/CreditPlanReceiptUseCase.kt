/*
 * Koin definition function that builds UseCaseCreditPlanReceiptImpl from the API, the PIN result
 * stream and an image URL string.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.plan.UseCaseCreditPlanReceiptImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import qi.UseCaseCreditPlanReceipt
import com.prisalin.app.android.api.ApiDigiPay

object CreditPlanReceiptUseCase : Function2<Scope, ParametersHolder, UseCaseCreditPlanReceipt> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UseCaseCreditPlanReceipt {
        // The arguments are positional. The String needs the IMAGE_URL qualifier because other
        // String bindings, such as TAC_URL, share its type.
        return UseCaseCreditPlanReceiptImpl(
            scope.get<ApiDigiPay>(),
            scope.get<PinResultStream>(),
            scope.get<String>(named("IMAGE_URL"))
        )
    }
}
