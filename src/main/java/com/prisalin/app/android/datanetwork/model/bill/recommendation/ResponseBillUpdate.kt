package com.prisalin.app.android.datanetwork.model.bill.recommendation

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds only result, which stays null when not supplied.
 */
data class ResponseBillUpdate(
    @field:b_2("result")
    var result: Result? = null
)
