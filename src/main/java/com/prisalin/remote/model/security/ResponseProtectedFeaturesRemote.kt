/*
 * Gson model for a protected-features response that maps feature keys to FeatureItems entries;
 * both keys and values may be null.
 */
package com.prisalin.remote.model.security

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseProtectedFeaturesRemote(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("features")
    var features: Map<String?, FeatureItems?>? = null
)
