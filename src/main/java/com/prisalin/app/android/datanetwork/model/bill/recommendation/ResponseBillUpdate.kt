/*
 * Carries only the shared Result object, which stays null when the JSON has no result key.
 */
package com.prisalin.app.android.datanetwork.model.bill.recommendation

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseBillUpdate(
    @field:SerializedName("result")
    var result: Result? = null
)
