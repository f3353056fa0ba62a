/*
 * Koin definition for VerifyOtpUseCase; its one constructor argument is resolved from the scope by
 * inferred type.
 */
package com.prisalin.app.android.ui.credit.di

import yv.VerifyOtpUseCase
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun verifyOtpUseCaseDefinition(): Definition<VerifyOtpUseCase> = fun Scope.(it): VerifyOtpUseCase {
    return VerifyOtpUseCase(get())
}
