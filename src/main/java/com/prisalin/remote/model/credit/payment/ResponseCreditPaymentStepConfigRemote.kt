package com.prisalin.remote.model.credit.payment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * colors is non-null and defaults to an empty list, while items defaults to null. Every other
 * field defaults to null except result, which starts as Result().
 */
data class ResponseCreditPaymentStepConfigRemote(
    @field:JsonKey("result")
    var result: Result? = Result(),
    @field:JsonKey("icon")
    var icon: String? = null,
    @field:JsonKey("title")
    var title: String? = null,
    @field:JsonKey("amount")
    var amount: String? = null,
    @field:JsonKey("tacUrl")
    var tacUrl: String? = null,
    @field:JsonKey("tacTitle")
    var tacTitle: String? = null,
    @field:JsonKey(value = "hintMessage")
    var hintMessage: String? = null,
    @field:JsonKey("items")
    var items: List<String>? = null,
    @field:JsonKey("colors")
    var colors: List<Int> = emptyList()
)
