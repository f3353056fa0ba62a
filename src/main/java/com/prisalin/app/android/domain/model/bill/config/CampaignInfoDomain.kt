/*
 * Campaign settings: an enable flag, a title and an optional integer type.
 */
package com.prisalin.app.android.domain.model.bill.config

data class CampaignInfoDomain(
    val isEnable: Boolean,
    val title: String,
    val type: Int?
)
