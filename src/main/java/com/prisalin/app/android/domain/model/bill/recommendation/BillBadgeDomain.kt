/*
 * Holds badge text and its text and background colors, with a flag saying whether a badge applies.
 */
package com.prisalin.app.android.domain.model.bill.recommendation

import java.io.Serializable

data class BillBadgeDomain(
    val hasBadge: Boolean,
    val text: String,
    val textColor: Int,
    val backgroundColor: Int,
) : Serializable
