package com.prisalin.remote.model.user

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields are nullable, so updateAvailable and forceUpdate may be null, not just true or false.
 */
data class ResponseUpdateStateRemote(
        @b_2("result") var result: Result? = null,
        @b_2("title") var title: String? = null,
        @b_2("message") var message: String? = null,
        @b_2("imageId") var imageId: String? = null,
        @b_2("storeUrl") var storeUrl: String? = null,
        @b_2("updateAvailable") var updateAvailable: Boolean? = null,
        @b_2("forceUpdate") var forceUpdate: Boolean? = null
)
