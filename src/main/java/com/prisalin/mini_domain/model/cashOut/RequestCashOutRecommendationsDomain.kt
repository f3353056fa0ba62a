/*
 * Pairs a recommendation type with an optional bill type for a request.
 */
package com.prisalin.mini_domain.model.cashOut

data class RequestCashOutRecommendationsDomain(
    val recommendationType: RecommendationType,
    val billType: BillType?
)
