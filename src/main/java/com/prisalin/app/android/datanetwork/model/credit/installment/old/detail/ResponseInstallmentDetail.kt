/*
 * Gson-mapped installment detail response: a shared Result, a count, and two lists of
 * PaymentOrderDetails kept apart as pinned and regular payment orders. It also carries Long
 * current and start dates, a payable flag and a contract tracking code.
 */
package com.prisalin.app.android.datanetwork.model.credit.installment.old.detail

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Both order lists use PaymentOrderDetails, so a change to that class alters how both are parsed.
 */
data class ResponseInstallmentDetail(
        @field:SerializedName("result")
        var result: Result? = null,
        @field:SerializedName("count")
        var count: Int? = null,
        @field:SerializedName("pinnedPaymentOrders")
        var pinnedPaymentOrders: List<PaymentOrderDetails>? = null,
        @field:SerializedName("paymentOrders")
        var paymentOrders: List<PaymentOrderDetails>? = null,
        @field:SerializedName("currentDate")
        var currentDate: Long? = null,
        @field:SerializedName("startDate")
        var startDate: Long? = null,
        @field:SerializedName("payable")
        var payable: Boolean? = null,
        @field:SerializedName("contractTrackingCode")
        var contractTrackingCode: String? = null)
