/*
 * Gson-mapped payment order with a Long effective date and amount, and Int order, status and
 * settlement amount.
 */
package com.prisalin.app.android.datanetwork.model.credit.installment.old.detail

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves its
 * property null.
 */
data class PaymentOrderDetails(
        @field:SerializedName("effectiveDate")
        var effectiveDate: Long? = null,
        @field:SerializedName("amount")
        var amount: Long? = null,
        @field:SerializedName("order")
        var order: Int? = null,
        @field:SerializedName("status")
        var status: Int? = null,
        @field:SerializedName("settlementAmount")
        var settlementAmount: Int? = null)
