package com.prisalin.app.android.datanetwork.model.bill

import com.prisalin.app.android.datanetwork.model.bill.mobile.Term
import com.google.gson.annotations.SerializedName as b_2

/**
 * Built without arguments, billInfos is an empty list rather than null.
 */
data class ResponseBillInquiry(
    @b_2("billInfos")
    var billInfos: List<Term>  = listOf())
