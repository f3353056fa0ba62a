/*
 * Koin factory producing a new UseCaseCardToCardGetFee with one graph-resolved dependency.
 */
package com.prisalin.card_to_card.di

import org.koin.core.module.Module
import usecase.UseCaseCardToCardGetFee

internal fun Module.factoryUseCaseCardToCardGetFee() {
    factory { UseCaseCardToCardGetFee(get()) }
}
