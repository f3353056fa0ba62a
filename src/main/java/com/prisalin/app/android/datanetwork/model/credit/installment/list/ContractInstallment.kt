package com.prisalin.app.android.datanetwork.model.credit.installment.list

import com.google.gson.annotations.SerializedName as FieldName

/**
 * The title property binds to the "persianNumber" key, not "title". Numbers are nullable, so a
 * missing amount stays null rather than zero.
 */
data class ContractInstallment(
    @field:FieldName("persianNumber")
    var title: String? = null,
    @field:FieldName("amount")
    var amount: Long? = null,
    @field:FieldName("date")
    var date: Long? = null,
    @field:FieldName("number")
    var number: Int? = null,
    @field:FieldName("badge")
    var badge: ContractBadge? = null,
    @field:FieldName("payStatus")
    var payStatus: Int? = null,
    @field:FieldName("trackingCode")
    var trackingCode: String? = null,
    @field:FieldName("netAmount")
    var netAmount: Long? = null,
    @field:FieldName("penaltyAmount")
    var penaltyAmount: Long? = null
)
