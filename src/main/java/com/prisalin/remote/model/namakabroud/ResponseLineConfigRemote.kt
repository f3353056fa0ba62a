/*
 * Line configuration response parsed by Gson, bundling a Result, service menus, a list of Int
 * colors, tac text with its title, a description box and an optional pay detail section.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so when a key is missing, result starts as a fresh Result() and
 * services and colors as empty lists.
 */
data class ResponseLineConfigRemote(
        @SerializedName("result")
        var result: Result? = Result(),

        @SerializedName("services")
        var services: List<ResponseServiceMenus> = listOf(),

        @SerializedName("colors")
        var colors: List<Int> = listOf(),

        @SerializedName("tac")
        var tac: String? = null,

        @SerializedName("tacTitle")
        var tacTitle: String? = null,

        @SerializedName("descriptionBox")
        var descriptionBox: String? = null,

        @SerializedName("payDetail")
        var payDetail: ResponseFetchVoucherPayDetailRemote? = null
)
