package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.activate.UseCaseActivateCreditProfileImpl
import fi.UseCaseActivateCreditProfile
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay

internal object UseCaseActivateCreditProfileDefinition : Lambda<UseCaseActivateCreditProfile>(2), Function2<Scope, ParametersHolder, UseCaseActivateCreditProfile> {
    /**
     * Resolved from the requesting scope, so ApiDigiPay and PinResultStream must be visible there,
     * whether declared in it or in a linked scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCaseActivateCreditProfile = UseCaseActivateCreditProfileImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(PinResultStream::class, null, null))
}
