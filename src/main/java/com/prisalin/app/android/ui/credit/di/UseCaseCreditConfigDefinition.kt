/*
 * Builds UseCaseCreditConfig for Koin as a UseCaseCreditConfigImpl whose ApiDigiPay and
 * PinResultStream come from the requesting scope, looked up without qualifier or parameters.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.config.UseCaseCreditConfigImpl
import org.koin.core.parameter.ParametersHolder
import ii.UseCaseCreditConfig
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay

/**
 * Injection parameters are never read, so values passed at injection are ignored; a missing
 * binding for either dependency makes scope.get throw.
 */
internal object UseCaseCreditConfigDefinition : Lambda<UseCaseCreditConfig>(2), Function2<Scope, ParametersHolder, UseCaseCreditConfig> {
    /**
     * Arguments are positional: ApiDigiPay first, then PinResultStream, matching the
     * UseCaseCreditConfigImpl constructor order.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UseCaseCreditConfig = UseCaseCreditConfigImpl(scope.get(ApiDigiPay::class, null, null),
                scope.get(PinResultStream::class, null, null))
}
