package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result as ApiResult
import com.prisalin.remote.common.RemoteModel

/**
 * Both parts are nullable, so an absent key stays null.
 */
data class ResponseUserProfile(
        @SerializedName("result")
        var result: ApiResult? = null,
        @SerializedName("userDetail")
        var userDetail: UserDetail? = null) : RemoteModel
