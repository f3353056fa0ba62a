/*
 * Holds a login result (tokens, token type, expiry, user id and password state), with every field
 * required and non-null.
 */
package com.prisalin.app.android.domain.model.security.login

data class ResponseLoginDomain constructor(
    val expireIn: String,
    val hasPassword: Boolean,
    val accessToken: String,
    val tokenType: String,
    val userId: String,
    val refreshToken: String,
    val lastRefreshTokenTime: Long
)
