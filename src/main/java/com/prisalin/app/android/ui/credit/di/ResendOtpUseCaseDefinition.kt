/*
 * Returns a Koin definition that builds ResendOtpUseCase from one dependency, resolved by type;
 * the parameters are unused.
 */
package com.prisalin.app.android.ui.credit.di

import yv.ResendOtpUseCase
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun resendOtpUseCaseDefinition(): Definition<ResendOtpUseCase> = fun Scope.(it): ResendOtpUseCase {
    return ResendOtpUseCase(get())
}
