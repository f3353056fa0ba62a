/*
 * Groups token fields, a user ID and a password flag; every field is non-null and required.
 */
package com.prisalin.mini_domain.model.pin.otp

data class ResponseVerifyPinOtpDomain(
    val expireIn: String,
    val hasPassword: Boolean,
    val accessToken: String,
    val tokenType: String,
    val userId: String,
    val refreshToken: String,
)
