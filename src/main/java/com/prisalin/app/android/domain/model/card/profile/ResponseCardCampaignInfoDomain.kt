/*
 * Holds a campaign's enabled flag, title and optional numeric type.
 */
package com.prisalin.app.android.domain.model.card.profile

data class ResponseCardCampaignInfoDomain(
    val isEnable: Boolean,
    val title: String,
    val type: Int?,
)
