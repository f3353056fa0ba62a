package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three values may be null. Both colors are plain Int values, not resources.
 */
data class ResponsePaymentC2CTopDescRemote(

        @b_2("text")
        val text: String? = null,

        @b_2("textColor")
        val textColor: Int? = null,

        @b_2("backgroundColor")
        val backgroundColor: Int? = null
)
