package com.prisalin.sdkv2.feature.userbankcard

import base.BaseViewModel
import com.prisalin.sdkv2.library.navigation.model.CardNavModel
import kotlinx.coroutines.CoroutineDispatcher
import sdkcache.SdkCache

/** The card the user picks to pay with (none: a new card), kept in the SDK's cache for the payment. */
class SelectCardUseCase internal constructor(private val cache: SdkCache) {
    operator fun invoke(card: CardNavModel?) {
        cache.selectedCard = card
    }

    val ticket get() = cache.ticket
    val payload get() = cache.userProfile?.payload
}

/** The saved cards sheet: the ticket, the start payload, and the card picked. */
class UserBankCardViewModel(
    private val args: UserBankCardBottomSheetArgs,
    private val useCase: SelectCardUseCase,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel() {

    fun getTicket(): String = useCase.ticket

    fun getNonce(): String? = useCase.payload

    fun selectCard(card: CardNavModel?, transactionType: Int, isNewCard: Boolean, isPreferred: Boolean) {
        useCase(if (isNewCard) null else card)
    }
}
