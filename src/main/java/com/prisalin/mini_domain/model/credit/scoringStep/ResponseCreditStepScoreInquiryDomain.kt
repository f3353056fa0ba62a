/*
 * Immutable score-inquiry result holding score text, two tracking codes and an acceptability flag.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditStepScoreInquiryDomain(
    val score: String,
    val icsScoringTrackingCode: String,
    val bankScoringTrackingCode: String,
    val isAcceptable: Boolean
)
