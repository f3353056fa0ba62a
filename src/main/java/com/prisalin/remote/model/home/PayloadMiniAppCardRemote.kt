/*
 * Mini-app card payload of three nullable strings, including cardIndex; unlike the credit
 * payloads, its properties are read-only val.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

data class PayloadMiniAppCardRemote(@SerializedName("prefix") val prefix: String? = null, @SerializedName("postfix") val postfix: String? = null, @SerializedName("cardIndex") val cardIndex: String? = null) : PayloadRemote
