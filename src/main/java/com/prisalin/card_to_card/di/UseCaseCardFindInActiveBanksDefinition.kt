/*
 * Registers UseCaseCardFindInActiveBanks as a Koin factory: nothing is shared between injections,
 * and its one constructor dependency comes from the graph.
 */
package com.prisalin.card_to_card.di

import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInActiveBanks
import org.koin.core.module.Module

internal fun Module.factoryUseCaseCardFindInActiveBanks() {
    factory { UseCaseCardFindInActiveBanks(get()) }
}
