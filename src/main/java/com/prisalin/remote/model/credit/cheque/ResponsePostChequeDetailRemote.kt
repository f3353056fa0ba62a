package com.prisalin.remote.model.credit.cheque

import com.prisalin.remote.model.charity.ResultRemote
import com.google.gson.annotations.SerializedName as b_2

/**
 * Fields default to null; owner details may be missing independently of result.
 */
data class ResponsePostChequeDetailRemote(
    @b_2("result")
    var result: ResultRemote? = null,
    @b_2("ownerName")
    var ownerName: String? = null,
    @b_2("ownerBirthCertificate")
    var ownerBirthCertificate: String? = null
)
