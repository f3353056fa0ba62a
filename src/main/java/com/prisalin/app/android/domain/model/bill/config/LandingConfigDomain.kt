/*
 * Landing settings tying a banner id and title to campaign and description.
 */
package com.prisalin.app.android.domain.model.bill.config

data class LandingConfigDomain(
    val bannerId: String,
    val campaignInfo: CampaignInfoDomain,
    val description: DescriptionDomain,
    val title: String
)
