package com.prisalin.app.android.datanetwork.model.security.features

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Each features key maps to one FeatureItems; null means absent, which differs from an empty map.
 */
data class ResponseProtectedFeatures(
    @field:b_2("result")
    var result: Result? = null,
    @field:b_2("features")
    var features: Map<String, FeatureItems>? = null
)
