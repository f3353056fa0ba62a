package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.editCard.ViewModelEditCard
import usecase.DeleteCardUseCase
import usecases.EditCardUseCase
import usecase.FindRepeatTransActionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.prisalin.card_to_card.ui.editCard.BottomSheetEditCardArgs

/**
 * BottomSheetEditCardArgs is the first parameter and goes to the constructor ahead of the three use
 * cases resolved from the scope.
 */
val ViewModelEditCardDefinition: Function2<Scope, ParametersHolder, ViewModelEditCard> =
    { scope, (plateDetailsResult: BottomSheetEditCardArgs) ->
        ViewModelEditCard(
            plateDetailsResult,
            scope.get<FindRepeatTransActionUseCase>(),
            scope.get<DeleteCardUseCase>(),
            scope.get<EditCardUseCase>()
        )
    }
