/*
 * Gson-mapped card block nested in the payment configs, holding title, carTitle, lineTitle and
 * icon strings and a colors list of Int, each null when its key is absent.
 */
package com.prisalin.remote.model.taxiPayment

import com.google.gson.annotations.SerializedName

data class ResponseTaxiPaymentPaymentCardRemote(
    @SerializedName("carTitle")
    var carTitle: String? = null,
    @SerializedName("colors")
    var colors: List<Int>? = null,
    @SerializedName("lineTitle")
    var lineTitle: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
)
