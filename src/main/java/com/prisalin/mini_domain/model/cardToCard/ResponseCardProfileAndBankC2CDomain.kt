/*
 * Pairs a card profile with active-bank data; either may be null.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseCardProfileAndBankC2CDomain(
    val responseCardProfileC2CDomain: ResponseCardProfileC2CDomain? = null,
    val responseActiveBanksC2CDomain: ResponseActiveBanksC2CDomain? = null
)
