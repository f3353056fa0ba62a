/*
 * Holds one mutable score band: min and max bounds, color Int, and risk and score descriptions.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class StepScoringReportSpectrumDomain(
    var color: Int,
    var max: Int,
    var min: Int,
    var riskDesc: String,
    var scoreDesc: String
)
