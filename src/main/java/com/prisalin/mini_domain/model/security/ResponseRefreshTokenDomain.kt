/*
 * The three token strings are required, and the other refresh fields may be null.
 */
package com.prisalin.mini_domain.model.security

data class ResponseRefreshTokenDomain(
    val userIdToken: String,
    val accessToken: String,
    val refreshToken: String,
    val tokenType: String?,
    val expiresIn: Int?,
    val hasPassword: Boolean?,
    val lastRefreshTokenTime: Long?
)
