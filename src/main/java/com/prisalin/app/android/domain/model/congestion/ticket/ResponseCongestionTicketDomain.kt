/*
 * Bundles a required ticket string with a nullable fallback URL and a result that defaults to
 * null.
 */
package com.prisalin.app.android.domain.model.congestion.ticket

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCongestionTicketDomain(
    val result: ResultDomain? = null,
    val ticket: String,
    val fallbackUrl: String?
)
