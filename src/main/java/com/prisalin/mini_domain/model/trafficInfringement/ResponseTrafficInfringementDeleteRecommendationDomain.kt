/*
 * Carries a single isRemoved flag as the result of a delete.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ResponseTrafficInfringementDeleteRecommendationDomain(val isRemoved:Boolean)
