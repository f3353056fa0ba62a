/*
 * Plain class compared by reference; amount is a String here, not a Long as in the other requests.
 */
package com.prisalin.mini_domain.model.cardToCard

class RequestPutRepeatTransactionDomain(
    val alias: String,
    val amount: String,
    val iconId: String,
    val id: String,
    val pinned: Boolean
)
