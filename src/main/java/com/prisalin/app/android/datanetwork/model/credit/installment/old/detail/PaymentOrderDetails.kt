package com.prisalin.app.android.datanetwork.model.credit.installment.old.detail

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so callers must handle any missing value.
 */
data class PaymentOrderDetails(
        @field:b_2("effectiveDate")
        var effectiveDate: Long? = null,
        @field:b_2("amount")
        var amount: Long? = null,
        @field:b_2("order")
        var order: Int? = null,
        @field:b_2("status")
        var status: Int? = null,
        @field:b_2("settlementAmount")
        var settlementAmount: Int? = null)
