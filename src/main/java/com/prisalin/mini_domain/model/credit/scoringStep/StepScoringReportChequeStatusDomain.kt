/*
 * Pairs a cheque status text with a color stored as an Int.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class StepScoringReportChequeStatusDomain(
    val status: String,
    val color: Int,
)
