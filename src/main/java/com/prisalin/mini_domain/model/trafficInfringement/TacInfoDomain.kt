/*
 * Carries a nullable enable flag plus nullable title and url strings.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class TacInfoDomain(
    val isEnable: Boolean?,
    val title: String?,
    val url: String?
)
