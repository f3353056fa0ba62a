package com.prisalin.remote.model.digitalSign.verification

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so callers must handle missing birth data.
 */
data class ResponseBirthInfoRemote(
    @field:b_2("birthDate")
    var birthDate: String? = null,
    @field:b_2("birthPlace")
    var birthPlace: String? = null
)
