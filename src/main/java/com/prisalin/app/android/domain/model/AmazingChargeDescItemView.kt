/*
 * Holds an image string plus left and right string values.
 */
package com.prisalin.app.android.domain.model

class AmazingChargeDescItemView(
    val image: String,
    val leftValue: String,
    val rightValue: String
)
