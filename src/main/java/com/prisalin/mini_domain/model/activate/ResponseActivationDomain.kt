/*
 * Immutable result of user and token strings; token type, expiry and password flag may be null.
 */
package com.prisalin.mini_domain.model.activate

data class ResponseActivationDomain(
        val userIdToken: String,
        val userId: String,
        val accessToken: String,
        val refreshToken: String,
        val tokenType: String?,
        val expiresIn: Int?,
        val hasPassword: Boolean?
)
