/*
 * Groups a title and banner id with optional campaign, tacInfo and description sections.
 */
package com.prisalin.mini_domain.model.carDebtInfo

data class LandingConfigCardDebtDomain(
    val title : String,
    val bannerId: String,
    val campaignInfo: CampaignInfoDomain?,
    val tacInfo: TacInfoDomain?,
    val description : DescriptionDomain?,
)
