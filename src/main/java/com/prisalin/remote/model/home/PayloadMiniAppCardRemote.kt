package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike the other payloads these fields are val; cardIndex is a String.
 */
data class PayloadMiniAppCardRemote(@b_2("prefix") val prefix: String? = null, @b_2("postfix") val postfix: String? = null, @b_2("cardIndex") val cardIndex: String? = null) : PayloadRemote
