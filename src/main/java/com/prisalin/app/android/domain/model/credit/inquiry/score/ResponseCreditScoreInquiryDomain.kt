/*
 * Immutable score inquiry response: an optional result, an Int color, a compute flag, and icon and
 * score text.
 */
package com.prisalin.app.android.domain.model.credit.inquiry.score

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCreditScoreInquiryDomain constructor(
    val result: ResultDomain?,
    val color: Int,
    val compute: Boolean,
    val icon: String,
    val scoreResult: String
)
