/*
 * Bundles a scoring summary as immutable values: the score as strings and an Int, per-item scores,
 * a total, and the spectrum bands it lists.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class StepScoringReportSummaryDomain(
    val creditScore: String,
    val icsScore: String,
    val score: Int,
    val scores: List<StepScoringReportScoreDomain>,
    val totalScore: StepScoringReportScoreDomain,
    val spectrum: List<StepScoringReportSpectrumDomain>
)
