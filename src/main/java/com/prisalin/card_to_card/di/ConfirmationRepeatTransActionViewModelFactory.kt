package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.confirmationRepeatTransAction.ViewModelConfirmationRepeatTransActionCardToCard
import org.koin.core.parameter.ParametersHolder as a_2
import usecases.UseCaseCardToCardVerifyCard as ConfirmRepeatTransactionUseCase
import usecases.UseCaseCheckSource as RepeatTransactionUseCase
import usecases.UseCaseGetPaymentConfig as TransactionRecordUseCase
import org.koin.core.scope.Scope
import com.prisalin.card_to_card.ui.confirmationRepeatTransAction.BottomSheetConfirmationRepeatTransactionCardToCardArgs as ConfirmationArgs

internal object ConfirmationRepeatTransActionViewModelFactory : Function2<Scope, a_2, ViewModelConfirmationRepeatTransActionCardToCard> {
    override fun invoke(scope: Scope, params: a_2): ViewModelConfirmationRepeatTransActionCardToCard {
        // args is taken from the caller's parameters before any scope lookups; it goes last
        // because the view model's constructor expects it there.
        val args = params.elementAt<ConfirmationArgs>(0, ConfirmationArgs::class)
        return ViewModelConfirmationRepeatTransActionCardToCard(
            scope.get<RepeatTransactionUseCase>(),
            scope.get<ConfirmRepeatTransactionUseCase>(),
            scope.get<TransactionRecordUseCase>(),
            args,
        )
    }

}
