/*
 * Each lookup builds a new UseCaseFindCardProfile, with its single constructor argument taken from
 * the graph.
 */
package com.prisalin.card_to_card.di

import com.prisalin.mini_domain.usecase.cardToCard.UseCaseFindCardProfile
import org.koin.core.module.Module

internal fun Module.factoryUseCaseFindCardProfile() {
    factory { UseCaseFindCardProfile(get()) }
}
