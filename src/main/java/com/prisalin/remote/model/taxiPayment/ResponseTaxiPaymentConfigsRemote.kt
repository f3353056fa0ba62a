/*
 * Gson-mapped holder for taxi payment settings: Long minimum and maximum amounts, a placeholder
 * string and a nested card block, each left null when its JSON key is absent.
 */
package com.prisalin.remote.model.taxiPayment

import com.google.gson.annotations.SerializedName

data class ResponseTaxiPaymentConfigsRemote(
    @SerializedName("maxPaymentAmount")
    var maxPaymentAmount: Long? = null,
    @SerializedName("minPaymentAmount")
    var minPaymentAmount: Long? = null,
    @SerializedName("amountPlaceHolder")
    var amountPlaceHolder: String? = null,
    @SerializedName("paymentCard")
    var paymentCard: ResponseTaxiPaymentPaymentCardRemote?=null
)
