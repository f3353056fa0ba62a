/*
 * Koin definition whose result type is UseCaseVolunteerInquiry, not a registration-state type; the
 * implementation gets ApiDigiPay and PinResultStream from the requesting scope.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.usecase.credit.inquiry.state.UseCaseVolunteerInquiry
import com.prisalin.app.android.domain.usecase.credit.inquiry.state.UseCaseVolunteerInquiryImpl

/**
 * invoke keeps no instance of its own, so each call constructs a new UseCaseVolunteerInquiryImpl;
 * any sharing depends on how the definition is registered.
 */
internal object UseCaseRegistrationStateDefinition : Lambda<UseCaseVolunteerInquiry>(2), Function2<Scope, ParametersHolder, UseCaseVolunteerInquiry> {
    /**
     * Binds to UseCaseVolunteerInquiry and passes ApiDigiPay, then PinResultStream, to
     * UseCaseVolunteerInquiryImpl.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCaseVolunteerInquiry = UseCaseVolunteerInquiryImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(PinResultStream::class, null, null))
}
