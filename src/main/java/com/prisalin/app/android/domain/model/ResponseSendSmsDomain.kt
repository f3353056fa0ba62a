/*
 * Holds the SMS-send response, where only result may be null.
 */
package com.prisalin.app.android.domain.model

data class ResponseSendSmsDomain(
    val result: ResultDomain?,
    val userIdToken: String,
    val autofill: Boolean
)
