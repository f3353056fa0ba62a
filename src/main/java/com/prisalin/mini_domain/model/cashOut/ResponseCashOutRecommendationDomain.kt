/*
 * Wraps a recommendation list; equality compares the lists element by element.
 */
package com.prisalin.mini_domain.model.cashOut

data class ResponseCashOutRecommendationDomain(val recommendations: List<ResponseCashOutRecommendationsItemDomain>)
