package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Property names differ from the JSON keys: "serviceName" fills serviceTitle and "visibleMiniApps"
 * fills featureCount.
 */
data class AppFeatureSettingRemote(
    @JsonName("serviceName") val serviceTitle: String? = null,
    @JsonName("editDescription") val editDescription: String? = null,
    @JsonName("visibleMiniApps") var featureCount: Int? = null,
    @JsonName("moreButton") var moreButton: AppFeatureRemote? = null,
    @JsonName("focusedCard") var focusedCard: Int? = null
)
