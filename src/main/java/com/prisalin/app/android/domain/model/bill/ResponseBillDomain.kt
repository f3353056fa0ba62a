/*
 * A bill response that pairs a required ticket with a nullable fallback URL.
 */
package com.prisalin.app.android.domain.model.bill

data class ResponseBillDomain(
    val ticket: String,
    val fallbackUrl: String?
)
