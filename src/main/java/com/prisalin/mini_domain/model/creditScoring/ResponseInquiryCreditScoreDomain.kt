/*
 * Holds one score inquiry result: a color value, a compute flag, an icon and result text.
 */
package com.prisalin.mini_domain.model.creditScoring

data class ResponseInquiryCreditScoreDomain(
    val color: Int,
    val compute: Boolean,
    val icon: String,
    val scoreResult: String
) {
    /**
     * Replaces the generated form only to put quotes around the two string fields.
     */
    override fun toString(): String {
        return "ResponseInquiryCreditScoreDomain(color=$color, compute=$compute, icon='$icon', scoreResult='$scoreResult')"
    }
}
