/*
 * Every field is var, so these items can change after construction.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditScoringConfigItemsDomain(
    var order: Int,
    var title: String,
    var linkUrl: String,
    var description: ResponseCreditScoringConfigDescriptionDomain
)
