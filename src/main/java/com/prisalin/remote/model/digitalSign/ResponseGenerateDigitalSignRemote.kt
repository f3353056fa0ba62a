/*
 * Holds a Gson-read reply that pairs a shared Result status with nullable text fields such as key
 * and imageId; keys missing from the JSON stay null.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseGenerateDigitalSignRemote(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("statusText") var statusText: String? = null,
    @SerializedName("key") var key: String? = null,
    @SerializedName("imageId") var imageId: String? = null,
    @SerializedName("description") var description: String? = null
)
