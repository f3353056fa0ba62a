/*
 * Pairs a ResultDomain with onboarding pages; result, unlike pages, is a var and can be reassigned
 * after construction.
 */
package com.prisalin.app.android.domain.model.credit.onboarding

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCreditOnBoardingItemsDomain(
    var result: ResultDomain,
    val pages: List<OnBoardingPageDomain>
)
