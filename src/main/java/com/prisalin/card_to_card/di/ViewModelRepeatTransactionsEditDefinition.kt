package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.repeatTransactionsEdit.ViewModelRepeatTransactionsEdit
import com.prisalin.card_to_card.ui.repeatTransactionsEdit.BottomSheetRepeatTransactionsEditArgs
import usecase.PutRepeatTransactionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Expects BottomSheetRepeatTransactionsEditArgs as the first parameter; only the edit use case comes from
 * the scope.
 */
val ViewModelRepeatTransactionsEditDefinition: Function2<Scope, ParametersHolder, ViewModelRepeatTransactionsEdit> =
    { scope, (navArgs: BottomSheetRepeatTransactionsEditArgs) ->
        ViewModelRepeatTransactionsEdit(
            scope.get<PutRepeatTransactionUseCase>(),
            navArgs
        )
    }
