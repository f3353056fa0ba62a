/*
 * Registers UseCaseCardToCardGetCardInfo as a factory with one dependency resolved by get().
 */
package com.prisalin.card_to_card.di

import org.koin.core.module.Module
import usecase.UseCaseCardToCardGetCardInfo

internal fun Module.factoryUseCaseCardToCardGetCardInfo() {
    factory { UseCaseCardToCardGetCardInfo(get()) }
}
