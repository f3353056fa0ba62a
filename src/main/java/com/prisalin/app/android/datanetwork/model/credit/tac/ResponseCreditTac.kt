/*
 * Gson model for the credit terms reply. It holds the result, a title, a description, a text URL
 * and a shouldAccept flag, and any key the JSON omits stays null.
 */
package com.prisalin.app.android.datanetwork.model.credit.tac

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCreditTac(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("tacTextUrl")
    var tacTextUrl: String? = null,
    @SerializedName("shouldAccept")
    var shouldAccept: Boolean? = null
)
