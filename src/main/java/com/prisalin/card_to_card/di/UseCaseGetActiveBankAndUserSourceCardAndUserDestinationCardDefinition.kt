/*
 * Koin factory for UseCaseGetActiveBankAndUserSourceCardAndUserDestinationCard; both constructor
 * arguments are resolved by type, so each type must already be bound in the graph.
 */
package com.prisalin.card_to_card.di

import com.prisalin.mini_domain.usecase.cardToCard.UseCaseGetActiveBankAndUserSourceCardAndUserDestinationCard
import org.koin.core.module.Module

internal fun Module.factoryUseCaseGetActiveBankAndUserSourceCardAndUserDestinationCard() {
    factory { UseCaseGetActiveBankAndUserSourceCardAndUserDestinationCard(get(), get()) }
}
