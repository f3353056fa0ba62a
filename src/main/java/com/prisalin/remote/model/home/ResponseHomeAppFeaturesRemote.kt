package com.prisalin.remote.model.home

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so a missing list stays null rather than empty.
 */
data class ResponseHomeAppFeaturesRemote(
    @b_2("result")
    var result: Result? = null,
    @b_2("features")
    var features: List<AppFeatureRemote>? = null,
    @b_2("categories")
    var categories: List<AppFeatureCategoryRemote>? = null,
    @b_2("setting")
    var setting: AppFeatureSettingRemote? = null
)
