package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.onBoarding.UseCaseOnBoardingItemsImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import kotlin.jvm.internal.Lambda
import oi.UseCaseOnBoardingItems
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay

internal object UseCaseOnBoardingItemsDefinition : Lambda<UseCaseOnBoardingItems>(2), Function2<Scope, ParametersHolder, UseCaseOnBoardingItems> {
    /**
     * Unlike the TAC-based use cases, the String here is qualified "IMAGE_URL" and sits second,
     * between ApiDigiPay and PinResultStream, following the constructor order.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCaseOnBoardingItems = UseCaseOnBoardingItemsImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(String::class, named("IMAGE_URL"), null),
                scope.get(PinResultStream::class, null, null))
}
