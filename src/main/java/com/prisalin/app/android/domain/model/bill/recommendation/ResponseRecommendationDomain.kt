/*
 * Wraps a list of recommendation items; the list itself is non-null but may be empty.
 */
package com.prisalin.app.android.domain.model.bill.recommendation

data class ResponseRecommendationDomain(val recommendations: List<RecommendationsItemDomain>)
