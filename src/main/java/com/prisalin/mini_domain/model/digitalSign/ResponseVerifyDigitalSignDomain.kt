/*
 * Immutable pair of non-null strings: a tracking code and a redirect URL.
 */
package com.prisalin.mini_domain.model.digitalSign

data class ResponseVerifyDigitalSignDomain(
    val trackingCode: String,
    val redirectUrl: String
)
