/*
 * Immutable response that pairs a ResultDomain with a detailUrl string.
 */
package com.prisalin.app.android.domain.model.cashout.card

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseRegisterCashoutCardDomain(
    val result: ResultDomain,
    val detailUrl: String
)
