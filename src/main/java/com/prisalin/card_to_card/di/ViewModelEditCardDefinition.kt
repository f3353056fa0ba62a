package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.editCard.ViewModelEditCard
import usecase.DeleteCardUseCase as UseCaseCardToCardRemoveCard
import usecases.EditCardUseCase as UseCaseGetUserCards
import usecase.FindRepeatTransActionUseCase as UseCaseEditCard
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.prisalin.card_to_card.ui.editCard.BottomSheetEditCardArgs as PlateDetailsResult

/**
 * PlateDetailsResult is the first parameter and goes to the constructor ahead of the three use
 * cases resolved from the scope.
 */
val ViewModelEditCardDefinition: Function2<Scope, ParametersHolder, ViewModelEditCard> =
    { scope, (plateDetailsResult: PlateDetailsResult) ->
        ViewModelEditCard(
            plateDetailsResult,
            scope.get<UseCaseEditCard>(),
            scope.get<UseCaseCardToCardRemoveCard>(),
            scope.get<UseCaseGetUserCards>()
        )
    }
