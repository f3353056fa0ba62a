/*
 * Wraps only a tracking code string, using data class equality and copying.
 */
package com.prisalin.mini_domain.model.credit_scoring

data class PayInfoDomain(
    val trackingCode: String
)
