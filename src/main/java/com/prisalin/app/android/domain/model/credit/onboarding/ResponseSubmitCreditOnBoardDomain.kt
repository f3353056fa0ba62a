/*
 * Wraps only a ResultDomain and carries no other fields.
 */
package com.prisalin.app.android.domain.model.credit.onboarding

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseSubmitCreditOnBoardDomain(
    val result: ResultDomain
)
