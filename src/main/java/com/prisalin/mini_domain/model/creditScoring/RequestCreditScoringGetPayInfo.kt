/*
 * Immutable data holder wrapping a single non-null tracking code string, compared by value.
 */
package com.prisalin.mini_domain.model.creditScoring

data class RequestCreditScoringGetPayInfo(
    val trackingCode: String
)
