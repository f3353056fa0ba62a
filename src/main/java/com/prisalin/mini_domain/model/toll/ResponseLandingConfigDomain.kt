/*
 * Groups read-only landing content: a banner id and title with nested campaign, description and
 * tacInfo records.
 */
package com.prisalin.mini_domain.model.toll

data class ResponseLandingConfigDomain(
        val bannerId: String,
        val campaignInfo: ResponseCampaignInfoDomain,
        val description: ResponseDescriptionDomain,
        val tacInfo: ResponseTacInfoDomain,
        val title: String
)
