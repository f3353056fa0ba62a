/*
 * Holds mutable, non-null amount and color as Int, plus image and title strings.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class TotalAmountDomain(
    var amount: Int,
    var color: Int,
    var image: String,
    var title: String
)
