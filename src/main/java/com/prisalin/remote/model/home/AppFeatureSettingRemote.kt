/*
 * Gson model for a group of feature settings that embeds one AppFeatureRemote as moreButton.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys differ from the property names: serviceName fills serviceTitle, and
 * visibleMiniApps fills featureCount.
 */
data class AppFeatureSettingRemote(
    @SerializedName("serviceName") val serviceTitle: String? = null,
    @SerializedName("editDescription") val editDescription: String? = null,
    @SerializedName("visibleMiniApps") var featureCount: Int? = null,
    @SerializedName("moreButton") var moreButton: AppFeatureRemote? = null,
    @SerializedName("focusedCard") var focusedCard: Int? = null
)
