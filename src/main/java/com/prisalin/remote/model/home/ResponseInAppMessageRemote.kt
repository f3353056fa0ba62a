/*
 * Gson fills nullable fields from the JSON keys result, uid, actionType, buttonText, payload,
 * title and message.
 */
package com.prisalin.remote.model.home

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * payload expects a JSON object whose values are all strings, and actionType expects an integer.
 */
data class ResponseInAppMessageRemote(
        @SerializedName("result") var result: Result? = null,
        @SerializedName("uid") var uid: String? = null,
        @SerializedName("actionType") var actionType: Int? = null,
        @SerializedName("buttonText") var buttonText: String? = null,
        @SerializedName("payload") var payload: Map<String, String>? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("message") var message: String? = null
)
