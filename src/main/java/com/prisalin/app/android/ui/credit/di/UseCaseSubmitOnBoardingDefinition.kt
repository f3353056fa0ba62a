/*
 * Koin definition that builds UseCaseSubmitOnBoarding as a UseCaseSubmitOnBoardingImpl, resolving
 * its two dependencies from the requesting scope.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.onBoarding.UseCaseSubmitOnBoardingImpl
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import oi.UseCaseSubmitOnBoarding
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay

/**
 * The object holds no state, so one instance serves every resolution; because the ParametersHolder
 * is ignored, callers cannot pass values into the use case through injection.
 */
internal object UseCaseSubmitOnBoardingDefinition : Lambda<UseCaseSubmitOnBoarding>(2), Function2<Scope, ParametersHolder, UseCaseSubmitOnBoarding> {
    /**
     * Unlike UseCaseOnBoardingItemsImpl, this takes no qualified String; only ApiDigiPay and
     * PinResultStream are resolved, in that order.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCaseSubmitOnBoarding = UseCaseSubmitOnBoardingImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(PinResultStream::class, null, null))
}
