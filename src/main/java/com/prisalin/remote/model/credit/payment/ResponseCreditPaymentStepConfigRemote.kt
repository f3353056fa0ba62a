/*
 * Response model for the credit payment step screen: a result status, display texts, terms link
 * and title, hint, item strings and integer colors.
 */
package com.prisalin.remote.model.credit.payment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Gson can build this through the no-arg constructor: a missing
 * "result" key gives a fresh Result() and a missing "colors" key gives an empty list.
 */
data class ResponseCreditPaymentStepConfigRemote(
    @field:SerializedName("result")
    var result: Result? = Result(),
    @field:SerializedName("icon")
    var icon: String? = null,
    @field:SerializedName("title")
    var title: String? = null,
    @field:SerializedName("amount")
    var amount: String? = null,
    @field:SerializedName("tacUrl")
    var tacUrl: String? = null,
    @field:SerializedName("tacTitle")
    var tacTitle: String? = null,
    @field:SerializedName(value = "hintMessage")
    var hintMessage: String? = null,
    @field:SerializedName("items")
    var items: List<String>? = null,
    @field:SerializedName("colors")
    var colors: List<Int> = emptyList()
)
