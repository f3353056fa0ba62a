/*
 * Carries the values for updating one card; pinned must be given, and every other field may be
 * left null.
 */
package com.prisalin.mini_domain.model.cardToCard

data class RequestUpdateCardC2CDomain(
    val cardIndex: String? = null,
    val alias: String? = null,
    val pinned: Boolean,
    val expireMonth: String? = null,
    val expireYear: String? = null,
    val cardZone: Int? = null,
)
