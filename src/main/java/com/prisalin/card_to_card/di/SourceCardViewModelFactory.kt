/*
 * Koin definition for the source-card ViewModel, combining fragment args from the caller's
 * parameters with the user's source-card list, bank list, card registration, source-card
 * validation and card-config use cases plus the firebase-qualified analytics tracker.
 */
package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.sourceCard.ViewModelSourceCard
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardToCardValidateSourceCard
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseUserSourceCardsList
import com.prisalin.card_to_card.ui.sourceCard.FragmentSourceCardArgs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import usecases.RegisterCardUseCase
import usecases.GetBanksListUseCase
import usecase.UseCaseCardConfig
import org.koin.core.scope.Scope
import com.prisalin.app.android.analytics.AnalyticsTracker

internal object SourceCardViewModelFactory : Function2<Scope, ParametersHolder, ViewModelSourceCard> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModelSourceCard {
        // Reading index 0 means the caller must pass FragmentSourceCardArgs as the first
        // parameter, or Koin fails to resolve the ViewModel.
        val args = params.elementAt<FragmentSourceCardArgs>(0, FragmentSourceCardArgs::class)
        return ViewModelSourceCard(
            scope.get<UseCaseUserSourceCardsList>(),
            scope.get<GetBanksListUseCase>(),
            scope.get<AnalyticsTracker>(named("firebase")),
            scope.get<RegisterCardUseCase>(),
            scope.get<UseCaseCardToCardValidateSourceCard>(),
            scope.get<UseCaseCardConfig>(),
            args,
        )
    }

}
