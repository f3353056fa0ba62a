/*
 * Pairs a recommendation type with a nullable isMobileBill value held as a string.
 */
package com.prisalin.app.android.domain.model.bill.config

data class BillConfigAndRecommendationParameters(
    val recommendationType: RecommendationType,
    val isMobileBill: String?
)
