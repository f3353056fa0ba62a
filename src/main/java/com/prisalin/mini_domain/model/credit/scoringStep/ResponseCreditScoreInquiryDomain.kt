/*
 * Holds a score kept as a String, plus a boolean acceptability flag.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditScoreInquiryDomain(
    val score: String,
    val isAcceptable: Boolean
)
