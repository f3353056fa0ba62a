/*
 * Immutable pair of a user ID token and an SMS token.
 */
package com.prisalin.mini_domain.model.activate

data class RequestActivationDomain(
        val userIdToken: String,
        val smsToken: String
)
