/*
 * Describes one suggested donation; its Int amount needs toLong() to fill a voucher request's Long
 * amount.
 */
package com.prisalin.mini_domain.model.charity

data class ResponseCharityRecommendationItemDomain(
        val amount: Int,
        val color: Int,
        val desc: String,
        val imageUrl: String,
        val organization: String,
        val title: String,
        val trackingCode: String
)
