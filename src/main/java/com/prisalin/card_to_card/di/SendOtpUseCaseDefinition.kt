/*
 * Adds a Koin factory, so each injection builds a new SendOtpUseCase from one resolved dependency.
 */
package com.prisalin.card_to_card.di

import org.koin.core.module.Module
import otp.SendOtpUseCase

internal fun Module.factorySendOtpUseCase() {
    factory { SendOtpUseCase(get()) }
}
