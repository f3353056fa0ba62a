/*
 * Koin definition for SendOtpUseCase; its one constructor argument is resolved from the scope by
 * inferred type.
 */
package com.prisalin.app.android.ui.credit.di

import yv.SendOtpUseCase
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun sendOtpUseCaseDefinition(): Definition<SendOtpUseCase> = fun Scope.(it): SendOtpUseCase {
    return SendOtpUseCase(get())
}
