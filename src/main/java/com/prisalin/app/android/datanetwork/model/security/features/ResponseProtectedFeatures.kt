/*
 * Gson decodes a reply holding a result and a JSON object whose member names become the keys of
 * the FeatureItems map.
 */
package com.prisalin.app.android.datanetwork.model.security.features

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseProtectedFeatures(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("features")
    var features: Map<String, FeatureItems>? = null
)
