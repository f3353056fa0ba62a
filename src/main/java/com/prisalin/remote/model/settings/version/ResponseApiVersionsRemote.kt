/*
 * Gson-mapped version-check response: a result, changelog and store URL strings, and a latest
 * flag; each field stays null when the JSON leaves it out.
 */
package com.prisalin.remote.model.settings.version

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseApiVersionsRemote(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("changelogUrl")
        var changelogUrl: String? = null,
        @SerializedName("storeUrl")
        var storeUrl: String? = null,
        @SerializedName("latest")
        var latest: Boolean? = null
)
