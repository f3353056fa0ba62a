/*
 * Holds a notice title, body text and a list of item strings.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditScoringConfigNoticeMessageDomain(
    val title: String,
    val body: String,
    val items: List<String>
)
