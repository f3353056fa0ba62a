package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.activeBanks.ViewModelSheetActiveBanks
import usecases.GetBanksListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Needs no parameters; uses the same GetBanksListUseCase binding as ViewModelMainCardToCard.
 */
val ViewModelSheetActiveBanksDefinition: Function2<Scope, ParametersHolder, ViewModelSheetActiveBanks> =
    { scope, _ -> ViewModelSheetActiveBanks(scope.get<GetBanksListUseCase>()) }
