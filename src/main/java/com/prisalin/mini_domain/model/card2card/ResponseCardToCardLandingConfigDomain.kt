/*
 * Landing setup bundling banner id, campaign, description, tacInfo and title; none of these fields
 * may be null.
 */
package com.prisalin.mini_domain.model.card2card

data class ResponseCardToCardLandingConfigDomain(
    val bannerId: String,
    val campaignInfo: ResponseCardToCardCampaignInfoDomain,
    val description: ResponseCardToCardDescriptionDomain,
    val tacInfo: ResponseCardToCardTacInfoDomain,
    val title: String
)
