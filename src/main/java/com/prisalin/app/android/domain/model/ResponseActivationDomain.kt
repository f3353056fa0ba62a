/*
 * Carries activation data: optional result, user ids, non-null tokens, and nullable token type,
 * expiry and password flag.
 */
package com.prisalin.app.android.domain.model

data class ResponseActivationDomain(
    val result: ResultDomain?,
    val userIdToken: String,
    val userId: String,
    val accessToken: String,
    val refreshToken: String,
    val tokenType: String?,
    val expiresIn: Int?,
    val hasPassword: Boolean?
)
