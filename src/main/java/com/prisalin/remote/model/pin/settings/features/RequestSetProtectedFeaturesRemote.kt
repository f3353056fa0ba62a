/*
 * Request body holding feature entries keyed by string; the map itself cannot be null.
 */
package com.prisalin.remote.model.pin.settings.features

import com.google.gson.annotations.SerializedName

data class RequestSetProtectedFeaturesRemote(
    @SerializedName("features") var features: Map<String, FeatureItems>
)
