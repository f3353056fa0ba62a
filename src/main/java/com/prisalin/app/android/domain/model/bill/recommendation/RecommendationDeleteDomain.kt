/*
 * Pairs a recommendation id with its RecommendationType; neither field may be null.
 */
package com.prisalin.app.android.domain.model.bill.recommendation

import com.prisalin.app.android.domain.model.bill.config.RecommendationType

data class RecommendationDeleteDomain(
    val id: String,
    val recommendationType: RecommendationType,
)
