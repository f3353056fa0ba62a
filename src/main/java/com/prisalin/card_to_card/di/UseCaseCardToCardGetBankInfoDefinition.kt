/*
 * Factory binding: each lookup constructs UseCaseCardToCardGetBankInfo with one get()-resolved
 * dependency.
 */
package com.prisalin.card_to_card.di

import org.koin.core.module.Module
import usecase.UseCaseCardToCardGetBankInfo

internal fun Module.factoryUseCaseCardToCardGetBankInfo() {
    factory { UseCaseCardToCardGetBankInfo(get()) }
}
