/*
 * Wraps the list of walkthrough pages into one onboarding response value.
 */
package com.prisalin.mini_domain.model.onBoarding

data class ResponseWalkThroughOnBoardingDomain(
    val walkThrough: List<WalkThroughDomain>
)
