/*
 * Holds a badge's on/off flag, its text, and its text and background colors as Int values.
 */
package com.prisalin.mini_domain.model.cashOut

data class BillBadgeDomain(
    val hasBadge: Boolean,
    val text: String,
    val textColor: Int,
    val backgroundColor: Int
)
