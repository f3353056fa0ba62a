/*
 * A plain holder of three strings that, not being a data class, compares by reference.
 */
package com.prisalin.app.android.domain.model.topUp

class TopUpInfoAmazingPackageDomain(
    val imageId: String,
    val leftValue: String,
    val rightValue: String
)
