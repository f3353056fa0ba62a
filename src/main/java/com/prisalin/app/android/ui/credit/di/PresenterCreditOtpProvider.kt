/*
 * Koin definition that builds PresenterCreditOtp from five scope lookups: the first two take the
 * bindings qualified "main" and "io", and the remaining three resolve by parameter type alone.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.validation.otp.PresenterCreditOtp
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object PresenterCreditOtpProvider : (Scope, ParametersHolder) -> PresenterCreditOtp {

    override fun invoke(scope: Scope, it: ParametersHolder): PresenterCreditOtp {
        // named builds the string qualifier of a named binding
        return PresenterCreditOtp(
                scope.get(named("main")),
                scope.get(named("io")),
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
