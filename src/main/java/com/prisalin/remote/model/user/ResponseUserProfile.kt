package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.domain.model.ApiResult
import com.prisalin.remote.base.RemoteModel

/**
 * Both parts are nullable, so an absent key stays null.
 */
data class ResponseUserProfile(
        @SerializedName("result")
        var result: ApiResult? = null,
        @SerializedName("userDetail")
        var userDetail: UserDetail? = null) : RemoteModel
