/*
 * Gson model for the reply to accepting credit terms, carrying only its result.
 */
package com.prisalin.app.android.datanetwork.model.credit.tac

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseAcceptCreditTac(
    @SerializedName("result")
    var result: Result? = null
)
