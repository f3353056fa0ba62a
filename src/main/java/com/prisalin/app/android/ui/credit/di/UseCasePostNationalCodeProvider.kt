/*
 * Koin definition that builds UseCasePostNationalCodeImpl as UseCasePostNationalCode from two
 * scope lookups resolved purely by type.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.credit.nationalCode.UseCasePostNationalCodeImpl
import org.koin.core.parameter.ParametersHolder
import ni.UseCasePostNationalCode
import org.koin.core.scope.Scope

object UseCasePostNationalCodeProvider : (Scope, ParametersHolder) -> UseCasePostNationalCode {

    override fun invoke(scope: Scope, it: ParametersHolder): UseCasePostNationalCode {
        return UseCasePostNationalCodeImpl(scope.get(), scope.get())
    }
}
