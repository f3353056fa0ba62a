package com.prisalin.sdkv2.feature.cashinuserbankcard

import base.BaseViewModel
import com.prisalin.sdkv2.android.SdkException
import com.prisalin.sdkv2.android.failureResult
import com.prisalin.sdkv2.feature.userbankcard.SelectCardUseCase
import com.prisalin.sdkv2.library.navigation.model.CardNavModel

/**
 * Cash-in by card: the card picked to charge the wallet (none: a new card) is kept for the payment;
 * close ends the payment as cancelled. The reference code is the cash-in's: the card's charge is made
 * on the credential sheet, which nothing in the build opens yet, so there is none.
 */
class CashInUserBankCardViewModel(private val useCase: SelectCardUseCase) : BaseViewModel() {

    val ticket: String get() = useCase.ticket

    val referenceCode: String? = null

    fun selectCard(card: CardNavModel?, transactionType: Int, isNewCard: Boolean) {
        useCase(if (isNewCard) null else card)
    }

    fun close() = failureResult(ticket = ticket, sdkException = SdkException.CANCELED, payload = useCase.payload.orEmpty())
}
