/*
 * Gson target for birth certificate details: number, serial and series arrive as strings, and any
 * key missing from the JSON leaves that field null.
 */
package com.prisalin.remote.model.digitalSign.verification

import com.google.gson.annotations.SerializedName

data class ResponseBirthCertificateInfoRemote(
        @SerializedName("birthCertificateNumber") var birthCertificateNumber: String? = null,
        @SerializedName("birthCertificateSerial") var birthCertificateSerial: String? = null,
        @SerializedName("birthCertificateSeries") var birthCertificateSeries: String? = null
)
