/*
 * Target card details with a PanType; every field is mutable and non-null.
 */
package com.prisalin.mini_domain.model.cashOut

import com.prisalin.mini_domain.model.cardToCard.PanType

data class RequestRegisterCardCashOutTargetPanDomain(
    var prefix: String,
    var expireDate: String,
    var postfix: String,
    var type: PanType,
    var value: String
)
