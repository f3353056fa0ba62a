package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.inquiry.state.UseCaseVolunteerStateImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import kotlin.jvm.internal.Lambda
import li.UseCaseVolunteerState
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay

internal object BaseVolunteerUseCaseDefinition : Lambda<UseCaseVolunteerState>(2), Function2<Scope, ParametersHolder, UseCaseVolunteerState> {
    /**
     * Binds UseCaseVolunteerStateImpl to UseCaseVolunteerState, separate from the
     * UseCaseVolunteerState binding; it also reads the "TAC_URL" String, so that qualifier must be
     * registered.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCaseVolunteerState = UseCaseVolunteerStateImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(PinResultStream::class, null, null),
                scope.get(String::class, named("TAC_URL"), null))
}
