/*
 * Gson model of one item with id, title, descp, imagUrl, price and prePrice, all nullable.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes the JSON keys, so the properties can be renamed without breaking parsing as
 * long as the annotations stay.
 */
data class ResponseNamakAbroudSledgeRemote(
        @SerializedName("id")
        var id: String? = null,

        @SerializedName("title")
        var title: String? = null,

        @SerializedName("descp")
        var descp: String? = null,

        @SerializedName("imagUrl")
        var imagUrl: String? = null,

        @SerializedName("price")
        var price: Int? = null,

        @SerializedName("prePrice")
        var prePrice: Int? = null)
