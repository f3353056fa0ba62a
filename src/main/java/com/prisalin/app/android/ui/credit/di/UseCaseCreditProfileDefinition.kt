/*
 * Supplies UseCaseCreditProfile to Koin as a UseCaseCreditProfileImpl built from the scope's
 * ApiDigiPay and PinResultStream.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.profile.UseCaseCreditProfileImpl
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay
import ri.UseCaseCreditProfile

internal object UseCaseCreditProfileDefinition : Lambda<UseCaseCreditProfile>(2), Function2<Scope, ParametersHolder, UseCaseCreditProfile> {
    /**
     * Both lookups pass a null qualifier, so only unnamed bindings of each type match; the
     * ParametersHolder is unused.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCaseCreditProfile = UseCaseCreditProfileImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(PinResultStream::class, null, null))
}
