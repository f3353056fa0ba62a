/*
 * Groups score history entries and fee details with two text notes for one response.
 */
package com.prisalin.mini_domain.model.creditScoring

data class ResponseMainCreditScoringDomain(
    val items: List<CreditScoringHistory>,
    val firstNote: String,
    val secondNote: String,
    val feeDetail: List<FeeDetail>
)
