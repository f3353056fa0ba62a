package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName as b_2

/**
 * The property imageId carries the annotation key "icon"; keep that key if the property is
 * renamed.
 */
data class ResponseServiceMenus(
        @b_2("payablePrice")
        var payablePrice: Int? = null,
        @b_2("price")
        var price: Int? = null,
        @b_2("title")
        var title: String? = null,
        @b_2("uid")
        var uid: String? = null,
        @b_2("icon")
        var imageId: String? = null,
        @b_2("maxPerson")
        var maxPerson: Int? = null,
        @b_2("description")
        var description: String? = null
)
