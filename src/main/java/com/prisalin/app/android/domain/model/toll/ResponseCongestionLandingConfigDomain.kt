/*
 * Bundles a banner id and a title with nested campaign, description and tacInfo objects, and every
 * field is non-null.
 */
package com.prisalin.app.android.domain.model.toll

data class ResponseCongestionLandingConfigDomain(
    val bannerId: String,
    val campaignInfo: ResponseCongestionCampaignInfoDomain,
    val description: ResponseCongestionDescriptionDomain,
    val tacInfo: ResponseCongestionTacInfoDomain,
    val title: String
)
