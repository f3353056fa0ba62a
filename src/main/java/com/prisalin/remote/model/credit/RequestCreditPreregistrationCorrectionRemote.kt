/*
 * Gson body carrying one birth date as a Long number.
 */
package com.prisalin.remote.model.credit

import com.google.gson.annotations.SerializedName

data class RequestCreditPreregistrationCorrectionRemote(
    @SerializedName("birthDate")
    var birthDate: Long? = null
)
