/*
 * Splits description text into prefix, link label and postfix strings, in that order.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditScoringConfigDescriptionDomain(
    val prefix: String,
    val linkLabel: String,
    val postfix: String
)
