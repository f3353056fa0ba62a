/*
 * Koin factory for UseCaseCardFindInCards; its constructor takes nothing, so nothing is resolved.
 */
package com.prisalin.card_to_card.di

import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInCards
import org.koin.core.module.Module

internal fun Module.factoryUseCaseCardFindInCards() {
    factory { UseCaseCardFindInCards() }
}
