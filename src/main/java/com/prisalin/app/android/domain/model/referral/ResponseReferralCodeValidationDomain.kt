/*
 * Wraps a single optional ResultDomain, which stays null until it is assigned.
 */
package com.prisalin.app.android.domain.model.referral

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseReferralCodeValidationDomain(
    var result: ResultDomain? = null
)
