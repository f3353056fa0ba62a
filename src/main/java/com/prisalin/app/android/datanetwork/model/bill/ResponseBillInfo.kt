/*
 * Gson model of one bill's details. Every field is nullable with a null default, so a missing JSON
 * key leaves null for callers to handle.
 */
package com.prisalin.app.android.datanetwork.model.bill

import com.google.gson.annotations.SerializedName

/**
 * Dates come in two forms: creationDate and expirationDate are Long values, while
 * payExpirationDate is a String, so they must be converted before they can be compared. amount and
 * feeCharge are whole Ints, and colorRange is a list of Ints.
 */
data class ResponseBillInfo(
        @SerializedName("amount")
        var amount: Int? = null,
        @SerializedName("imageId")
        var imageId: String? = null,
        @SerializedName("feeCharge")
        var feeCharge: Int? = null,
        @SerializedName("certFile")
        var certFile: String? = null,
        @SerializedName("billId")
        var billId: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("trackingCode")
        var trackingCode: String? = null,
        @SerializedName("payId")
        var payId: String? = null,
        @SerializedName("type")
        var type: Int? = null,
        @SerializedName("creationDate")
        var creationDate: Long? = null,
        @SerializedName("payExpirationDate")
        var payExpirationDate: String? = null,
        @SerializedName("expirationDate")
        var expirationDate: Long? = null,
        @SerializedName("colorRange")
        var colorRange: List<Int>? = null


)
