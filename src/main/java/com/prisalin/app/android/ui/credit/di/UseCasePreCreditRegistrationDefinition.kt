/*
 * Koin definition that builds UseCasePreCreditRegistration as a UseCasePreCreditRegistrationImpl
 * from ApiDigiPay, PinResultStream and the String bound under "TAC_URL".
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.registration.UseCasePreCreditRegistrationImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay
import registration.UseCasePreCreditRegistration

internal object UseCasePreCreditRegistrationDefinition : Lambda<UseCasePreCreditRegistration>(2), Function2<Scope, ParametersHolder, UseCasePreCreditRegistration> {
    /**
     * Arguments follow the constructor order, with the qualified String third; a String bound
     * under another qualifier, such as "IMAGE_URL", does not satisfy this lookup.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCasePreCreditRegistration = UseCasePreCreditRegistrationImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(PinResultStream::class, null, null),
                scope.get(String::class, named("TAC_URL"), null))
}
