/*
 * Gson maps a mobile bill inquiry reply into a Result and two nullable Term values.
 */
package com.prisalin.app.android.datanetwork.model.bill.mobile

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

/**
 * The JSON key midTerm fills the property named term.
 */
data class ResponseMobileBillInquiry(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("midTerm")
    var term: Term? = null,
    @SerializedName("finalTerm")
    var finalTerm: Term? = null
)
