/*
 * Gson request body that carries one optional file's raw bytes.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName

data class RequestBodyFileUploadRemote(

        //json property
        @SerializedName("file")
        var file: ByteArray? = null
)
