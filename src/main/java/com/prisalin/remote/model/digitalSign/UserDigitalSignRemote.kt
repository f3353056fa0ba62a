/*
 * Supplies the userId and fullName used for owner, user and each signer in
 * ResponseDocumentDigitalSignRemote.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName

data class UserDigitalSignRemote(
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("fullName") var fullName: String? = null
)
