/*
 * Data holder for a plate split into four text parts, with optional display strings.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class TrafficInfringementPlateParts(
    val first: String,
    val second: String,
    val third: String,
    val forth: String,
    val charUrl : String? = null,
    var color: String? = null,
    var fontColor: String? = null
)
