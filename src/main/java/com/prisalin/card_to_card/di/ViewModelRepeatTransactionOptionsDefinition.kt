package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.repeatTransactionsOptions.ViewModelRepeatTransactionOptions
import com.prisalin.card_to_card.ui.repeatTransactionsOptions.BottomSheetRepeatTransactionOptionsArgs
import usecase.DeleteRepeatTransactionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Expects BottomSheetRepeatTransactionOptionsArgs as the first parameter, e.g. parametersOf(args);
 * creation fails if it is missing.
 */
val ViewModelRepeatTransactionOptionsDefinition: Function2<Scope, ParametersHolder, ViewModelRepeatTransactionOptions> =
    { scope, (navArgs: BottomSheetRepeatTransactionOptionsArgs) ->
        ViewModelRepeatTransactionOptions(
            scope.get<DeleteRepeatTransactionUseCase>(),
            navArgs
        )
    }
