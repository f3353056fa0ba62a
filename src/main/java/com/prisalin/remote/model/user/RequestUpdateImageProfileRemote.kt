/*
 * Gson request body that holds new profile image bytes under the key file.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName

data class RequestUpdateImageProfileRemote(

        //json property
        @SerializedName("file")
        var file: ByteArray? = null
)
