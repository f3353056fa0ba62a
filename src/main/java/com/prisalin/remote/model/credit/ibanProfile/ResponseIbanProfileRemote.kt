package com.prisalin.remote.model.credit.ibanProfile

import com.prisalin.remote.model.charity.ResultRemote
import com.google.gson.annotations.SerializedName as b_2

/**
 * This is a plain class, so it has no generated equals, copy or toString. Every field defaults to
 * null.
 */
class ResponseIbanProfileRemote(
        @field:b_2("result")
        var result: ResultRemote? = null,
        @field:b_2("ownersInfo")
        var ownersInfo: List<ResponseOwnersInfoItemRemote>? = null,
        @field:b_2("bankCode")
        var bankCode: String? = null,
        @field:b_2("bankName")
        var bankName: String? = null,
        @field:b_2("imageId")
        var imageId: String? = null
)
