/*
 * Koin definition that builds UseCaseCreditPostOtpImpl as UseCaseCreditPostOtp from two
 * type-resolved lookups and the binding qualified IMAGE_URL; a new instance is created each time
 * Koin calls it.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.credit.otp.UseCaseCreditPostOtpImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pi.UseCaseCreditPostOtp

object UseCaseCreditPostOtpProvider : (Scope, ParametersHolder) -> UseCaseCreditPostOtp {

    override fun invoke(scope: Scope, it: ParametersHolder): UseCaseCreditPostOtp {
        return UseCaseCreditPostOtpImpl(
                scope.get(),
                scope.get(),
                scope.get(named("IMAGE_URL"))
        )
    }
}
