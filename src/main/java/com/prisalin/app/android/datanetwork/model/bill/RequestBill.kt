/*
 * Holds bill, payment and inquiry ids plus a payment method and type, each mapped by Gson to the
 * JSON key of the same name. Unset fields stay null.
 */
package com.prisalin.app.android.datanetwork.model.bill

import com.google.gson.annotations.SerializedName

data class RequestBill(
    @SerializedName("billId")
    var billId: String? = null,
    @SerializedName("payId")
    var payId: String? = null,
    @SerializedName("inquiryId")
    var inquiryId: String? = null,
    @SerializedName("payMethod")
    var payMethod: Int? = null,
    @SerializedName("type")
    var type: Int? = null)
