/*
 * Immutable pair of a title and a value, both non-null Strings.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class StepScoringReportScoreDomain(
		val title: String,
		val value: String
)
