/*
 * Groups a banner id, title, campaign info, description and tac info into one value.
 */
package com.prisalin.app.android.domain.model.card.profile

data class ResponseCardLandingConfigDomain(
    val bannerId: String,
    val campaignInfo: ResponseCardCampaignInfoDomain,
    val description: ResponseCardDescriptionDomain,
    val tacInfo: ResponseCardTacInfoDomain,
    val title: String,
)
