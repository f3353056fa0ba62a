package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.deleteCard.BottomSheetDeleteCardArgs
import com.prisalin.card_to_card.ui.deleteCard.ViewModelDeleteCard
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Callers must pass BottomSheetDeleteCardArgs through parametersOf, or resolving this ViewModel fails.
 */
internal fun Module.viewModelDeleteCard() {
    // The card to delete comes in as the first definition parameter.
    viewModel { (deleteCardArgs: BottomSheetDeleteCardArgs) ->
        ViewModelDeleteCard(deleteCardArgs, get(), get())
    }
}
