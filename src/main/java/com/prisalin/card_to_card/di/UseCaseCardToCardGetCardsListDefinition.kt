/*
 * UseCaseCardToCardGetCardsList is built fresh per injection and needs no dependencies.
 */
package com.prisalin.card_to_card.di

import org.koin.core.module.Module
import usecase.UseCaseCardToCardGetCardsList

internal fun Module.factoryUseCaseCardToCardGetCardsList() {
    factory { UseCaseCardToCardGetCardsList() }
}
