/*
 * Koin definition that returns UseCaseProvincesImpl as UseCaseProvinces, resolving ApiDigiPay and
 * PinResultStream from the calling scope.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.provinces.UseCaseProvincesImpl
import hj.UseCaseProvinces
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay

internal object UseCaseProvincesDefinition : Lambda<UseCaseProvinces>(2), Function2<Scope, ParametersHolder, UseCaseProvinces> {
    /**
     * No injection parameters are read; if either dependency has no unqualified binding, the
     * lookup throws and no instance is made.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCaseProvinces = UseCaseProvincesImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(PinResultStream::class, null, null))
}
