/*
 * Every injection creates UseCaseUserDestinationCardsList, with one dependency obtained through
 * Koin's get().
 */
package com.prisalin.card_to_card.di

import org.koin.core.module.Module
import usecases.UseCaseUserDestinationCardsList

internal fun Module.factoryUseCaseUserDestinationCardsList() {
    factory { UseCaseUserDestinationCardsList(get()) }
}
