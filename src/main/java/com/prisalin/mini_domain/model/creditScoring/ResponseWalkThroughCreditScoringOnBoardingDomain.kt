/*
 * Wraps the list of walk-through entries for credit scoring onboarding in one response.
 */
package com.prisalin.mini_domain.model.creditScoring

data class ResponseWalkThroughCreditScoringOnBoardingDomain(
    val walkThrough: List<WalkThroughCreditScoringDomain>
)
