/*
 * Stores user token data; expiry is a nullable string, unlike activation's Int.
 */
package com.prisalin.app.android.domain.model

data class UserTokenDomain(
    val userId: String,
    val accessToken: String,
    val refreshToken: String,
    val tokenType: String?,
    val expiresIn: String?,
    val lastRefreshTokenTime: Long?
)
