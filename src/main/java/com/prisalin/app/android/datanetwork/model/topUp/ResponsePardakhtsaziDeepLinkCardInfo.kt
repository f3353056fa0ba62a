/*
 * Card details nested in the deep-link response, filled by Gson from the matching JSON keys; every
 * field is nullable, so readers must handle any key being absent.
 */
package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName

/**
 * requestDate arrives as a Long and expireDate as a String, so any date parsing or formatting is
 * left to the code that reads them.
 */
data class ResponsePardakhtsaziDeepLinkCardInfo(@SerializedName("cardIndex") val cardIndex: String? = null,
                                                 @SerializedName("prefix") val prefix: String? = null,
                                                 @SerializedName("postfix") val postfix: String? = null,
                                                 @SerializedName("pan") val pan: String? = null,
                                                 @SerializedName("expireDate") val expireDate: String? = null,
                                                 @SerializedName("pinned") val pinned: Boolean? = null,
                                                 @SerializedName("requestDate") val requestDate: Long? = null)
