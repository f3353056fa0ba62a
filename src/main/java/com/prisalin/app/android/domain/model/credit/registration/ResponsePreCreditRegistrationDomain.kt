/*
 * Immutable domain value that pairs a credit ID and a URL with credit messages, a volunteer state
 * and an integer fund provider code.
 */
package com.prisalin.app.android.domain.model.credit.registration

import com.prisalin.app.android.domain.model.credit.inquiry.state.VolunteerStateDomain

data class ResponsePreCreditRegistrationDomain(
    val creditId: String,
    val messages: List<CreditErrorMessagesDomain>,
    val url: String,
    val state: VolunteerStateDomain,
    val fundProviderCode: Int
)
