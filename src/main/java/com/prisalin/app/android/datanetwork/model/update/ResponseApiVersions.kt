/*
 * Carries an API version check response parsed by Gson, with each field left null when its JSON
 * key is absent.
 */
package com.prisalin.app.android.datanetwork.model.update

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseApiVersions(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("changelogUrl")
    var changelogUrl: String? = null,
    @SerializedName("storeUrl")
    var storeUrl: String? = null,
    @SerializedName("latest")
    var latest: Boolean? = null
)
