/*
 * Identifies a credit, its fund provider code and a step code for a cheque step flow request.
 */
package com.prisalin.mini_domain.model.credit

data class RequestCreditChequeStepFlowDomain(
    val creditId: String,
    val fundProviderCodeDomain: Int,
    val stepCode: Int
)
