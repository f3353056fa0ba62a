/*
 * Pairs a refresh token with a user ID token, both required.
 */
package com.prisalin.app.android.domain.model

data class RequestBodyRefreshTokenDomain(
    val refreshToken: String,
    val userIdToken: String,
)
