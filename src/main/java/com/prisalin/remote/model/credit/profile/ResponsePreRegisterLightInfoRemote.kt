/*
 * Carries a national code and a birth date, the date held as a Long.
 */
package com.prisalin.remote.model.credit.profile

import com.google.gson.annotations.SerializedName

data class ResponsePreRegisterLightInfoRemote(
    @SerializedName("nationalCode")
    var nationalCode: String? = null,
    @SerializedName("birthDate")
    var birthDate: Long? = null
)
