/*
 * Gson fills these nullable fields from the JSON keys result, features, categories and setting.
 */
package com.prisalin.remote.model.home

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its field null.
 */
data class ResponseHomeAppFeaturesRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("features")
    var features: List<AppFeatureRemote>? = null,
    @SerializedName("categories")
    var categories: List<AppFeatureCategoryRemote>? = null,
    @SerializedName("setting")
    var setting: AppFeatureSettingRemote? = null
)
