package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName as b_2

/**
 * The keys descp and imagUrl are spelled as written here; both prices may be null.
 */
data class ResponseNamakAbroudSledgeRemote(
        @b_2("id")
        var id: String? = null,

        @b_2("title")
        var title: String? = null,

        @b_2("descp")
        var descp: String? = null,

        @b_2("imagUrl")
        var imagUrl: String? = null,

        @b_2("price")
        var price: Int? = null,

        @b_2("prePrice")
        var prePrice: Int? = null)
