/*
 * Immutable otp post result: an optional ResultDomain, status texts, a color, an image string and
 * integer score bounds.
 */
package com.prisalin.app.android.domain.model.credit.otp

import com.prisalin.app.android.domain.model.ResultDomain

/**
 * Only result may be null; every other property must be supplied.
 */
data class ResponseCreditPostOtpDomain(
    val result: ResultDomain?,
    val titleStatus: String,
    val description: String,
    val actionText: String,
    val color: Int,
    val score: Int,
    val minScore: Int,
    val maxScore: Int,
    val acceptable: Int,
    val scoreStr: String,
    val image: String
)
