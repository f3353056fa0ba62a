/*
 * Holds the reply to posting cheque details: a ResultRemote plus the owner's name and birth
 * certificate value.
 */
package com.prisalin.remote.model.credit.cheque

import com.prisalin.remote.model.charity.ResultRemote
import com.google.gson.annotations.SerializedName

/**
 * Each property is a mutable var that defaults to null.
 */
data class ResponsePostChequeDetailRemote(
    @SerializedName("result")
    var result: ResultRemote? = null,
    @SerializedName("ownerName")
    var ownerName: String? = null,
    @SerializedName("ownerBirthCertificate")
    var ownerBirthCertificate: String? = null
)
