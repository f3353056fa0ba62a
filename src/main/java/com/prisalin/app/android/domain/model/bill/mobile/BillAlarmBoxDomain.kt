/*
 * Optional image id, colors and text for a bill alarm box, all nullable.
 */
package com.prisalin.app.android.domain.model.bill.mobile

data class BillAlarmBoxDomain(
    val ImageId: String?,
    val backgroundColor: String?,
    val borderColor: String?,
    val description: String?
)
