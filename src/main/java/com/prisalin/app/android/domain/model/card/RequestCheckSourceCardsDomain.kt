/*
 * Needs a prefix and a postfix; pan type, card index and amount are optional and default to null.
 */
package com.prisalin.app.android.domain.model.card

import com.prisalin.app.android.domain.model.cashout.card.PanType

data class RequestCheckSourceCardsDomain(
    val prefix: String,
    val postfix: String,
    val panType: PanType? = null,
    val cardIndex: String? = null,
    val amount: Long? = null
)
