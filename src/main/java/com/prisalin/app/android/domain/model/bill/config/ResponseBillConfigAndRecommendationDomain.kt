/*
 * Holds bill configs, recommendations whose items may be null, and an optional landing config in
 * one response.
 */
package com.prisalin.app.android.domain.model.bill.config

import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain

data class ResponseBillConfigAndRecommendationDomain(
    val configs: List<BillConfigItemDomain>,
    val recommendations: List<RecommendationsItemDomain?>,
    val landingConfig: LandingConfigDomain?
)
