/*
 * Pairs an enable flag with a title string; neither field can be null.
 */
package com.prisalin.app.android.domain.model.toll

data class ResponseCongestionCampaignInfoDomain(
    val isEnable: Boolean,
    val title: String
)
