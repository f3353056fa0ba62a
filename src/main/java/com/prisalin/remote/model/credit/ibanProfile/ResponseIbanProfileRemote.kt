/*
 * Holds a Gson-parsed IBAN profile response: a result, a list of owner entries, and the bank's
 * code, name and image id.
 */
package com.prisalin.remote.model.credit.ibanProfile

import com.prisalin.remote.model.charity.ResultRemote
import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so it has no generated equals, copy or toString.
 */
class ResponseIbanProfileRemote(
        @field:SerializedName("result")
        var result: ResultRemote? = null,
        @field:SerializedName("ownersInfo")
        var ownersInfo: List<ResponseOwnersInfoItemRemote>? = null,
        @field:SerializedName("bankCode")
        var bankCode: String? = null,
        @field:SerializedName("bankName")
        var bankName: String? = null,
        @field:SerializedName("imageId")
        var imageId: String? = null
)
