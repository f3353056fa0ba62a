/*
 * Carries a required ticket string and a nullable fallbackUrl as a plain value type.
 */
package com.prisalin.mini_domain.model

data class ResponseConfirmPaymentDomain(
    val ticket: String,
    val fallbackUrl: String?
)
