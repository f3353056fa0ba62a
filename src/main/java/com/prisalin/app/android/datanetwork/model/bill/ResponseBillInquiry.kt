/*
 * Wraps the Term entries of a bill inquiry reply. If the JSON has no billInfos key, the empty list
 * is kept.
 */
package com.prisalin.app.android.datanetwork.model.bill

import com.prisalin.app.android.datanetwork.model.bill.mobile.Term
import com.google.gson.annotations.SerializedName

data class ResponseBillInquiry(
    @SerializedName("billInfos")
    var billInfos: List<Term>  = listOf())
