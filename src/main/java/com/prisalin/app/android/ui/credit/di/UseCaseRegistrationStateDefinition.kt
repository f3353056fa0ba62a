package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay as ApiService
import com.prisalin.app.android.domain.usecase.credit.inquiry.state.UseCaseVolunteerInquiry as UseCaseRegistrationState
import com.prisalin.app.android.domain.usecase.credit.inquiry.state.UseCaseVolunteerInquiryImpl as UseCaseRegistrationStateImpl

internal object UseCaseRegistrationStateDefinition : Lambda<UseCaseRegistrationState>(2), Function2<Scope, ParametersHolder, UseCaseRegistrationState> {
    /**
     * Binds to UseCaseRegistrationState and passes ApiService, then PinResultStream, to
     * UseCaseRegistrationStateImpl.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCaseRegistrationState = UseCaseRegistrationStateImpl(scope.get(ApiService::class, null, null),
                scope.get(PinResultStream::class, null, null))
}
