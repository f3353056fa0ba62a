/*
 * Declares ViewModelEditNameCard with Koin's viewModel DSL; it takes no definition parameters and
 * resolves its one dependency.
 */
package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.editNameCard.ViewModelEditNameCard
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal fun Module.viewModelEditNameCard() {
    viewModel { ViewModelEditNameCard(get()) }
}
