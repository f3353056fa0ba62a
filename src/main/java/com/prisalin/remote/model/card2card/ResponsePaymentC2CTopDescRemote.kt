/*
 * Carries the top description block of a card-to-card payment reply: its text and colors.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

/**
 * Colors arrive as Int values; absent keys stay null.
 */
data class ResponsePaymentC2CTopDescRemote(

        @SerializedName("text")
        val text: String? = null,

        @SerializedName("textColor")
        val textColor: Int? = null,

        @SerializedName("backgroundColor")
        val backgroundColor: Int? = null
)
