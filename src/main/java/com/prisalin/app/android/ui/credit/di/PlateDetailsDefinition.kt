/*
 * Koin definition function that creates the new installment contract use case from the API, the
 * PIN result stream and two URL strings.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import cc.NewInstallmentContractUseCase
import com.prisalin.app.android.domain.usecase.credit.installment.UseCaseNewInstallmentContractImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay

/**
 * Exposes UseCaseNewInstallmentContractImpl through the NewInstallmentContractUseCase type.
 */
object PlateDetailsDefinition : Function2<Scope, ParametersHolder, NewInstallmentContractUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NewInstallmentContractUseCase {
        // imageUrl and baseUrl are both String, so only the IMAGE_URL and TAC_URL qualifiers keep
        // them apart. Swapping them still compiles.
        return UseCaseNewInstallmentContractImpl(
            apiDigiPay = scope.get<ApiDigiPay>(),
            useCasePinResultStream = scope.get<PinResultStream>(),
            imageUrl = scope.get<String>(named("IMAGE_URL")),
            baseUrl = scope.get<String>(named("TAC_URL"))
        )
    }
}
