package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.cheque.UseCaseConfirmUploadChequeImpl
import hi.UseCaseConfirmUploadCheque
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay

/**
 * Builds the cheque-upload confirmation use case with positional arguments, so ApiDigiPay must
 * stay first and PinResultStream second.
 */
object ConfirmUploadChequeUseCase :
    Function2<Scope, ParametersHolder, UseCaseConfirmUploadCheque> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UseCaseConfirmUploadCheque {
        return UseCaseConfirmUploadChequeImpl(
            scope.get<ApiDigiPay>(),
            scope.get<PinResultStream>()
        )
    }
}
