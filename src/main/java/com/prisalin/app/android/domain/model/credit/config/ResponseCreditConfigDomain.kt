/*
 * Immutable holder pairing an optional result with two integer settings, otpNumber and maxSize.
 */
package com.prisalin.app.android.domain.model.credit.config

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCreditConfigDomain(
    val result: ResultDomain?,
    val otpNumber: Int,
    val maxSize: Int
)
