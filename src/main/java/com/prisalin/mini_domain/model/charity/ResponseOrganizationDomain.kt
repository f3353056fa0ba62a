/*
 * Carries one organization's display and donation data: an optional image id, integer color and
 * type codes, a placement, and default, minimum and maximum amounts.
 */
package com.prisalin.mini_domain.model.charity

data class ResponseOrganizationDomain(
    val name: String,
    val imageId: String?,
    val description: String,
    val businessId: String,
    val colors: List<Int>,
    val supportedTypes: List<Int>,
    val placement: Int,
    val defaultAmount: Int,
    val recommecdations: List<ResponseDonationRecommendation>,
    val minAmount: Int,
    val maxAmount: Int
)
