package com.prisalin.app.android.datanetwork.model.bill

import com.google.gson.annotations.SerializedName as b_2

/**
 * All five fields default to null; an unset field stays null.
 */
data class RequestBill(
    @b_2("billId")
    var billId: String? = null,
    @b_2("payId")
    var payId: String? = null,
    @b_2("inquiryId")
    var inquiryId: String? = null,
    @b_2("payMethod")
    var payMethod: Int? = null,
    @b_2("type")
    var type: Int? = null)
