package com.prisalin.remote.model.user

import com.prisalin.remote.model.Result

import hf.b_2

/**
 * Both fields default to null, so callers must null-check fileId.
 */
data class ResponseUpdateImageProfileRemote(
        @b_2("result") var result: Result? = null,
        @b_2("fileId") var fileId: String? = null
)
