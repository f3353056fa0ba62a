/*
 * Describes one bank item that Gson reads from JSON, with codes, image references, certificates
 * and card prefixes.
 */
package com.prisalin.app.android.datanetwork.model.card.add

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can use the no-argument constructor, and a missing
 * cardPrefixes key stays an empty list.
 */
data class BanksItem(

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
        var cardPrefixes: List<String> = emptyList()

)
