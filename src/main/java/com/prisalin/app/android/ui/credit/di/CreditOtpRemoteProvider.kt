/*
 * Koin definition that constructs a CreditOtpRemote from one scope lookup, whose type Kotlin
 * infers from the constructor parameter.
 */
package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import uv.CreditOtpRemote

object CreditOtpRemoteProvider : (Scope, ParametersHolder) -> CreditOtpRemote {

    override fun invoke(scope: Scope, it: ParametersHolder): CreditOtpRemote {
        return CreditOtpRemote(scope.get())
    }
}
