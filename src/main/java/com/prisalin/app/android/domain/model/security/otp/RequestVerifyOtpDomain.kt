/*
 * Request to verify a code; features and smsToken both default to null, so either one or both may
 * be omitted.
 */
package com.prisalin.app.android.domain.model.security.otp

import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain

data class RequestVerifyOtpDomain(
    val features: List<FeatureItemsDomain>? = null,
    val smsToken: String? = null,
)
