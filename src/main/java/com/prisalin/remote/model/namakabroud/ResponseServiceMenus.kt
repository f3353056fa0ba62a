/*
 * Gson model of one service menu entry with prices, title, uid, icon, maxPerson and description.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

/**
 * The JSON key icon is read into imageId. payablePrice and price arrive as separate values, and
 * nothing here relates them.
 */
data class ResponseServiceMenus(
        @SerializedName("payablePrice")
        var payablePrice: Int? = null,
        @SerializedName("price")
        var price: Int? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("uid")
        var uid: String? = null,
        @SerializedName("icon")
        var imageId: String? = null,
        @SerializedName("maxPerson")
        var maxPerson: Int? = null,
        @SerializedName("description")
        var description: String? = null
)
