/*
 * Splits a nine-character plate string into four fixed-width parts, and returns null for any other
 * input, including null itself.
 */
package com.prisalin.mini_domain.model.trafficInfringement

fun String?.makePlatesParts(): TrafficInfringementPlateParts? {

    // Returns null for a null string or any length other than nine, so the substring ranges below
    // stay in bounds.
    if (this != null && this.length == 9) {
        val firstPart = this.substring(0, 2)
        val character = this.substring(2, 4)
        val secondPart = this.substring(4, 7)
        // Example: "12ab34567" gives 12, ab, 345, 67.
        val wilayatCode = this.substring(7, 9)
        return TrafficInfringementPlateParts(
            first = firstPart,
            second = character,
            third = secondPart,
            forth = wilayatCode
        )
    }
    return null
}
