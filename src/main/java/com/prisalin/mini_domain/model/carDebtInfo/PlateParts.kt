package com.prisalin.mini_domain.model.carDebtInfo

/**
 * color and fontColor are mutable; changing them changes equals and hashCode.
 */
data class PlateParts(
    val first: String,
    val second: String,
    val third: String,
    val forth: String,
    val charUrl : String? = null,
    var color: String? = null,
    var fontColor: String? = null
)
