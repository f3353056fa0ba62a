package com.prisalin.remote.model.settings.pin

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * features maps String keys to items, and both properties default to null, so check for null
 * before reading entries.
 */
data class ResponseProtectedFeaturesRemote(
    @b_2("result")
    var result: Result? = null,
    @b_2("features")
    var features: Map<String, FeatureItemsRemote>? = null
)
