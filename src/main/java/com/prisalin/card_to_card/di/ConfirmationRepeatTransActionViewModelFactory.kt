/*
 * Builds the repeat-transaction confirmation ViewModel for Koin, combining bottom-sheet args
 * supplied by the caller with source-check, card-verification and payment-config use cases from
 * the scope.
 */
package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.confirmationRepeatTransAction.ViewModelConfirmationRepeatTransActionCardToCard
import org.koin.core.parameter.ParametersHolder
import usecases.UseCaseCardToCardVerifyCard
import usecases.UseCaseCheckSource
import usecases.UseCaseGetPaymentConfig
import org.koin.core.scope.Scope
import com.prisalin.card_to_card.ui.confirmationRepeatTransAction.BottomSheetConfirmationRepeatTransactionCardToCardArgs

internal object ConfirmationRepeatTransActionViewModelFactory : Function2<Scope, ParametersHolder, ViewModelConfirmationRepeatTransActionCardToCard> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModelConfirmationRepeatTransActionCardToCard {
        // The args must be the first element of the parameters the caller passes, and they are
        // read before the scope lookups but go last in the constructor call.
        val args = params.elementAt<BottomSheetConfirmationRepeatTransactionCardToCardArgs>(0, BottomSheetConfirmationRepeatTransactionCardToCardArgs::class)
        return ViewModelConfirmationRepeatTransActionCardToCard(
            scope.get<UseCaseCheckSource>(),
            scope.get<UseCaseCardToCardVerifyCard>(),
            scope.get<UseCaseGetPaymentConfig>(),
            args,
        )
    }

}
