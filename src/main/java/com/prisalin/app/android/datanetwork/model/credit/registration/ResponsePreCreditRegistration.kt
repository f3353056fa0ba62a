/*
 * Gson fills these properties from a reply's JSON by their SerializedName keys: a Result, credit
 * id, Messages, ErrorDialog, url and two integer codes.
 */
package com.prisalin.app.android.datanetwork.model.credit.registration

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Absent JSON keys leave their property null, so every field needs a null check.
 */
data class ResponsePreCreditRegistration(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("creditId")
        var creditId: String? = null,
        @SerializedName("messages")
        var messages: List<Messages>? = null,
        @SerializedName("dialog")
        var dialog: ErrorDialog? = null,
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("state")
        var state: Int? = null,
        @SerializedName("fundProviderCode")
        var fundProviderCode: Int? = null)
