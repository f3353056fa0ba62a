package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.PinResultStream
import mi.PlateDetails
import mi.PlateDetailsResult
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import com.prisalin.app.android.api.ApiDigiPay as ApiService

/**
 * Exposes PlateDetailsResult through the PlateDetails type.
 */
object PlateDetailsDefinition : Function2<Scope, ParametersHolder, PlateDetails> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlateDetails {
        return PlateDetailsResult(
            apiService = scope.get<ApiService>(),
            pinResultStream = scope.get<PinResultStream>(),
            imageUrl = scope.get<String>(named("IMAGE_URL")),
            tacUrl = scope.get<String>(named("TAC_URL"))
        )
    }
}
