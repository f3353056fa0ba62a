/*
 * Wraps a single boolean onBoarding flag and holds no other state.
 */
package com.prisalin.app.android.domain.model.credit.onboarding

data class OnBoardingSharedPrefDomain(
    val onBoarding: Boolean
)
