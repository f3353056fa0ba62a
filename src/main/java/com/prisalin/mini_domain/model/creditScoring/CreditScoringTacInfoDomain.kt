/*
 * Describes one tac entry with an image id, title, url and an isEnable flag.
 */
package com.prisalin.mini_domain.model.creditScoring

data class CreditScoringTacInfoDomain(
    val imageId: String,
    val isEnable: Boolean,
    val title: String,
    val url: String,
)
