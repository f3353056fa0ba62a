package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The no-argument form leaves refreshToken null; nothing here requires a value.
 */
data class RequestBodyRefreshToken(
    @field:b_2("refreshToken")
    var refreshToken: String? = null

)
