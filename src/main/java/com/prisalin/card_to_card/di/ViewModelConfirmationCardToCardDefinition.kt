package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.confirmation.ViewModelConfirmationCardToCard
import usecases.RegisterCardUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.prisalin.card_to_card.ui.confirmation.BottomSheetConfirmationCardToCardArgs

/**
 * BottomSheetConfirmationCardToCardArgs must be the first parameter; RegisterCardUseCase is also
 * injected into ViewModelPardakhtSazi.
 */
val ViewModelConfirmationCardToCardDefinition: Function2<Scope, ParametersHolder, ViewModelConfirmationCardToCard> =
    { scope, (navArgs: BottomSheetConfirmationCardToCardArgs) ->
        ViewModelConfirmationCardToCard(
            navArgs,
            scope.get<RegisterCardUseCase>()
        )
    }
