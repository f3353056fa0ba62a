/*
 * Holds a campaign's title, image id, enabled flag and optional type.
 */
package com.prisalin.mini_domain.model.carDebtInfo

data class CampaignInfoDomain(
    val title: String,
    val imageId: String,
    val isEnable: Boolean,
    val type: Int?
)
