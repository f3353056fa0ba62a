/*
 * Pairs a title string with an Int code, both of them non-null.
 */
package com.prisalin.app.android.domain.model.toll

data class ResponseCongestionVehicleDetailDomain(
    val title: String,
    val code: Int
)
