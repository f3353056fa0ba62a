/*
 * Both fields default to null, so a no-argument instance is valid.
 */
package com.prisalin.mini_domain.model.pin.otp

import com.prisalin.mini_domain.model.settings.pin.FeatureItemsDomain

data class RequestVerifyPinOtpDomain(
    val features: List<FeatureItemsDomain>? = null,
    val smsToken: String? = null
)
