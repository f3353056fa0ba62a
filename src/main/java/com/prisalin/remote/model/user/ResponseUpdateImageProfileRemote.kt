package com.prisalin.remote.model.user

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, so callers must null-check fileId.
 */
data class ResponseUpdateImageProfileRemote(
        @b_2("result") var result: Result? = null,
        @b_2("fileId") var fileId: String? = null
)
