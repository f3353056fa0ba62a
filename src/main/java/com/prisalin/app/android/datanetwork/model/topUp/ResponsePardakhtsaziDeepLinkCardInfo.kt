package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so an absent value reads as null, never as an empty string, false
 * or zero.
 */
data class ResponsePardakhtsaziDeepLinkCardInfo(@b_2("cardIndex") val cardIndex: String? = null,
                                                 @b_2("prefix") val prefix: String? = null,
                                                 @b_2("postfix") val postfix: String? = null,
                                                 @b_2("pan") val pan: String? = null,
                                                 @b_2("expireDate") val expireDate: String? = null,
                                                 @b_2("pinned") val pinned: Boolean? = null,
                                                 @b_2("requestDate") val requestDate: Long? = null)
