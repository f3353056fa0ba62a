/*
 * Immutable response pairing an optional result with a ticket string; either may be null.
 */
package com.prisalin.app.android.domain.model.credit.confirmation

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseGenerateTicketInstallmentDomain constructor(
    val result: ResultDomain?,
    val ticket: String?
)
