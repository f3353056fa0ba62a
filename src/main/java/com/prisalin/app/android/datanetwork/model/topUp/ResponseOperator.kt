package com.prisalin.app.android.datanetwork.model.topUp

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both result and topUpOperatorDto default to null; check each before use.
 */
data class ResponseOperator(
        @b_2("result")
        var result: Result? = null,
        @b_2("topUpOperatorDto")
        var topUpOperatorDto: TopUpOperatorDto? = null
)
