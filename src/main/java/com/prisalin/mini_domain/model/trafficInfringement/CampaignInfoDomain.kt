package com.prisalin.mini_domain.model.trafficInfringement

/**
 * Holds a campaign's enabled flag, its title and a nullable type code.
 */
data class CampaignInfoDomain(
    val isEnable: Boolean,
    val title: String,
    val type: Int?
)
