/*
 * Mutable record that Gson fills from JSON, with fields named by their serialized keys.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and absent keys keep
 * null or an empty cardPrefixes list.
 */
data class BanksItemRemote(
    @SerializedName("uid")
    var uid: String? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("xferCert")
    var xferCert: String? = null,
    @SerializedName("providerImages")
    var providerImages: List<String>? = null,
    @SerializedName("profileCert")
    var profileCert: String? = null,
    @SerializedName("cardPrefixes")
    var cardPrefixes: List<String> = listOf()
)
