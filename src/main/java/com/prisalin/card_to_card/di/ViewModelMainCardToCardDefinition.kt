package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.main.ViewModelMainCardToCard
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInActiveBanks
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseFindCardProfile
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseGetActiveBankAndUserSourceCardAndUserDestinationCard
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseGetRepeatTransAndConfig
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseUserSourceCardsList
import usecase.UseCaseCardConfig
import usecases.GetBanksListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.prisalin.card_to_card.ui.main.FragmentMainCardToCardArgs

/**
 * Callers must pass the FragmentMainCardToCardArgs as the first parameter, e.g. parametersOf(args); if
 * it is missing or of another type, creation throws. All seven use cases must be resolvable from
 * the scope.
 */
val ViewModelMainCardToCardDefinition: Function2<Scope, ParametersHolder, ViewModelMainCardToCard> =
    { scope, (navArgs: FragmentMainCardToCardArgs) ->
        ViewModelMainCardToCard(
            scope.get<GetBanksListUseCase>(),
            scope.get<UseCaseCardFindInActiveBanks>(),
            scope.get<UseCaseFindCardProfile>(),
            scope.get<UseCaseGetActiveBankAndUserSourceCardAndUserDestinationCard>(),
            scope.get<UseCaseGetRepeatTransAndConfig>(),
            scope.get<UseCaseCardConfig>(),
            scope.get<UseCaseUserSourceCardsList>(),
            navArgs
        )
    }
