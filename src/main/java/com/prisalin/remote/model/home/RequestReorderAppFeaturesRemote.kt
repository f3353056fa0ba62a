package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike the response models here, features is non-null and has no default.
 */
data class RequestReorderAppFeaturesRemote(
    @b_2("features") val features: List<String>
)
