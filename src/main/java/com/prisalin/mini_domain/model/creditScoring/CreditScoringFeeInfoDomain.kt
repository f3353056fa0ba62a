/*
 * Carries fee, tax and total amounts as plain strings that are not checked against each other.
 */
package com.prisalin.mini_domain.model.creditScoring

data class CreditScoringFeeInfoDomain(
    val feeAmount: String,
    val taxAmount: String,
    val totalAmount: String,
)
