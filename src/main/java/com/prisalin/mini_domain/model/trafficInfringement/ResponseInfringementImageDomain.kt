/*
 * Wraps one nullable image content string, so readers must handle null.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ResponseInfringementImageDomain(
    val imageContent: String?
)
