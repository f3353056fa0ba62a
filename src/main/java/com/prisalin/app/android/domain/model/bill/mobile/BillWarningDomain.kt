/*
 * Pairs an optional title and description for a bill warning message.
 */
package com.prisalin.app.android.domain.model.bill.mobile

data class BillWarningDomain(
    val title: String?,
    val description: String?
)
