/*
 * Holds a user's tokens, with expiry as a nullable String rather than an Int.
 */
package com.prisalin.mini_domain.model.security

data class UserTokenDomain(
    val userId: String,
    val accessToken: String,
    val refreshToken: String,
    val tokenType: String?,
    val expiresIn: String?,
    val lastRefreshTokenTime: Long?
)
