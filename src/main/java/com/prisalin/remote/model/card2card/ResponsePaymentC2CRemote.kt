package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so an instance can be built with no arguments and
 * readers must handle each value being absent. activityInfo uses LinkedHashMap, which keeps
 * entries in insertion order at both levels.
 */
data class ResponsePaymentC2CRemote(

        @b_2("status")
        val status: String? = null,

        @b_2("color")
        val color: Int? = null,

        @b_2("imageId")
        val imageId: String? = null,

        @b_2("title")
        val title: String? = null,

        @b_2("amount")
        val amount: Int? = null,

        @b_2("message")
        val message: String? = null,

        @b_2("topDescription")
        val responsePaymentCard2CardTopDescRemote: ResponsePaymentC2CTopDescRemote? = null,

        @b_2("activityInfo")
        val activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null
)
