/*
 * Carries a bill request in which every field has a default, so callers set only the fields that a
 * given request needs.
 */
package com.prisalin.app.android.domain.model.bill

import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.BillType

/**
 * Title fields default to empty strings, not null.
 */
data class RequestBillDomain(
    val billId: String? = null,
    val payId: String? = null,
    val payUrl: String? = null,
    val inquiryId: String? = null,
    val payMethod: BillPayMethod? = null,
    val type: BillType? = null,
    val midTermTitle: String = "",
    val finalTermTitle: String = "",
    val isFixLine: Boolean = false
)
