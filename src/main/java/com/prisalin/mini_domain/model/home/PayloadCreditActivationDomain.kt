/*
 * Payload holding the terms text, title and acceptance flag, plus the fund provider and credit
 * identifiers.
 */
package com.prisalin.mini_domain.model.home

data class PayloadCreditActivationDomain(
    val shouldAcceptTac: Boolean,
    val tacTextUrl: String,
    val tacTitle: String,
    val fundProviderCode: Int,
    val creditId: String
) : PayloadDomain
