package com.prisalin.remote.model.settings.version

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * latest is a nullable Boolean, so null is a third state that is neither true nor false.
 */
data class ResponseApiVersionsRemote(
        @b_2("result")
        var result: Result? = null,
        @b_2("changelogUrl")
        var changelogUrl: String? = null,
        @b_2("storeUrl")
        var storeUrl: String? = null,
        @b_2("latest")
        var latest: Boolean? = null
)
