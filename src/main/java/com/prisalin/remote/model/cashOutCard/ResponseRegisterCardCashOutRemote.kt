/*
 * Holds the card registration reply: a description text and two URLs.
 */
package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName

import yy.TransactionInfoAdapter

/**
 * Carries no result field, unlike the config replies.
 */
data class ResponseRegisterCardCashOutRemote(
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("tacUrl")
        var tacUrl: String? = null,
        @SerializedName("detailUrl")
        var detailUrl: String? = null
) : TransactionInfoAdapter
