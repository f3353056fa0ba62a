package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.cardSearch.ViewModelCardSearch
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInActiveBanks
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardSearch
import org.koin.core.parameter.ParametersHolder
import usecases.UseCaseUserDestinationCardsList
import org.koin.core.scope.Scope
import com.prisalin.card_to_card.ui.cardSearch.FragmentCardSearchArgs

internal object CardSearchViewModelFactory : Function2<Scope, ParametersHolder, ViewModelCardSearch> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModelCardSearch {
        // The FragmentCardSearchArgs comes from the caller's parameters, not the scope; the three use
        // cases are resolved from the scope in constructor order.
        return ViewModelCardSearch(
            params.elementAt<FragmentCardSearchArgs>(0, FragmentCardSearchArgs::class),
            scope.get<UseCaseCardFindInActiveBanks>(),
            scope.get<UseCaseCardSearch>(),
            scope.get<UseCaseUserDestinationCardsList>()
        )
    }
}
