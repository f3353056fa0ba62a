package com.prisalin.remote.model.home

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * actionType is a plain Int and payload maps strings to strings; every field defaults to null.
 */
data class ResponseInAppMessageRemote(
        @b_2("result") var result: Result? = null,
        @b_2("uid") var uid: String? = null,
        @b_2("actionType") var actionType: Int? = null,
        @b_2("buttonText") var buttonText: String? = null,
        @b_2("payload") var payload: Map<String, String>? = null,
        @b_2("title") var title: String? = null,
        @b_2("message") var message: String? = null
)
