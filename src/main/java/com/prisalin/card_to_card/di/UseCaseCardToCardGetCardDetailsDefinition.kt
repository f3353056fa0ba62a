/*
 * Each resolution yields a new UseCaseCardToCardGetCardDetails, its one argument supplied by Koin.
 */
package com.prisalin.card_to_card.di

import org.koin.core.module.Module
import usecase.UseCaseCardToCardGetCardDetails

internal fun Module.factoryUseCaseCardToCardGetCardDetails() {
    factory { UseCaseCardToCardGetCardDetails(get()) }
}
