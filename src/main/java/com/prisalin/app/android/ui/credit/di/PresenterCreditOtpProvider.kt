package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.validation.otp.PresenterCreditOtp
import ij0.a_2
import jj0.b_2
import org.koin.core.scope.Scope

object PresenterCreditOtpProvider : (Scope, a_2) -> PresenterCreditOtp {

    /**
     * The qualifier picks the binding and the position picks the parameter, so "main" must stay
     * before "io".
     */
    override fun invoke(scope: Scope, it: a_2): PresenterCreditOtp {
        // b_2.b builds the string qualifier of a named binding
        return PresenterCreditOtp(
                scope.get(b_2.b("main")),
                scope.get(b_2.b("io")),
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
