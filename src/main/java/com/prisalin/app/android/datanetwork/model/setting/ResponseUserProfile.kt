/*
 * Response wrapper pairing a shared Result with the UserDetail payload; either may be null after
 * parsing.
 */
package com.prisalin.app.android.datanetwork.model.setting

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseUserProfile(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("userDetail")
    var userDetail: UserDetail? = null
)
