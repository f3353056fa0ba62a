/*
 * Gson serializes this card-source request body, made of restriction entries and a list of order
 * strings. By default Gson leaves out null fields, so a list left null is not sent.
 */
package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName

import base.BaseRemote

data class RequestPostCardSourceRemote(
        @SerializedName("restrictions")
        var restrictions: List<RequestRestrictionRemote>? = null,
        @SerializedName("orders")
        var orders: List<String>? = null
) : BaseRemote
