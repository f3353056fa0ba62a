package com.prisalin.remote.model.user

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null; check userDetail before using it.
 */
data class ResponseUserProfileRemote(
        @b_2("result") var result: Result? = null,
        @b_2("userDetail") var userDetail: UserDetailRemote? = null
)
