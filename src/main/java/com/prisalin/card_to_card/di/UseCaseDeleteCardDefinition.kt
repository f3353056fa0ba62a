/*
 * Registers DeleteCardUseCase as a factory whose one dependency is resolved from Koin.
 */
package com.prisalin.card_to_card.di

import org.koin.core.module.Module
import usecase.DeleteCardUseCase

internal fun Module.factoryUseCaseDeleteCard() {
    factory { DeleteCardUseCase(get()) }
}
