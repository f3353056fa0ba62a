/*
 * Immutable volunteer state response whose result is non-null, holding a VolunteerStateDomain
 * state and three URL strings.
 */
package com.prisalin.app.android.domain.model.credit.inquiry.state

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseVolunteerStateDomain(
    val result: ResultDomain,
    val state: VolunteerStateDomain,
    val resultUrl: String,
    val chequeGuideUrl: String,
    val cellOwnershipGuideUrl: String
)
