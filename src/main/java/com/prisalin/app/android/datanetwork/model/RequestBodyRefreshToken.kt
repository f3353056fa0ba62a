/*
 * Gson request body carrying the refresh token.
 */
package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName

/**
 * The token defaults to null.
 */
data class RequestBodyRefreshToken(
    @field:SerializedName("refreshToken")
    var refreshToken: String? = null

)
