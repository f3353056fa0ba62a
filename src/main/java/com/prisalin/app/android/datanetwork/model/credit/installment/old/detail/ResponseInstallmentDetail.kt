package com.prisalin.app.android.datanetwork.model.credit.installment.old.detail

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Pinned and regular payment orders come in two separate lists of the same type. Every field
 * defaults to null, so check each before use.
 */
data class ResponseInstallmentDetail(
        @field:b_2("result")
        var result: Result? = null,
        @field:b_2("count")
        var count: Int? = null,
        @field:b_2("pinnedPaymentOrders")
        var pinnedPaymentOrders: List<PaymentOrderDetails>? = null,
        @field:b_2("paymentOrders")
        var paymentOrders: List<PaymentOrderDetails>? = null,
        @field:b_2("currentDate")
        var currentDate: Long? = null,
        @field:b_2("startDate")
        var startDate: Long? = null,
        @field:b_2("payable")
        var payable: Boolean? = null,
        @field:b_2("contractTrackingCode")
        var contractTrackingCode: String? = null)
