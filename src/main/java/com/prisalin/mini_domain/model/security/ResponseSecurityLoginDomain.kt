/*
 * Login response in which every field is non-null, with expiry kept as a String.
 */
package com.prisalin.mini_domain.model.security

data class ResponseSecurityLoginDomain(
    val expireIn: String,
    val hasPassword: Boolean,
    val accessToken: String,
    val tokenType: String,
    val userId: String,
    val refreshToken: String
)
