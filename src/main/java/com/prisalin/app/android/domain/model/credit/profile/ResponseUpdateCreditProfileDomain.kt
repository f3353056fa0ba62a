/*
 * Holds only a nullable result, which defaults to null when omitted.
 */
package com.prisalin.app.android.domain.model.credit.profile

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseUpdateCreditProfileDomain(
    val result: ResultDomain? = null
)
