/*
 * Holds an enable flag, a required title and a nullable integer type.
 */
package com.prisalin.mini_domain.model.toll

data class ResponseCampaignInfoDomain(
    val isEnable: Boolean,
    val title: String,
    val type: Int?
)
