/*
 * Gson-mapped response that pairs a result object with a user detail; either stays null when its
 * key is absent.
 */
package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseUsersNewRemote(
        @SerializedName("result") var result: Result? = null,
        @SerializedName("userDetail") var userDetail: ResponseUserDetailRemote? = null
)
