package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.cardSearch.ViewModelCardSearch
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInActiveBanks
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardSearch
import org.koin.core.parameter.ParametersHolder as a_2
import usecases.UseCaseUserDestinationCardsList as CardListUseCase
import org.koin.core.scope.Scope
import com.prisalin.card_to_card.ui.cardSearch.FragmentCardSearchArgs as CardSearchArgs

internal object CardSearchViewModelFactory : Function2<Scope, a_2, ViewModelCardSearch> {
    override fun invoke(scope: Scope, params: a_2): ViewModelCardSearch {
        // The CardSearchArgs comes from the caller's parameters, not the scope; the three use
        // cases are resolved from the scope in constructor order.
        return ViewModelCardSearch(
            params.elementAt<CardSearchArgs>(0, CardSearchArgs::class),
            scope.get<UseCaseCardFindInActiveBanks>(),
            scope.get<UseCaseCardSearch>(),
            scope.get<CardListUseCase>()
        )
    }
}
