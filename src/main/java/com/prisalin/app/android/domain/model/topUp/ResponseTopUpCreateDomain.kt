/*
 * Top-up creation response: optional result, a required ticket, and an optional fallback URL.
 */
package com.prisalin.app.android.domain.model.topUp

data class ResponseTopUpCreateDomain(
    var result: ResultDomain? = null,
    var ticket: String,
    val fallbackUrl: String?
)
