/*
 * Gson fills birthDate and birthPlace from matching JSON keys; both stay raw strings, and an
 * absent key leaves that field null.
 */
package com.prisalin.remote.model.digitalSign.verification

import com.google.gson.annotations.SerializedName

data class ResponseBirthInfoRemote(
    @field:SerializedName("birthDate")
    var birthDate: String? = null,
    @field:SerializedName("birthPlace")
    var birthPlace: String? = null
)
