/*
 * Wraps the list of recommendation items for the home response.
 */
package com.prisalin.mini_domain.model.charity

data class ResponseCharityRecommendationDomain(
        val charityRecommendationIems: List<ResponseCharityRecommendationItemDomain>
)
