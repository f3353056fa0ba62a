/*
 * Holds a signature image id and its expiration date as nullable strings read by Gson.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName

data class SignatureDigitalSignRemote(
    @SerializedName("signatureImageId") var signatureImageId: String? = null,
    @SerializedName("expirationDate") var expirationDate: String? = null
)
