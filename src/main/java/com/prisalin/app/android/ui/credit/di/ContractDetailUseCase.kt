package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.installment.UseCaseContractDetailImpl
import mi.UseCaseContractDetail
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay

/**
 * Binds UseCaseContractDetail to its Impl with positional arguments, which must match the
 * constructor order of ApiDigiPay then PinResultStream.
 */
object ContractDetailUseCase : Function2<Scope, ParametersHolder, UseCaseContractDetail> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UseCaseContractDetail {
        return UseCaseContractDetailImpl(
            scope.get<ApiDigiPay>(),
            scope.get<PinResultStream>()
        )
    }
}
