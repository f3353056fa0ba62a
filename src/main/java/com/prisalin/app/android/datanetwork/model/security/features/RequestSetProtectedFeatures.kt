/*
 * Gson request body that maps each feature key to its FeatureItems under "features".
 */
package com.prisalin.app.android.datanetwork.model.security.features

import com.google.gson.annotations.SerializedName

data class RequestSetProtectedFeatures(
        @SerializedName("features")
        var features: Map<String, FeatureItems>
)
