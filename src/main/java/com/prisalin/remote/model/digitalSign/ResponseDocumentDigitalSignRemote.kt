/*
 * Holds one document record read from JSON by Gson, with its owner, user and signers nested as
 * UserDigitalSignRemote objects; the JSON key "url" fills fileUrl rather than a field named url.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys missing from
 * the JSON leave fields null, or hashAlgorithm at 0.
 */
data class ResponseDocumentDigitalSignRemote(
    @SerializedName("trackingCode") var trackingCode: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("fileName") var fileName: String? = null,
    @SerializedName("creationDate") var creationDate: String? = null,
    @SerializedName("signDate") var signDate: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("url") var fileUrl: String? = null,
    @SerializedName("content") var content: String? = null,
    @SerializedName("hashAlgorithm") var hashAlgorithm: Int = 0,
    @SerializedName("owner") var owner: UserDigitalSignRemote? = null,
    @SerializedName("user") var user: UserDigitalSignRemote? = null,
    @SerializedName("signers") var signers: List<UserDigitalSignRemote>? = null
)
