package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field has a default, so an empty instance is valid. cardPrefixes is the only non-null
 * field and falls back to an empty list.
 */
data class BanksItemRemote(
    @b_2("uid")
    var uid: String? = null,
    @b_2("code")
    var code: String? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("name")
    var name: String? = null,
    @b_2("xferCert")
    var xferCert: String? = null,
    @b_2("providerImages")
    var providerImages: List<String>? = null,
    @b_2("profileCert")
    var profileCert: String? = null,
    @b_2("cardPrefixes")
    var cardPrefixes: List<String> = listOf()
)
