package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.repeatTransactionsEdit.ViewModelRepeatTransactionsEdit
import com.prisalin.card_to_card.ui.repeatTransactionsEdit.BottomSheetRepeatTransactionsEditArgs as NavArgsRepeatTransactionsEdit
import usecase.PutRepeatTransactionUseCase as UseCaseEditRepeatTransaction
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Expects NavArgsRepeatTransactionsEdit as the first parameter; only the edit use case comes from
 * the scope.
 */
val ViewModelRepeatTransactionsEditDefinition: Function2<Scope, ParametersHolder, ViewModelRepeatTransactionsEdit> =
    { scope, (navArgs: NavArgsRepeatTransactionsEdit) ->
        ViewModelRepeatTransactionsEdit(
            scope.get<UseCaseEditRepeatTransaction>(),
            navArgs
        )
    }
