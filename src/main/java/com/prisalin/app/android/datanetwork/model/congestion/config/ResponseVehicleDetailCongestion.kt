package com.prisalin.app.android.datanetwork.model.congestion.config

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are nullable and default to null, so callers must null-check.
 */
data class ResponseVehicleDetailCongestion(
    @b_2("title") var title: String? = null,
    @b_2("code") var code: Int? = null
)
