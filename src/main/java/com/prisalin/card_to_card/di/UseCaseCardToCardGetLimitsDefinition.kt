/*
 * Each injection constructs UseCaseCardToCardGetLimits, resolving its single argument through
 * Koin.
 */
package com.prisalin.card_to_card.di

import org.koin.core.module.Module
import usecase.UseCaseCardToCardGetLimits

internal fun Module.factoryUseCaseCardToCardGetLimits() {
    factory { UseCaseCardToCardGetLimits(get()) }
}
