/*
 * Pairs a nullable result and message, both required at construction since neither has a default.
 */
package com.prisalin.app.android.domain.model.credit.activate

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCreditProfileActivateDomain(
    val result: ResultDomain?,
    val message: String?
)
