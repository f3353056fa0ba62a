/*
 * Groups a bill id, payment id and payment URL; equality compares all three.
 */
package com.prisalin.app.android.domain.model

data class BillInfo(val billId: String, val payId: String, val payUrl: String)
