package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.sourceCard.ViewModelSourceCard
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardToCardValidateSourceCard
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseUserSourceCardsList
import com.prisalin.card_to_card.ui.sourceCard.FragmentSourceCardArgs as SourceCardNavArgs
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.qualifier.named
import usecases.RegisterCardUseCase as BankListUseCase
import usecases.GetBanksListUseCase as CardToCardUseCase
import usecase.UseCaseCardConfig as SourceCardValidationUseCase
import org.koin.core.scope.Scope
import com.prisalin.app.android.analytics.AnalyticsTracker

internal object SourceCardViewModelFactory : Function2<Scope, a_2, ViewModelSourceCard> {
    override fun invoke(scope: Scope, params: a_2): ViewModelSourceCard {
        val args = params.elementAt<SourceCardNavArgs>(0, SourceCardNavArgs::class)
        // Six scope lookups precede args; any missing definition makes Koin throw while building
        // the view model. Like the destination screen, it receives only the "firebase" tracker.
        return ViewModelSourceCard(
            scope.get<UseCaseUserSourceCardsList>(),
            scope.get<CardToCardUseCase>(),
            scope.get<AnalyticsTracker>(named("firebase")),
            scope.get<BankListUseCase>(),
            scope.get<UseCaseCardToCardValidateSourceCard>(),
            scope.get<SourceCardValidationUseCase>(),
            args,
        )
    }

}
