/*
 * Each injection creates a fresh UseCaseC2CGetCardProfile with its single dependency pulled from
 * Koin.
 */
package com.prisalin.card_to_card.di

import org.koin.core.module.Module
import usecase.UseCaseC2CGetCardProfile

internal fun Module.factoryUseCaseC2CGetCardProfile() {
    factory { UseCaseC2CGetCardProfile(get()) }
}
