package com.prisalin.app.android.domain.usecase.cashout.iban

import com.prisalin.app.android.domain.model.cashout.RegisterCashOutRequest
import com.prisalin.app.android.domain.model.cashout.RegisterCashOutResponse
import io.reactivex.Observable

/** Moves an amount out of the wallet to an IBAN. */
abstract class RegisterCashOutUseCase {
    abstract fun execute(parameter: RegisterCashOutRequest): Observable<RegisterCashOutResponse>

    operator fun invoke(parameter: RegisterCashOutRequest) = execute(parameter)
}
