/*
 * Payload naming a credit and fund provider; actionUrl may be null.
 */
package com.prisalin.mini_domain.model.home

data class PayloadCreditContractDomain(
    val creditId: String,
    val fundProviderCode: Int,
    val actionUrl: String?
) : PayloadDomain
