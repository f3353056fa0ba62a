/*
 * Bundles a banner image id and title with nested campaign, description and tac info objects, all
 * non-null.
 */
package com.prisalin.mini_domain.model.creditScoring

data class CreditScoringLandingConfigDomain(
    val bannerImageId: String,
    val campaignInfo: CreditScoringCampaignInfoDomain,
    val description: CreditScoringDescriptionDomain,
    val tacInfo: CreditScoringTacInfoDomain,
    val title: String,
)
