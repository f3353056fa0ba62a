/*
 * Factory for UseCaseCardToCardValidateSourceCard; Koin resolves both constructor arguments by
 * type, so both types must be bound.
 */
package com.prisalin.card_to_card.di

import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardToCardValidateSourceCard
import org.koin.core.module.Module

internal fun Module.factoryUseCaseCardToCardValidateSourceCard() {
    factory { UseCaseCardToCardValidateSourceCard(get(), get()) }
}
