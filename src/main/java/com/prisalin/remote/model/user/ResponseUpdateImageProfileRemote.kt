/*
 * Carries a profile-image update reply read from JSON: the shared Result plus the returned fileId,
 * both nullable.
 */
package com.prisalin.remote.model.user

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseUpdateImageProfileRemote(
        @SerializedName("result") var result: Result? = null,
        @SerializedName("fileId") var fileId: String? = null
)
