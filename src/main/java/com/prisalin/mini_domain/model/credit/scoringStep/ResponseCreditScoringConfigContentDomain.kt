/*
 * Pairs a title with a list of items, each carrying its own order field.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditScoringConfigContentDomain(
    val title: String,
    val items: List<ResponseCreditScoringConfigItemsDomain>
)
