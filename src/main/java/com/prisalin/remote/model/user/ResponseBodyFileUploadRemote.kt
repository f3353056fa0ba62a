/*
 * Gson response model for an upload, pairing a shared Result status with the returned fileId
 * string; both may be null.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseBodyFileUploadRemote(

        //json property
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("fileId")
        var fileId: String? = null

)
