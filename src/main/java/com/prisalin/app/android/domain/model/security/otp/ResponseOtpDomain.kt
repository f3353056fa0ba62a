/*
 * Reply holding only a nullable result, which defaults to null and can be reassigned.
 */
package com.prisalin.app.android.domain.model.security.otp

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseOtpDomain(
    var result: ResultDomain? = null,
)
