/*
 * Creates the score inquiry use case, registered under the BaseScoreUseCase type, from three
 * values in the given scope.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.domain.usecase.credit.inquiry.score.UseCaseInquiryCreditScoreImpl
import ki.BaseScoreUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Koin single definition for the credit score inquiry use case.
internal object InquiryCreditScoreDefinition : (Scope, ParametersHolder) -> BaseScoreUseCase {
    override fun invoke(scope: Scope, parameter: ParametersHolder): BaseScoreUseCase {
        // The middle argument comes from the "IMAGE_URL" qualifier, which the cheque detail and
        // upload definitions also read, so all three share one registration.
        return UseCaseInquiryCreditScoreImpl(
            scope.get(),
            scope.get(named("IMAGE_URL")),
            scope.get()
        )
    }
}
