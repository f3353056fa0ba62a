/*
 * Pairs a required card item with an optional redirect URL and web view title, both null by
 * default.
 */
package com.prisalin.mini_domain.model.cardToCard.register

import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain

class ResponseRegisterCardDomain(
    val redirectUrl: String? = null,
    val webviewTitle: String? = null,
    val cardInfo: ResponseCardItemsC2CDomain
)
