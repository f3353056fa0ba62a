/*
 * Holds one mutable score band: its min–max bounds, colour and texts.
 */
package com.prisalin.mini_domain.model.credit_scoring

data class SpectrumDomain(
    var color: Int,
    var max: Int,
    var min: Int,
    var riskDesc: String,
    var scoreDesc: String,
) {
    /**
     * Wraps both text fields in single quotes, unlike the generated data-class form.
     */
    override fun toString(): String =
        "SpectrumDomain(color=$color, max=$max, min=$min, riskDesc='$riskDesc', scoreDesc='$scoreDesc')"
}
