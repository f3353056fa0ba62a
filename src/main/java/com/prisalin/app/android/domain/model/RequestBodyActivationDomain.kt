/*
 * Pairs a user ID token with an SMS token, both required.
 */
package com.prisalin.app.android.domain.model

data class RequestBodyActivationDomain(
    val userIdToken: String,
    val smsToken: String,
)
