/*
 * Every request gets a new UseCaseCardSearch; the constructor takes no dependencies.
 */
package com.prisalin.card_to_card.di

import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardSearch
import org.koin.core.module.Module

internal fun Module.factoryUseCaseCardSearch() {
    factory { UseCaseCardSearch() }
}
