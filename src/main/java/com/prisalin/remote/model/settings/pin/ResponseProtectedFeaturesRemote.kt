/*
 * Gson-mapped response holding a result and a map of protected features, each keyed by a string
 * name.
 */
package com.prisalin.remote.model.settings.pin

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseProtectedFeaturesRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("features")
    var features: Map<String, FeatureItemsRemote>? = null
)
