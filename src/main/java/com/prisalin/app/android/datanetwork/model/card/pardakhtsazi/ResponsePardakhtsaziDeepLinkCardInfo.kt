/*
 * Card details nested in the deep-link response; every field is nullable with a null default, so a
 * missing JSON key leaves it null.
 */
package com.prisalin.app.android.datanetwork.model.card.pardakhtsazi

import com.google.gson.annotations.SerializedName

data class ResponsePardakhtsaziDeepLinkCardInfo(
    @SerializedName("cardIndex")
    val cardIndex: String? = null,
    @SerializedName("prefix")
    val prefix: String? = null,
    @SerializedName("postfix")
    val postfix: String? = null,
    @SerializedName("pan")
    val pan: String? = null,
    @SerializedName("expireDate")
    val expireDate: String? = null,
    @SerializedName("pinned")
    val pinned: Boolean? = null,
    @SerializedName("requestDate")
    val requestDate: Long? = null
)
