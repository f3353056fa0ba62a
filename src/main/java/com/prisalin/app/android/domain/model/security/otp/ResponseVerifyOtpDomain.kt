/*
 * Reply to a code check that carries token data. Apart from the nullable result, all six fields
 * are required, and expireIn is kept as a String rather than a number.
 */
package com.prisalin.app.android.domain.model.security.otp

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseVerifyOtpDomain(
    val result: ResultDomain? = null,
    val expireIn: String,
    val hasPassword: Boolean,
    val accessToken: String,

    val tokenType: String,
    val userId: String,
    val refreshToken: String
)
