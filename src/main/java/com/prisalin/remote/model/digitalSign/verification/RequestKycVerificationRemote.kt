/*
 * Request body for identity verification, gathering birth date, phone, gender, IBAN, postal code,
 * provider and national code with nested name, English name and national card objects.
 */
package com.prisalin.remote.model.digitalSign.verification

import com.google.gson.annotations.SerializedName

/**
 * Nested objects default to empty instances rather than null, so callers can fill their fields
 * directly; type is a non-null Int defaulting to 0.
 */
data class RequestKycVerificationRemote(
        @SerializedName("birthDate") var birthDate: Long? = null,
        @SerializedName("cellNumber") var cellNumber: String? = null,
        @SerializedName("englishName") var englishName: RequestEnglishNameRemote? = RequestEnglishNameRemote(),
        @SerializedName("gender") var gender: String? = null,
        @SerializedName("iban") var iban: String? = null,
        @SerializedName("name") var name: RequestNameRemote? = RequestNameRemote(),
        @SerializedName("nationalCard") var nationalCard: RequestNationalCardRemote? = RequestNationalCardRemote(),
        @SerializedName("nationalCode") var nationalCode: String? = null,
        @SerializedName("postalCode") var postalCode: String? = null,
        @SerializedName("providerId") var providerId: String? = null,
        @SerializedName("type") var type: Int = 0
)
