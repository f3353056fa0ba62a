/*
 * Holds a credit score response: an optional result and score alongside the minimum, maximum and
 * acceptable scores, a colour, an icon and display texts.
 */
package com.prisalin.app.android.domain.model.credit.wallet

import com.prisalin.app.android.domain.model.ResultDomain

/**
 * Only result and score may be null; compute and active are plain non-null flags.
 */
data class ResponseCreditScoreDomain(
        val result: ResultDomain?,
        val score: Int?,
        val minScore: Int,
        val maxScore: Int,
        val acceptableScore: Int,
        val color: Int,
        val compute: Boolean,
        val active: Boolean,
        val icon: String,
        val validityText: String,
        val actionText: String,
        val scoreResult: String)
