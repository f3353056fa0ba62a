/*
 * Campaign details for the landing config; only type may be null.
 */
package com.prisalin.mini_domain.model.card2card

data class ResponseCardToCardCampaignInfoDomain(
    val isEnable: Boolean,
    val title: String,
    val type: Int?
)
