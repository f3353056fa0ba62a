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

/** The plate number's four parts (2, 2, 3 and 2 characters); null unless it is 9 characters long. */
fun String?.makePlatesParts(): PlateParts? =
    if (this != null && length == 9) PlateParts(substring(0, 2), substring(2, 4), substring(4, 7), substring(7, 9)) else null
