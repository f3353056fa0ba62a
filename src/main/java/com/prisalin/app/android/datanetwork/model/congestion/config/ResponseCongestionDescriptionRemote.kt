package com.prisalin.app.android.datanetwork.model.congestion.config

import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields are nullable; type is a raw Int with no range checked here.
 */
data class ResponseCongestionDescriptionRemote(
    @b_2("keywords") var keywords: List<String>? = null,
    @b_2("note") var note: String? = null,
    @b_2("type") var type: Int? = null
)
