/*
 * Koin definition that builds UseCaseVolunteerState as UseCaseVolunteerStateImpl from ApiDigiPay,
 * PinResultStream and the String qualified "TAC_URL".
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import li.UseCaseVolunteerState
import org.koin.core.qualifier.named
import com.prisalin.app.android.domain.usecase.credit.inquiry.state.UseCaseVolunteerStateImpl
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay

/**
 * Besides ApiDigiPay and PinResultStream, the constructor's third argument is the String qualified
 * "TAC_URL", the same binding read by the pre-registration and wallet TAC definitions.
 */
internal object UseCaseVolunteerStateDefinition : Lambda<UseCaseVolunteerState>(2), Function2<Scope, ParametersHolder, UseCaseVolunteerState> {
    /**
     * UseCaseVolunteerStateImpl is bound as UseCaseVolunteerState; its dependencies are passed in
     * ApiDigiPay, PinResultStream order.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCaseVolunteerState = UseCaseVolunteerStateImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(PinResultStream::class, null, null),
                scope.get(String::class, named("TAC_URL"), null))
}
