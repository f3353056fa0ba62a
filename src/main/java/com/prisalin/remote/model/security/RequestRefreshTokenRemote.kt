/*
 * Request body that holds only the refresh token, the one non-nullable field in these models.
 */
package com.prisalin.remote.model.security

import com.google.gson.annotations.SerializedName

data class RequestRefreshTokenRemote(
    @field:SerializedName("refreshToken")
    val refreshToken: String
)
