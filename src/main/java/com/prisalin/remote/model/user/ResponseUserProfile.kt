/*
 * Wraps a profile response: a Result block plus the UserDetail, both nullable, so an absent key
 * stays null.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result
import com.prisalin.remote.common.RemoteModel

data class ResponseUserProfile(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("userDetail")
        var userDetail: UserDetail? = null) : RemoteModel
