/*
 * Holds a card campaign's enabled flag and title, plus a nullable integer type.
 */
package com.prisalin.mini_domain.model.user

data class ResponseCardCampaignInfoDomain(
    val isEnable: Boolean,
    val title: String,
    val type: Int?
)
