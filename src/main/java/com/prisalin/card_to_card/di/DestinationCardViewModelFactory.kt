/*
 * Koin definition for the destination-card ViewModel that takes fragment args from the caller's
 * parameters and resolves six collaborators from the scope, including the bank list, card lookups,
 * card profile search and the firebase-qualified analytics tracker.
 */
package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.destinationCard.ViewModelDestinationCard
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInActiveBanks
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInCards
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseFindCardProfile
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import usecases.UseCaseUserDestinationCardsList
import usecases.GetBanksListUseCase
import org.koin.core.scope.Scope
import com.prisalin.card_to_card.ui.destinationCard.FragmentDestinationCardArgs
import com.prisalin.app.android.analytics.AnalyticsTracker

internal object DestinationCardViewModelFactory : Function2<Scope, ParametersHolder, ViewModelDestinationCard> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModelDestinationCard {
        val args = params.elementAt<FragmentDestinationCardArgs>(0, FragmentDestinationCardArgs::class)
        // Arguments are positional and several are resolved by type only, so any reordering here
        // must match ViewModelDestinationCard's constructor, with args passed last.
        return ViewModelDestinationCard(
            scope.get<UseCaseUserDestinationCardsList>(),
            scope.get<GetBanksListUseCase>(),
            scope.get<UseCaseCardFindInActiveBanks>(),
            scope.get<UseCaseCardFindInCards>(),
            scope.get<AnalyticsTracker>(named("firebase")),
            scope.get<UseCaseFindCardProfile>(),
            args
        )
    }

}
