/*
 * Builds UseCaseCardToCardConfirmOtp per injection, resolving its single constructor argument
 * through Koin.
 */
package com.prisalin.card_to_card.di

import org.koin.core.module.Module
import usecase.UseCaseCardToCardConfirmOtp

internal fun Module.factoryUseCaseCardToCardConfirmOtp() {
    factory { UseCaseCardToCardConfirmOtp(get()) }
}
