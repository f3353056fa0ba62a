/*
 * Pairs a recommendation type with a bill type that may be null.
 */
package com.prisalin.app.android.domain.model.bill.config

data class BillRecommendationsParameters(
    val recommendationType: RecommendationType,
    val billType: BillType?
)
