/*
 * Immutable value with an image id, enable flag, title and type string.
 */
package com.prisalin.mini_domain.model.creditScoring

data class CreditScoringCampaignInfoDomain(
    val imageId: String,
    val isEnable: Boolean,
    val title: String,
    val type: String
)
