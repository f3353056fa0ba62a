/*
 * Holds a cash-back campaign's status, usedCount against maxCount, an image id and three cap
 * messages.
 */
package com.prisalin.mini_domain.model.cashBack

data class ResponseCashBackDetailDomain(
    val status: CampaignStatus,
    val usedCount: Int,
    val maxCount: Int,
    val imageId: String,
    val campaignCapTopMessage: String,
    val campaignCapBottomMessage: String,
    val campaignCapFailureMessage: String
)
