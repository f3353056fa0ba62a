/*
 * Gson writes this list of strings under the JSON key features.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

data class RequestReorderAppFeaturesRemote(
    @SerializedName("features") val features: List<String>
)
