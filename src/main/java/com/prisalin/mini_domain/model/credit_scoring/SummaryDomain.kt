/*
 * Immutable credit-score summary combining per-item scores, their total and the spectrum bands.
 */
package com.prisalin.mini_domain.model.credit_scoring

data class SummaryDomain(
    val creditScore: String,
    val icsScore: String,
    val score: Int,
    val scores: List<ScoreDomain>,
    val totalScore: ScoreDomain,
    val spectrum : List<SpectrumDomain>,
)
