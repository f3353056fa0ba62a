/*
 * Wraps a user-profile reply read from JSON: the shared Result and a nullable UserDetailRemote,
 * which ResponseTacRemote also uses.
 */
package com.prisalin.remote.model.user

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseUserProfileRemote(
        @SerializedName("result") var result: Result? = null,
        @SerializedName("userDetail") var userDetail: UserDetailRemote? = null
)
