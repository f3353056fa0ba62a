/*
 * Koin definition for UseCaseUpdateCreditProfile that constructs UseCaseUpdateCreditProfileImpl
 * from ApiDigiPay and PinResultStream resolved in the requesting scope.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.profile.UseCaseUpdateCreditProfileImpl
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay
import ri.UseCaseUpdateCreditProfile

/**
 * Lookups are by type alone, with no qualifier or parameters, so only unnamed bindings match;
 * bindings in a linked scope also count when the requesting scope lacks them.
 */
internal object UseCaseUpdateCreditProfileDefinition : Lambda<UseCaseUpdateCreditProfile>(2), Function2<Scope, ParametersHolder, UseCaseUpdateCreditProfile> {
    /**
     * Needs the same ApiDigiPay and PinResultStream as UseCaseCreditProfileImpl; if either is
     * missing from the graph, creation throws.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCaseUpdateCreditProfile = UseCaseUpdateCreditProfileImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(PinResultStream::class, null, null))
}
