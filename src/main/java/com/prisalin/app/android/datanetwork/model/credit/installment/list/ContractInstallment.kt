/*
 * Describes one contract installment as Gson parses it, with amount and date values as Long and an
 * optional nested badge.
 */
package com.prisalin.app.android.datanetwork.model.credit.installment.list

import com.google.gson.annotations.SerializedName

/**
 * The title property is filled from the persianNumber key, not a title key, and every field stays
 * null when its key is missing.
 */
data class ContractInstallment(
    @field:SerializedName("persianNumber")
    var title: String? = null,
    @field:SerializedName("amount")
    var amount: Long? = null,
    @field:SerializedName("date")
    var date: Long? = null,
    @field:SerializedName("number")
    var number: Int? = null,
    @field:SerializedName("badge")
    var badge: ContractBadge? = null,
    @field:SerializedName("payStatus")
    var payStatus: Int? = null,
    @field:SerializedName("trackingCode")
    var trackingCode: String? = null,
    @field:SerializedName("netAmount")
    var netAmount: Long? = null,
    @field:SerializedName("penaltyAmount")
    var penaltyAmount: Long? = null
)
